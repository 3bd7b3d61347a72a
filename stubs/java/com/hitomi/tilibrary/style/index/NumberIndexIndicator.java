// Small stand-in for Transferee (com.hitomi.tilibrary.style.index.NumberIndexIndicator): shows "current/total" over the viewer.
package com.hitomi.tilibrary.style.index;

import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

/** A "2/5" label at the top of the viewer that follows the page shown. */
public class NumberIndexIndicator {

    private TextView indexView;

    public void attach(FrameLayout parent) {
        indexView = new TextView(parent.getContext());
        indexView.setTextColor(Color.WHITE);
        indexView.setTextSize(16);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        lp.topMargin = Math.round(32 * parent.getResources().getDisplayMetrics().density);
        parent.addView(indexView, lp);
    }

    public void onShow(final ViewPager viewPager) {
        final int count = viewPager.getAdapter().getCount();
        indexView.setText((viewPager.getCurrentItem() + 1) + "/" + count);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indexView.setText((position + 1) + "/" + count);
            }
        });
    }
}
