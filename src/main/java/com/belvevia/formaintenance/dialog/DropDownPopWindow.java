package com.belvevia.formaintenance.dialog;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.widget.PopupWindow;

/**
 * A pop window below its anchor. From Android 7 on a full-height pop window would cover the anchor
 * too, so its height is cut to the space below the anchor.
 */
public class DropDownPopWindow extends PopupWindow {

    public DropDownPopWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }

    @Override
    public void showAsDropDown(View anchor) {
        // Below Android 7 the height given to the constructor is kept.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect visible = new Rect();
            // Screen coordinates of the anchor's visible part; its bottom is where the pop begins.
            anchor.getGlobalVisibleRect(visible);
            // For example, a 1920 px display with the anchor ending at 300 gives a 1620 px pop.
            setHeight(anchor.getResources().getDisplayMetrics().heightPixels - visible.bottom);
        }
        super.showAsDropDown(anchor);
    }
}
