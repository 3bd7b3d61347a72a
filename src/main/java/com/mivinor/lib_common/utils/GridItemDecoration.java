package com.mivinor.lib_common.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Grid gaps of space px between columns and between rows, none on the outer edges. The column gap
 * is shared out so every column keeps the same width: with 3 columns and 14 px, the columns get
 * (left, right) of (0, 10), (4, 5) and (9, 0). Rows after the first get space above them.
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {
    protected final int space;

    public GridItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int spanCount = parent.getLayoutManager() instanceof GridLayoutManager
                ? ((GridLayoutManager) parent.getLayoutManager()).getSpanCount() : 1;
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;
        outRect.left = column * space / spanCount;
        outRect.right = space - (column + 1) * space / spanCount;
        outRect.top = position >= spanCount ? space : 0;
    }
}
