package com.belvevia.formaintenance.util;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.view.divider.BaseDecoration;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class GuiHelper {

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Turns off the hidden-API warning dialog that Android P shows in debug builds.
     */
    public static void closeAndroidPDialog() {
        try {
            // Any missing class, method or field is swallowed below, so this does nothing where
            // the field is absent.
            Class<?> cls = Class.forName("android.app.ActivityThread");
            Method current = cls.getDeclaredMethod("currentActivityThread");
            current.setAccessible(true);
            Field shown = cls.getDeclaredField("mHiddenApiWarningShown");
            shown.setAccessible(true);
            // invoke(null) works because currentActivityThread is static.
            shown.setBoolean(current.invoke(null), true);
        } catch (Exception ignored) {
            // the field exists on Android P only
        }
    }

    /**
     * Focuses the field and opens the soft keyboard on it.
     */
    public static void showSoftInputFromWindow(EditText editText) {
        // Both focusable flags are set so that requestFocus succeeds on a field that was not
        // focusable.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Flag 0 asks for the keyboard without SHOW_FORCED or SHOW_IMPLICIT.
            imm.showSoftInput(editText, 0);
        }
    }

    /**
     * Holds no state; builder() returns a new instance each time, so any instance will do.
     */
    public static class Builder {

        /** A vertical list. */
        public void initRecycleView(Context context, RecyclerView recyclerView, RecyclerView.Adapter adapter) {
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setAdapter(adapter);
        }

        /** A vertical list with a thin line between rows. */
        public void initRecycleView2(Context context, RecyclerView recyclerView, RecyclerView.Adapter adapter) {
            int height = context.getResources().getDimensionPixelSize(R.dimen.divider_05dp);
            // addItemDecoration stacks decorations, so calling this twice on the same list draws
            // two dividers.
            recyclerView.addItemDecoration(BaseDecoration.create(ContextCompat.getColor(context, R.color.qd_page_bg), height));
            initRecycleView(context, recyclerView, adapter);
        }

        /** A vertical list with a 10dp gap above the first row and below every row. */
        public void initRecycleViewWith10DividerWithHeaderDivider(Context context, RecyclerView recyclerView, RecyclerView.Adapter adapter) {
            // 10dp in pixels, for example 20px at density 2.
            int height = DimenUtils.dip2px(context, 10f);
            recyclerView.addItemDecoration(BaseDecoration.create(ContextCompat.getColor(context, R.color.qd_page_bg), height).headerDivider());
            initRecycleView(context, recyclerView, adapter);
        }
    }
}
