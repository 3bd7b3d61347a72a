// Small stand-in for XBanner androidx 1.2.x (com.stx.xhb.androidx.XBanner): only the members this app calls; no attributes, no auto play.
package com.stx.xhb.androidx;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.stx.xhb.androidx.entity.BaseBannerInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A swipeable banner: one page per item, each inflated from the layout given to setBannerData and
 * filled by the XBannerAdapter given to loadImage; a tap on a page calls the item click listener.
 * A row of points shows the current page. With hand loop on, swiping past the last page goes on
 * to the first (and back). The pages never turn by themselves.
 */
public class XBanner extends RelativeLayout {

    /** Rounds of all the pages offered on each side of the start when looping. */
    private static final int LOOP_PAGES = 1000;

    private final BannerPager mViewPager;
    private final LinearLayout mPointContainer;
    private final List<BaseBannerInfo> mModels = new ArrayList<>();
    private final List<PageHolder> mPages = new ArrayList<>();
    private int mLayoutResId;
    private boolean mHandLoop = false;
    private boolean mShowIndicatorOnlyOne = false;
    private int mPointContainerPosition = RelativeLayout.ALIGN_PARENT_BOTTOM;
    private XBannerAdapter mAdapter;
    private OnItemClickListener mOnItemClickListener;

    public XBanner(Context context) {
        this(context, null);
    }

    public XBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mViewPager = new BannerPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mPointContainer = new LinearLayout(context);
        mPointContainer.setGravity(Gravity.CENTER);
        int padding = dp(6);
        mPointContainer.setPadding(padding, padding, padding, padding);
        addView(mPointContainer);
        placePointContainer();
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPoint(realPosition(position));
            }
        });
    }

    public void setAllowUserScrollable(boolean allowUserScrollable) {
        mViewPager.mAllowUserScroll = allowUserScrollable;
    }

    /** The app turns auto play off; this stand-in never turns pages by itself. */
    public void setAutoPlayAble(boolean autoPlayAble) {
    }

    /** RelativeLayout.ALIGN_PARENT_TOP or ALIGN_PARENT_BOTTOM: where the points sit. */
    public void setPointContainerPosition(int position) {
        mPointContainerPosition = position;
        placePointContainer();
    }

    /** Whether the points show when there is only one item. */
    public void setShowIndicatorOnlyOne(boolean showIndicatorOnlyOne) {
        mShowIndicatorOnlyOne = showIndicatorOnlyOne;
        buildPoints();
    }

    /** Whether swiping wraps around from the last page to the first and back. */
    public void setHandLoop(boolean handLoop) {
        mHandLoop = handLoop;
        if (!mModels.isEmpty()) {
            resetPager();
        }
    }

    /** Shows one page per model, each inflated from layoutResId. */
    public void setBannerData(int layoutResId, @NonNull List<? extends BaseBannerInfo> models) {
        mLayoutResId = layoutResId;
        mModels.clear();
        mModels.addAll(models);
        resetPager();
    }

    /** Fills the pages: called for every page shown, and at once for pages already shown. */
    public void loadImage(XBannerAdapter adapter) {
        mAdapter = adapter;
        if (adapter != null) {
            for (PageHolder page : mPages) {
                adapter.loadBanner(this, mModels.get(page.position), page.view, page.position);
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    private void resetPager() {
        mPages.clear();
        mViewPager.setAdapter(new BannerPagerAdapter());
        mViewPager.setCurrentItem(isLooping() ? LOOP_PAGES * mModels.size() : 0, false);
        buildPoints();
    }

    private boolean isLooping() {
        return mHandLoop && mModels.size() > 1;
    }

    private int realPosition(int pagerPosition) {
        return mModels.isEmpty() ? 0 : pagerPosition % mModels.size();
    }

    private void placePointContainer() {
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(mPointContainerPosition == RelativeLayout.ALIGN_PARENT_TOP
                ? RelativeLayout.ALIGN_PARENT_TOP : RelativeLayout.ALIGN_PARENT_BOTTOM);
        mPointContainer.setLayoutParams(lp);
    }

    private void buildPoints() {
        mPointContainer.removeAllViews();
        boolean show = mModels.size() > 1 || (mModels.size() == 1 && mShowIndicatorOnlyOne);
        mPointContainer.setVisibility(show ? View.VISIBLE : View.GONE);
        if (!show) {
            return;
        }
        for (int i = 0; i < mModels.size(); i++) {
            View point = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(6), dp(6));
            lp.leftMargin = dp(3);
            lp.rightMargin = dp(3);
            mPointContainer.addView(point, lp);
        }
        showPoint(realPosition(mViewPager.getCurrentItem()));
    }

    private void showPoint(int selected) {
        for (int i = 0; i < mPointContainer.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == selected ? Color.WHITE : 0x80FFFFFF);
            mPointContainer.getChildAt(i).setBackground(dot);
        }
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    /** A page on screen: its view and the index of its model. */
    private static final class PageHolder {
        final View view;
        final int position;

        PageHolder(View view, int position) {
            this.view = view;
            this.position = position;
        }
    }

    private final class BannerPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return isLooping() ? mModels.size() * (2 * LOOP_PAGES + 1) : mModels.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == ((PageHolder) object).view;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int pagerPosition) {
            final int position = realPosition(pagerPosition);
            final View view = LayoutInflater.from(container.getContext()).inflate(mLayoutResId, container, false);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(XBanner.this, mModels.get(position), v, position);
                    }
                }
            });
            container.addView(view);
            PageHolder page = new PageHolder(view, position);
            mPages.add(page);
            if (mAdapter != null) {
                mAdapter.loadBanner(XBanner.this, mModels.get(position), view, position);
            }
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int pagerPosition, @NonNull Object object) {
            PageHolder page = (PageHolder) object;
            container.removeView(page.view);
            mPages.remove(page);
        }
    }

    /** The pager; swiping can be switched off. */
    private static final class BannerPager extends ViewPager {
        boolean mAllowUserScroll = true;

        BannerPager(Context context) {
            super(context);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            return mAllowUserScroll && super.onInterceptTouchEvent(ev);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            return mAllowUserScroll && super.onTouchEvent(ev);
        }
    }

    /** Fills one page: banner, the page's model, the page's view and the model's index. */
    public interface XBannerAdapter {
        void loadBanner(XBanner banner, Object model, View view, int position);
    }

    /** Called when a page is tapped, with the page's model, view and the model's index. */
    public interface OnItemClickListener {
        void onItemClick(XBanner banner, Object model, View view, int position);
    }
}
