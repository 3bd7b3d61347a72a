package com.mivinor.lib_common.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Home card grid: space px between columns, shared out so the columns keep the same width (with 2
 * columns and 16 px each side of the middle gets 8 px), and space px below every card.
 */
public class HomeGridItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public HomeGridItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int spanCount = parent.getLayoutManager() instanceof GridLayoutManager
                ? ((GridLayoutManager) parent.getLayoutManager()).getSpanCount() : 1;
        int column = parent.getChildAdapterPosition(view) % spanCount;
        outRect.left = column * space / spanCount;
        outRect.right = space - (column + 1) * space / spanCount;
        outRect.bottom = space;
    }
}
