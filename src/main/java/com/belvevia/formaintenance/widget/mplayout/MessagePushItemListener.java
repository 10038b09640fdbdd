/*
 * Callbacks for tapping the add-image entry and for previewing images from a position.
 */
package com.belvevia.formaintenance.widget.mplayout;

import java.util.List;

/**
 * 图片添加与预览监听
 */
public interface MessagePushItemListener {
    void onImageAdd();

    void onImagePre(List<String> images, int position);
}
