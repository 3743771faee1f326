/*
 * Turns a spacing given in dp into pixels once and then gives every grid cell the same inset.
 */
package com.mivorio.dev672710.app701354;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Spaces the grid's cells: each cell is inset by half the spacing on every side.
 */
public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {

    private final int halfSpacing;

    public ItemSpacingDecoration(Context context, float dp) {
        float spacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
        // The halves of two neighbouring cells add up to the full spacing. At density 1, 4 dp
        // gives 4 px, halves of 2 px and a 4 px gap, as the gallery test checks; the outer edge
        // gets only the half.
        halfSpacing = Math.round(spacing / 2);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
    }
}
