/*
 * Stands in for com.lzy.imagepicker.manager.ImagePickerManager (the maker's addition to the
 * ImagePicker library, not served here). Picking asks the device's gallery through an
 * ACTION_GET_CONTENT intent and keeps at most ImagePicker's selectLimit pictures, each as a file
 * path (content the gallery hands out is copied to the cache folder). Preview shows the pictures
 * full screen, one at a time (a tap shows the next), through the app's ImageLoader, as the real
 * library loads through the loader the app gives it; deleting from the preview is not offered.
 */
package com.lzy.imagepicker.manager;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvevia.formaintenance.util.image.ImageLoader;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class ImagePickerManager {

    static final int REQUEST_PICK = 0x1f01;

    private static CallBack callBack;
    private static Context context;

    public static void setCallBack(CallBack callBack) {
        ImagePickerManager.callBack = callBack;
    }

    public static void showDialog(IPicker picker) {
        context = picker.getContext().getApplicationContext();
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT)
                .setType("image/*")
                .addCategory(Intent.CATEGORY_OPENABLE)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, ImagePicker.getInstance().getSelectLimit() > 1);
        picker.startActivityForResult(intent, REQUEST_PICK);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_PICK || resultCode != Activity.RESULT_OK || data == null || callBack == null) {
            return;
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        int limit = ImagePicker.getInstance().getSelectLimit();
        ArrayList<ImageItem> images = new ArrayList<>();
        for (Uri uri : uris) {
            if (images.size() >= limit) {
                break;
            }
            String path = toFile(uri);
            if (path != null) {
                ImageItem item = new ImageItem();
                item.path = path;
                images.add(item);
            }
        }
        callBack.onSelected(images);
    }

    private static String toFile(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        File file = new File(context.getCacheDir(), "pick_" + System.nanoTime() + ".jpg");
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
            return file.getPath();
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    public static void showPreview(IPicker picker, final ArrayList<ImageItem> images, int position, boolean isDelete) {
        if (images.isEmpty()) {
            return;
        }
        final Context ctx = picker.getContext();
        final Dialog dialog = new Dialog(ctx, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        LinearLayout root = new LinearLayout(ctx);
        root.setOrientation(LinearLayout.VERTICAL);
        final TextView counter = new TextView(ctx);
        counter.setTextColor(Color.WHITE);
        counter.setGravity(Gravity.CENTER);
        final ImageView image = new ImageView(ctx);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        root.addView(counter, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        root.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        final int[] index = {position};
        final Runnable show = () -> {
            counter.setText((index[0] + 1) + "/" + images.size());
            ImageLoader.build().load(images.get(index[0]).path).context(ctx).into(image);
        };
        image.setOnClickListener(v -> {
            index[0] = (index[0] + 1) % images.size();
            show.run();
        });
        show.run();
        dialog.setContentView(root);
        dialog.show();
    }
}
