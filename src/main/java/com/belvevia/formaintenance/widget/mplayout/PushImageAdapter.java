/*
 * Shows the images picked for upload in a RecyclerView, where each entry is either an add tile or
 * a chosen image with a delete button. onBindViewHolder checks isImageAdd to pick the mode, loads
 * real images through ImageLoader, and turns taps into add, preview or delete calls on the
 * optional PushImageListener. The adapter keeps the list it was given without copying it, so any
 * change to the list or the listener is left to the caller.
 */
package com.belvevia.formaintenance.widget.mplayout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.util.image.ImageLoader;

import java.util.List;

public class PushImageAdapter extends RecyclerView.Adapter<PushImageAdapter.PushImageHolder> {

    /**
     * Same list object the caller passed in; it may be null, which getItemCount treats as empty.
     */
    private List<PushImageBean> mDatas;
    private final LayoutInflater mLayoutInflater;
    private final Context mContext;
    private PushImageListener pushImageListener;

    /**
     * 图片上传点击接口
     */
    public interface PushImageListener {

        /**
         * 图片添加
         */
        void onImageAdd();

        /**
         * 图片点击删除按钮
         */
        void onImageDelete(PushImageBean pushImageBean, int position);

        /**
         * 图片点击预览
         */
        void onImagePreview(PushImageBean pushImageBean, int position);
    }

    public void setPushImageListener(PushImageListener pushImageListener) {
        this.pushImageListener = pushImageListener;
    }

    public PushImageAdapter(Context context, List<PushImageBean> mDatas) {
        this.mContext = context;
        this.mDatas = mDatas;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @SuppressLint("InflateParams")
    @NonNull
    @Override
    public PushImageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with a null parent means layout params on the item's root are not applied; the
        // lint warning for this is suppressed above.
        return new PushImageHolder(mLayoutInflater.inflate(R.layout.qd_item_view_message_push, null));
    }

    @Override
    public void onBindViewHolder(@NonNull PushImageHolder holder, int position) {
        PushImageBean pushImageBean = mDatas.get(position);

        // The add tile shows a plus drawable and hides the delete button with INVISIBLE, so the
        // button still keeps its space in the layout.
        if (pushImageBean.isImageAdd()) {
            // 加上 加号
            holder.itemImage.setImageResource(R.drawable.qd_image_add);
            // 隐藏删除按钮
            holder.imgDelete.setVisibility(View.INVISIBLE);

            // 上传图片
            holder.itemImage.setOnClickListener(v -> {
                // With no listener set, taps do nothing.
                if (null != pushImageListener) {
                    pushImageListener.onImageAdd();
                }
            });

        } else {
            // The same default drawable is shown while loading and when loading fails.
            ImageLoader.build()
                    .load(pushImageBean.getPath())
                    .context(mContext)
                    .placeholder(R.drawable.img_ad_banner_def)
                    .error(R.drawable.img_ad_banner_def)
                    .into(holder.itemImage);
            // Holders are reused, so a holder that last showed the add tile must have its delete
            // button made visible again here.
            holder.imgDelete.setVisibility(View.VISIBLE);

            // 预览图片
            holder.itemImage.setOnClickListener(v -> {
                if (null != pushImageListener) {
                    pushImageListener.onImagePreview(pushImageBean, position);
                }
            });

            // 删除图片
            holder.imgDelete.setOnClickListener(v -> {
                if (null != pushImageListener) {
                    pushImageListener.onImageDelete(pushImageBean, position);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // A null list yields zero items instead of an exception.
        return null == mDatas ? 0 : mDatas.size();
    }

    /**
     * Looks up both image views once, so binding does no view searches.
     */
    public static class PushImageHolder extends RecyclerView.ViewHolder {

        public ImageView itemImage;
        public ImageView imgDelete;

        public PushImageHolder(View itemView) {
            super(itemView);
            itemImage = itemView.findViewById(R.id.itemImage);
            imgDelete = itemView.findViewById(R.id.imgDelete);
        }

    }
}
