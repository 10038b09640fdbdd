/*
 * Re-encodes an image file as JPEG, stepping the quality down until the bytes fit, then writes
 * them to a destination file. The loop works on an in-memory buffer, so the file is written once,
 * only after the last pass.
 */
package com.belvevia.formaintenance.module.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片质量压缩
 */
public class ImageCompress {

    /** 压缩后的目标大小 */
    private static final int MAX_BYTES = 200 * 1024;

    public static class CompressOptions {
        public Bitmap.CompressFormat imgFormat;
        public Uri uri;
        public File destFile;
    }

    /**
     * 逐步降低 JPEG 质量，直到不超过 MAX_BYTES（最低质量 10），写入 dest
     */
    public static void qualityCompress(String srcPath, File dest) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath);
        // decodeFile returns null for a missing or undecodable file; that becomes an IOException.
        if (bitmap == null) {
            throw new IOException("无法读取图片：" + srcPath);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Example: 90 gives 350 KB, 80 gives 260 KB, 70 gives 190 KB, so the 70 pass is written;
        // once quality reaches 10 the loop stops even if the data is still too large.
        while (out.size() > MAX_BYTES && quality > 10) {
            out.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        // Only the buffered bytes are needed after this, so the bitmap is recycled before the
        // write.
        bitmap.recycle();
        // try-with-resources closes the stream even if the write fails; an existing dest is
        // overwritten.
        try (FileOutputStream fos = new FileOutputStream(dest)) {
            out.writeTo(fos);
        }
    }
}
