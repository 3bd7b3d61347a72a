/*
 * Gives each RecyclerView item a top offset based only on its adapter position.
 */
package com.mivinor.lib_common.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Vertical list gap: space px above every item except the first.
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public SpacesItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        // getChildAdapterPosition returns -1 (NO_POSITION) for a view being removed, so such views
        // get no gap, like the first item.
        outRect.top = parent.getChildAdapterPosition(view) > 0 ? space : 0;
    }
}
