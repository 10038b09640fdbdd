/*
 * Builder for one load. into shows the placeholder, tags the view with the path, decodes on a
 * shared two-thread pool, and posts the result to the main thread. The result is applied only if
 * the view's tag still equals the path, so a view reused for a later load ignores the earlier
 * result.
 */
package com.belvevia.formaintenance.util.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片加载：本地路径或网络地址，在后台解码后显示
 */
public class ImageLoader {

    /**
     * Shared by all loaders; while both threads are busy, further loads wait in the queue.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private String path;
    private Context context;
    private int placeholder;
    private int error;

    public static ImageLoader build() {
        return new ImageLoader();
    }

    public ImageLoader load(String path) {
        this.path = path;
        return this;
    }

    public ImageLoader context(Context context) {
        this.context = context;
        return this;
    }

    public ImageLoader placeholder(int placeholder) {
        this.placeholder = placeholder;
        return this;
    }

    public ImageLoader error(int error) {
        this.error = error;
        return this;
    }

    public void into(final ImageView view) {
        final String path = this.path;
        // The decode target is half the screen width, e.g. 540 on a 1080-pixel-wide screen;
        // context must be set before into is called.
        final int size = context.getResources().getDisplayMetrics().widthPixels / 2;
        view.setImageResource(placeholder);
        view.setTag(path);
        EXECUTOR.execute(() -> {
            final Bitmap bitmap = decode(path, size);
            MAIN.post(() -> {
                // A null path never matches, so the placeholder stays.
                if (path != null && path.equals(view.getTag())) {
                    if (bitmap != null) {
                        view.setImageBitmap(bitmap);
                    } else {
                        view.setImageResource(error);
                    }
                }
            });
        });
    }

    private static Bitmap decode(String path, int size) {
        if (path == null || path.isEmpty()) {
            return null;
        }
        try (InputStream in = path.startsWith("http://") || path.startsWith("https://")
                ? new URL(path).openStream() : new FileInputStream(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
            byte[] data = out.toByteArray();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // Bounds-only pass: fills outWidth without allocating pixels.
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            options.inSampleSize = 1;
            // Doubles the sample while half the sampled width still reaches size. For width 4000
            // and size 540 it goes to 2, then 4, and stops before 8 (500 < 540), so the image
            // decodes about 1000 pixels wide.
            while (options.outWidth / (options.inSampleSize * 2) >= size) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeByteArray(data, 0, data.length, options);
        } catch (IOException e) {
            return null;
        }
    }
}
