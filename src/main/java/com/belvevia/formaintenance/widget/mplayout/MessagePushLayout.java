/*
 * Compound view for composing a message: a text field plus a four-column grid of up to six picture
 * tiles. The grid adapter is created with the originImages list, and the view edits that list and
 * then calls notifyDataSetChanged to redraw. While fewer than six pictures exist, a placeholder
 * tile with the image-add flag sits last in the list; tapping it is passed to the item listener's
 * onImageAdd, and pictures enter through setOriginImages. Text edits report the trimmed text and
 * picture paths to the change listener.
 */
package com.belvevia.formaintenance.widget.mplayout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belvevia.formaintenance.R;
import com.jallalor.easyrecyclerview.decoration.DividerGridDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息推送布局
 */
public class MessagePushLayout extends FrameLayout {

    private EditText edtContent;
    private TextView tvImageSize;
    private RecyclerView rcvImg;
    private TextView tvDelete;

    private PushImageAdapter adapter;

    /**
     * Picture entries in display order, followed by the add placeholder unless six pictures are
     * already present.
     */
    private List<PushImageBean> originImages = new ArrayList<>();

    private List<PushImageBean> dragImages = new ArrayList<>();

    private MessageChangeListener mMessageChangeListener;
    private MessagePushItemListener mMessagePushItemListener;

    /**
     * Cap used for the (n/6) counter and for dropping the placeholder once reached.
     */
    private final int MAX_IMAGE = 6;


    public MessagePushLayout(@NonNull Context context) {
        this(context, null);
    }

    public MessagePushLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor builds the view through this one. The order matters because setListener
     * registers on the adapter created in initView.
     */
    public MessagePushLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        setListener();
        initData();
    }


    private void initView() {
        // Inflating with this view as root attaches the layout, so the findViewById calls below
        // search it.
        LayoutInflater.from(getContext()).inflate(R.layout.qd_view_message_push, this);
        edtContent = findViewById(R.id.edtContent);
        tvImageSize = findViewById(R.id.tvImageSize);
        rcvImg = findViewById(R.id.rcvImg);
        tvDelete = findViewById(R.id.tvDelete);
        adapter = new PushImageAdapter(getContext(), originImages);

        int color = ContextCompat.getColor(getContext(), R.color.qd_white);
        int dimension = getContext().getResources().getDimensionPixelSize(R.dimen.x15);
        DividerGridDecoration divider = new DividerGridDecoration(color, dimension, dimension);
        divider.setPaddingEdgeSide(false);
        divider.setDrawLastItem(false);
        rcvImg.addItemDecoration(divider);
        rcvImg.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        rcvImg.setAdapter(adapter);

    }

    private void initData() {
        // Runs after the adapter exists, so the grid starts with only the placeholder tile;
        // setOriginImages relies on it being last.
        originImages.add(new PushImageBean("", "", false, true));
    }

    private void setListener() {
        edtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mMessageChangeListener != null) {
                    // Fires on every edit, reporting the trimmed text and the local path of each
                    // picture, with the placeholder excluded.
                    mMessageChangeListener.onMessageChange(edtContent.getText().toString().trim(), getImages());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        adapter.setPushImageListener(new PushImageAdapter.PushImageListener() {
            @Override
            public void onImageAdd() {
                if (mMessagePushItemListener != null) {
                    mMessagePushItemListener.onImageAdd();
                }
            }

            @Override
            public void onImageDelete(PushImageBean bean, int position) {
                // Deletion is handled here, and the item listener is not told about it.
                deleteImage(position);
            }

            @Override
            public void onImagePreview(PushImageBean bean, int position) {
                if (mMessagePushItemListener != null) {
                    //拷贝一份图片路径到数组
                    List<String> images = new ArrayList<>();
                    // The placeholder is skipped; since it sits last, a tile's adapter position
                    // equals its index in this list, so position is passed on unchanged.
                    for (PushImageBean pushImageBean : originImages) {
                        if (!pushImageBean.isImageAdd()) {
                            if (pushImageBean.isNetFile()) {
                                images.add(pushImageBean.getUrl());
                            } else {
                                images.add(pushImageBean.getPath());
                            }
                        }
                    }
                    mMessagePushItemListener.onImagePre(images, position);
                }
            }
        });
    }


    public void setMessagePushItemListener(MessagePushItemListener listener) {
        mMessagePushItemListener = listener;
    }

    public void setMessageChangeListener(MessageChangeListener listener) {
        mMessageChangeListener = listener;
    }

    @SuppressLint("SetTextI18n")
    public void setOriginImages(List<String> images) {
        // Each picture is inserted at size-1, just before the placeholder: from [add], adding a
        // then b gives [a, add] and then [a, b, add], and the counter shows (2/6).
        for (String image : images) {
            PushImageBean pushImageBean = new PushImageBean(image, "", false, false);
            int index = originImages.size() - 1;
            originImages.add(index, pushImageBean);
            dragImages.add(index, pushImageBean);
        }
        tvImageSize.setText("（" + (originImages.size() - 1) + "/" + MAX_IMAGE + "）");
        // At six pictures the list holds seven entries, so the placeholder is removed and no more
        // can be added from the grid.
        if ((originImages.size() - 1) == MAX_IMAGE) {
            originImages.remove(originImages.size() - 1);
        }
        adapter.notifyDataSetChanged();
    }

    @SuppressLint("SetTextI18n")
    private void deleteImage(int position) {
        // The position comes from the adapter and indexes originImages directly.
        originImages.remove(position);
        boolean haveImageAdd = false;
        for (PushImageBean pushImageBean : originImages) {
          if (pushImageBean.isImageAdd()){
              haveImageAdd = true;
              break;
          }
        }
        // A full grid has no placeholder, so deleting from it restores one: six pictures minus one
        // leaves five, the placeholder is appended, and the counter reads (5/6).
        if (!haveImageAdd){
            originImages.add(new PushImageBean("", "", false, true));
            adapter.notifyDataSetChanged();
        }
        // size-1 counts pictures only because a placeholder is now present.
        tvImageSize.setText("（" + (originImages.size() - 1) + "/" + MAX_IMAGE + "）");
        adapter.notifyDataSetChanged();
    }

    public String getContent() {
        return edtContent.getText().toString().trim();
    }

    public List<String> getImages() {
        List<String> images = new ArrayList<>();
        for (PushImageBean pushImageBean : originImages) {
            // Returns getPath for each picture, even though the preview uses the URL for network
            // files.
            if (!pushImageBean.isImageAdd()) {
                images.add(pushImageBean.getPath());
            }
        }
        return images;
    }

    public int getImageCount() {
        // Builds the whole path list only to count it.
        return getImages().size();
    }


}
