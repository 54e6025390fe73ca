/*
 * Spaces out items of a RecyclerView grid that has spanCount items per row. Every item gets a
 * bottom gap, and every item except the first in its row gets a left gap, so no gap appears at the
 * row's left edge.
 */
package com.yi.android.android.app.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class RecyclerItemDecoration extends  RecyclerView.ItemDecoration {
    private int itemSpace;//item间隔
    private int itemNum;//每排item个数

    public RecyclerItemDecoration(int space, int spanCount) {
        itemSpace = space;
        itemNum = spanCount;
    }

    @Override
    public void getItemOffsets(final Rect outRect, final View view, final RecyclerView parent, final RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.bottom = itemSpace;
        // For example, with space 10 and spanCount 3, positions 0, 3 and 6 get left 0, while 1, 2,
        // 4 and 5 get left 10. spanCount must not be zero, or the modulo throws
        // ArithmeticException.
        if (parent.getChildLayoutPosition(view) % itemNum == 0) {
            outRect.left = 0;
        } else {
            outRect.left = itemSpace;
        }
    }
}
