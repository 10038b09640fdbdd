/*
 * Whitespace-only text counts as empty: "  " gives true, " a" gives false.
 */
package com.belvevia.formaintenance.util;

import android.text.TextUtils;
import android.widget.TextView;

public class StringUtils {

    public static boolean isTextViewEmpty(TextView textView) {
        return TextUtils.isEmpty(textView.getText().toString().trim());
    }
}
