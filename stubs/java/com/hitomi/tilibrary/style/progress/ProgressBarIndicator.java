// Small stand-in for Transferee (com.hitomi.tilibrary.style.progress.ProgressBarIndicator): a spinner per page while its image loads.
package com.hitomi.tilibrary.style.progress;

import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/** Puts a centred spinner on a page, shown from onStart until onFinish. */
public class ProgressBarIndicator {

    private final SparseArray<ProgressBar> progressBars = new SparseArray<>();

    public void attach(int position, FrameLayout parent) {
        ProgressBar progressBar = new ProgressBar(parent.getContext());
        progressBar.setVisibility(View.GONE);
        parent.addView(progressBar, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        progressBars.put(position, progressBar);
    }

    public void onStart(int position) {
        ProgressBar progressBar = progressBars.get(position);
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    public void onFinish(int position) {
        ProgressBar progressBar = progressBars.get(position);
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }
}
