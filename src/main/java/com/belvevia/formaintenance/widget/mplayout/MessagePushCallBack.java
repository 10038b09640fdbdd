/*
 * Drives drag-to-reorder and drag-to-delete for an image grid. originImages and dragImages are
 * indexed by the same adapter positions, so they must line up position for position. The add-image
 * entry can be neither moved nor replaced. Dropping an item whose bottom has reached the
 * RecyclerView's bottom edge removes it from both lists. DragListener hears when dragging starts,
 * when the delete zone is entered or left, and when the gesture ends.
 */
package com.belvevia.formaintenance.widget.mplayout;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import java.util.Collections;
import java.util.List;

/**
 * 图片拖拽：拖动排序，拖到列表下方松手即删除
 */
public class MessagePushCallBack extends ItemTouchHelper.Callback {

    public interface DragListener {
        void deleteState(boolean delete);

        void dragState(boolean isDragging);

        void clearView();
    }

    private final PushImageAdapter adapter;
    private final List<PushImageBean> dragImages;
    private final List<PushImageBean> originImages;
    private DragListener dragListener;
    /**
     * Whether the current drag is over the delete zone; set in onChildDraw, read and reset in
     * clearView.
     */
    private boolean delete;

    public MessagePushCallBack(PushImageAdapter adapter, List<PushImageBean> dragImages, List<PushImageBean> originImages) {
        this.adapter = adapter;
        this.dragImages = dragImages;
        this.originImages = originImages;
    }

    public void setDragListener(DragListener dragListener) {
        this.dragListener = dragListener;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Movement flags of 0 make the add-image entry undraggable; the swipe flags are always 0,
        // so onSwiped is never triggered.
        if (originImages.get(viewHolder.getAdapterPosition()).isImageAdd()) {
            return 0;
        }
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        int from = viewHolder.getAdapterPosition();
        int to = target.getAdapterPosition();
        // Refusing a move onto the add-image entry keeps that entry in place.
        if (originImages.get(to).isImageAdd()) {
            return false;
        }
        // Both lists are swapped with the same indices so they stay aligned with the adapter.
        Collections.swap(originImages, from, to);
        Collections.swap(dragImages, from, to);
        adapter.notifyItemMoved(from, to);
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // With long-press dragging off, a drag starts only through an explicit startDrag call on
        // the ItemTouchHelper.
        return false;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && dragListener != null) {
            dragListener.dragState(true);
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // dY is the offset from the item's laid-out position, so this holds once the item's bottom
        // reaches the list's bottom. For example, with list height 800 and item bottom 500, it
        // holds at dY ≥ 300.
        boolean overDelete = dY >= recyclerView.getHeight() - viewHolder.itemView.getBottom();
        // The listener is told only when the zone state changes while the finger is down, so the
        // settle animation after release leaves delete unchanged.
        if (isCurrentlyActive && overDelete != delete) {
            delete = overDelete;
            if (dragListener != null) {
                dragListener.deleteState(delete);
            }
        }
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Reset before removal, so the next drag starts outside the delete zone.
        if (delete) {
            delete = false;
            int position = viewHolder.getAdapterPosition();
            if (position >= 0) {
                // Removes the bean at the dropped position and then that same bean object from
                // dragImages; the check skips NO_POSITION (-1).
                dragImages.remove(originImages.remove(position));
                adapter.notifyDataSetChanged();
            }
        }
        // Called at the end of every drag, deleted or not, so listeners always return to the idle
        // state.
        if (dragListener != null) {
            dragListener.deleteState(false);
            dragListener.dragState(false);
            dragListener.clearView();
        }
    }
}
