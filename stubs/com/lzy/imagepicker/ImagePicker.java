/*
 * Stands in for com.lzy.imagepicker.ImagePicker (the ImagePicker library, not served here): the
 * picker settings the app sets before picking.
 */
package com.lzy.imagepicker;

public class ImagePicker {

    private static final ImagePicker INSTANCE = new ImagePicker();

    /**
     * Starts off here; the library defaults to true.
     */
    private boolean crop;
    private int selectLimit = 9;

    public static ImagePicker getInstance() {
        return INSTANCE;
    }

    /** Cropping is not offered by this stand-in; the flag is only kept. */
    public boolean isCrop() {
        return crop;
    }

    public void setCrop(boolean crop) {
        this.crop = crop;
    }

    public int getSelectLimit() {
        return selectLimit;
    }

    public void setSelectLimit(int selectLimit) {
        this.selectLimit = selectLimit;
    }
}
