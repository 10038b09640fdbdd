/*
 * Stands in for com.lzy.imagepicker.manager.CallBack (the maker's addition to the ImagePicker
 * library): the pictures picked or left after a preview.
 */
package com.lzy.imagepicker.manager;

import com.lzy.imagepicker.bean.ImageItem;

import java.util.ArrayList;

public interface CallBack {
    void onSelected(ArrayList<ImageItem> images);

    void onPreviewed(ArrayList<ImageItem> images);
}
