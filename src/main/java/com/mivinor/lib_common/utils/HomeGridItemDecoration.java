package com.mivinor.lib_common.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Home card grid: the columns of GridItemDecoration (with 2 columns and 16 px each side of the
 * middle gets 8 px), but space px below every card instead of above the rows after the first.
 */
public class HomeGridItemDecoration extends GridItemDecoration {

    public HomeGridItemDecoration(int space) {
        super(space);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.top = 0;
        outRect.bottom = space;
    }
}
