/*
 * Spreads hSpace over each row's cells so every inner gap between columns is exactly hSpace, and
 * puts vSpace below each cell. onDraw then fills those gaps with the paint colour under every
 * visible child. The span count comes from a GridLayoutManager or StaggeredGridLayoutManager; any
 * other layout manager counts as one column.
 */
package com.jallalor.easyrecyclerview.decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

/**
 * Gaps of the given colour between the cells of a grid: hSpace between columns, vSpace between
 * rows. With the edge side on, the outer columns get a gap at their outer side too; with draw last
 * item off, the last row gets no gap below it.
 */
public class DividerGridDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();
    private final int hSpace;
    private final int vSpace;
    private boolean paddingEdgeSide = true;
    private boolean drawLastItem = true;

    public DividerGridDecoration(int color, int hSpace, int vSpace) {
        paint.setColor(color);
        this.hSpace = hSpace;
        this.vSpace = vSpace;
    }

    public void setPaddingEdgeSide(boolean paddingEdgeSide) {
        this.paddingEdgeSide = paddingEdgeSide;
    }

    public void setDrawLastItem(boolean drawLastItem) {
        this.drawLastItem = drawLastItem;
    }

    private static int spanCount(RecyclerView parent) {
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            return ((GridLayoutManager) lm).getSpanCount();
        }
        if (lm instanceof StaggeredGridLayoutManager) {
            return ((StaggeredGridLayoutManager) lm).getSpanCount();
        }
        return 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int spans = spanCount(parent);
        // The column is position % spans, which matches the laid-out column only when each item
        // fills one span.
        int column = position % spans;
        int count = state.getItemCount();
        // Compares against the index of the first item in the last row. For example, count 7 with
        // 3 spans gives 7 - (6 % 3 + 1) = 6, so only position 6 is in the last row; count 6 gives
        // 3, so positions 3 to 5.
        boolean lastRow = position >= count - ((count - 1) % spans + 1);
        // Neighbouring columns share the term (column + 1) * hSpace / spans, so each inner gap
        // sums to hSpace even with integer rounding. For example, hSpace 30 with 3 spans gives
        // left/right 30/10, 20/20, 10/30 with edges, or 0/20, 10/10, 20/0 without.
        if (paddingEdgeSide) {
            outRect.left = hSpace - column * hSpace / spans;
            outRect.right = (column + 1) * hSpace / spans;
        } else {
            outRect.left = column * hSpace / spans;
            outRect.right = hSpace - (column + 1) * hSpace / spans;
        }
        outRect.bottom = lastRow && !drawLastItem ? 0 : vSpace;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        Rect offsets = new Rect();
        // Offsets are recomputed for each child. The side strips cover the cell's height, and the
        // bottom strip runs under the cell and both side gaps, so nothing is painted above a cell.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            getItemOffsets(offsets, child, parent, state);
            int left = child.getLeft() - offsets.left;
            int right = child.getRight() + offsets.right;
            c.drawRect(left, child.getTop(), child.getLeft(), child.getBottom(), paint);
            c.drawRect(child.getRight(), child.getTop(), right, child.getBottom(), paint);
            c.drawRect(left, child.getBottom(), right, child.getBottom() + offsets.bottom, paint);
        }
    }
}
