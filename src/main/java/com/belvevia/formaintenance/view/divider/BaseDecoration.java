/*
 * Reserves space for and paints a horizontal line of fixed height under each item. When
 * headerDivider() has been called, it also paints one above the adapter's first item.
 * getItemOffsets makes the gaps and onDraw fills them using the padded width of the RecyclerView.
 */
package com.belvevia.formaintenance.view.divider;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A horizontal line of the given colour and height below every item, and above the first one
 * when headerDivider() is set.
 */
public class BaseDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();
    private final int height;
    private boolean headerDivider;

    protected BaseDecoration(int color, int height) {
        paint.setColor(color);
        this.height = height;
    }

    public static BaseDecoration create(int color, int height) {
        return new BaseDecoration(color, height);
    }

    /**
     * Returns this so it can be chained after create(); only offsets and drawing done after the
     * call include the header line.
     */
    public BaseDecoration headerDivider() {
        headerDivider = true;
        return this;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        boolean first = parent.getChildAdapterPosition(view) == 0;
        // Every item gets height below it; the item at adapter position 0 also gets height above
        // when headerDivider is set.
        outRect.set(0, headerDivider && first ? height : 0, 0, height);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Adding translationY makes the line follow items while they animate. For example,
            // with height 2, an item bottom of 100 gives a line from 100 to 102.
            int bottom = child.getBottom() + (int) child.getTranslationY();
            c.drawRect(left, bottom, right, bottom + height, paint);
            if (headerDivider && parent.getChildAdapterPosition(child) == 0) {
                int top = child.getTop() + (int) child.getTranslationY();
                // Fills the gap reserved above the first item, from top − height up to top.
                c.drawRect(left, top - height, right, top, paint);
            }
        }
    }
}
