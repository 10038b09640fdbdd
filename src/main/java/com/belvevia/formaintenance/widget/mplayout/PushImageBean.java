/*
 * Describes one entry in the image grid: a local path or a network address, with a flag for remote
 * files, or the add-image entry when isImageAdd is set. All fields are final. equals is not
 * overridden, so list removal matches the same object.
 */
package com.belvevia.formaintenance.widget.mplayout;

/**
 * 待推送的图片：本地路径或网络地址，isImageAdd 为添加按钮
 */
public class PushImageBean {

    private final String path;
    private final String url;
    private final boolean isNetFile;
    private final boolean isImageAdd;

    public PushImageBean(String path, String url, boolean isNetFile, boolean isImageAdd) {
        this.path = path;
        this.url = url;
        this.isNetFile = isNetFile;
        this.isImageAdd = isImageAdd;
    }

    public String getPath() {
        return path;
    }

    public String getUrl() {
        return url;
    }

    public boolean isNetFile() {
        return isNetFile;
    }

    public boolean isImageAdd() {
        return isImageAdd;
    }
}
