/*
 * Stands in for com.lzy.imagepicker.manager.IPicker (the maker's addition to the ImagePicker
 * library): the screen that picks; a support Fragment already has both members.
 */
package com.lzy.imagepicker.manager;

import android.content.Context;
import android.content.Intent;

public interface IPicker {
    Context getContext();

    void startActivityForResult(Intent intent, int requestCode);
}
