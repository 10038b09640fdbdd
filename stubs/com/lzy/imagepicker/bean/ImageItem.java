/*
 * Stands in for com.lzy.imagepicker.bean.ImageItem (the ImagePicker library): a picked picture.
 */
package com.lzy.imagepicker.bean;

public class ImageItem {
    public String path;
}
