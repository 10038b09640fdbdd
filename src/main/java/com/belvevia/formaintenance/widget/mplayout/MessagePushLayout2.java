/*
 * Message composer whose picture grid supports long-press dragging as well as taps. An
 * ItemTouchHelper driven by MessagePushCallBack handles the drag; the callback is given the
 * adapter and both image lists. A delete strip appears only while dragging and turns dark red with
 * a release prompt when the callback reports delete as true. Taps are caught by a RecyclerView
 * touch listener: the placeholder tile triggers onImageAdd and any picture opens a preview.
 * Pictures are inserted before the placeholder through setOriginImages, and text edits are
 * reported as they happen.
 */
package com.belvevia.formaintenance.widget.mplayout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;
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
public class MessagePushLayout2 extends FrameLayout {

    private EditText edtContent;
    private TextView tvImageSize;
    private RecyclerView rcvImg;
    private TextView tvDelete;

    private PushImageAdapter adapter;

    private List<PushImageBean> originImages = new ArrayList<>();
    /**
     * originImages feeds the adapter; dragImages receives the same entries in setOriginImages and
     * is handed to the drag callback.
     */
    private List<PushImageBean> dragImages = new ArrayList<>();

    private MessageChangeListener mMessageChangeListener;
    private MessagePushItemListener mMessagePushItemListener;

    private ItemTouchHelper itemTouchHelper;

    private MessagePushCallBack messagePushCallBack;

    private final int MAX_IMAGE = 6;


    public MessagePushLayout2(@NonNull Context context) {
        this(context, null);
    }

    public MessagePushLayout2(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initView must run first, because setListener builds the drag callback on the adapter and
     * attaches the touch helper to rcvImg, both created there.
     */
    public MessagePushLayout2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        setListener();
        initData();
    }


    private void initView() {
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
        // Seeds the add placeholder, which click and long-press handling expect to find last.
        originImages.add(new PushImageBean("", "", false, true));
    }

    private void setListener() {
        //拖拽回调
        messagePushCallBack = new MessagePushCallBack(adapter, dragImages, originImages);
        itemTouchHelper = new ItemTouchHelper(messagePushCallBack);
        itemTouchHelper.attachToRecyclerView(rcvImg);

        edtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mMessageChangeListener != null) {
                    // Reports the trimmed text and local picture paths on every edit.
                    mMessageChangeListener.onMessageChange(edtContent.getText().toString().trim(), getImages());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        rcvImg.addOnItemTouchListener(new OnRecyclerItemClickListener(rcvImg) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder) {
                // Without an item listener, taps are ignored entirely, including taps on the
                // placeholder.
                if (mMessagePushItemListener == null) {
                    return;
                }
                // The adapter position indexes originImages, since the adapter was built with that
                // list.
                boolean imageAdd = originImages.get(holder.getAdapterPosition()).isImageAdd();
                if (imageAdd) {
                    mMessagePushItemListener.onImageAdd();
                } else {
                    //拷贝一份图片路径到数组
                    List<String> images = new ArrayList<>();
                    // Network pictures are previewed by URL and local ones by path; skipping the
                    // placeholder, which sits last, keeps tile positions equal to list indices.
                    for (PushImageBean pushImageBean : originImages) {
                        if (!pushImageBean.isImageAdd()) {
                            if (pushImageBean.isNetFile()) {
                                images.add(pushImageBean.getUrl());
                            } else {
                                images.add(pushImageBean.getPath());
                            }
                        }
                    }
                    mMessagePushItemListener.onImagePre(images, holder.getAdapterPosition());
                }
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder holder) {
                // The add placeholder, last in originImages, is the one tile that is not dragged.
                if (holder.getLayoutPosition() != originImages.size() - 1) {
                    // Only starts the drag; what happens while dragging is decided by
                    // MessagePushCallBack.
                    itemTouchHelper.startDrag(holder);
                }
            }
        });

        messagePushCallBack.setDragListener(new MessagePushCallBack.DragListener() {
            @Override
            public void deleteState(boolean delete) {
                // true switches the strip to dark red with a release-to-delete prompt; false
                // returns it to light red with a drag-here prompt.
                if (delete) {
                    tvDelete.setBackgroundResource(R.color.holo_red_dark);
                    tvDelete.setText("放开手指，进行删除");
                } else {
                    tvDelete.setText("拖动到此处，进行删除");
                    tvDelete.setBackgroundResource(R.color.holo_red_light);
                }
            }

            @Override
            public void dragState(boolean isDragging) {
                // The delete strip is visible only while a drag is in progress.
                if (isDragging) {
                    tvDelete.setVisibility(VISIBLE);
                } else {
                    tvDelete.setVisibility(GONE);
                }
            }

            @Override
            public void clearView() {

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
        // Each picture goes in just before the placeholder, e.g. [add] plus a and b gives [a, b,
        // add], and is mirrored into dragImages at the same index.
        for (String image : images) {
            PushImageBean pushImageBean = new PushImageBean(image, "", false, false);
            int index = originImages.size() - 1;
            originImages.add(index, pushImageBean);
            dragImages.add(index, pushImageBean);
        }
        adapter.notifyDataSetChanged();
    }


    public String getContent() {
        return edtContent.getText().toString().trim();
    }

    public List<String> getImages() {
        List<String> images = new ArrayList<>();
        // Returns getPath for each picture, excluding the placeholder.
        for (PushImageBean pushImageBean : originImages) {
            if (!pushImageBean.isImageAdd()) {
                images.add(pushImageBean.getPath());
            }
        }
        return images;
    }


}
