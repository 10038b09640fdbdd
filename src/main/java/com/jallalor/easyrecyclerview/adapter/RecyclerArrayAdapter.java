/*
 * Keeps items in one list and binds each position by passing that item to the holder's setData.
 * Subclasses create holders in OnCreateViewHolder. The final onCreateViewHolder adds a click
 * listener to each holder, and the listener reports the holder's current position to whatever
 * setOnItemClickListener set.
 */
package com.jallalor.easyrecyclerview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class RecyclerArrayAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    protected final Context mContext;
    private final List<T> mObjects = new ArrayList<>();
    private OnItemClickListener mItemClickListener;
    private RecyclerView mRecyclerView;

    public RecyclerArrayAdapter(Context context) {
        mContext = context;
    }

    public abstract BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType);

    public List<T> getAllData() {
        // Returns the live list, not a copy, so changing it directly sends no notification.
        return mObjects;
    }

    public void addAll(Collection<? extends T> collection) {
        int start = mObjects.size();
        mObjects.addAll(collection);
        // Notifies only the appended range: for example, adding 3 items to 5 notifies inserted(5,
        // 3).
        notifyItemRangeInserted(start, collection.size());
    }

    public void clear() {
        int count = mObjects.size();
        mObjects.clear();
        // The count is read before clearing so the removed range covers the old size. Clearing an
        // empty list notifies removed(0, 0).
        notifyItemRangeRemoved(0, count);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
    }

    @Override
    public final BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final BaseViewHolder holder = OnCreateViewHolder(parent, viewType);
        holder.itemView.setOnClickListener(v -> {
            // Position is read at click time, so it follows later inserts and removals. A click
            // while the position is NO_POSITION is dropped.
            int position = holder.getAdapterPosition();
            if (mItemClickListener != null && position != RecyclerView.NO_POSITION) {
                mItemClickListener.onItemClick(mRecyclerView, holder, position, holder.getItemId());
            }
        });
        return holder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.setData(mObjects.get(position));
    }

    @Override
    public int getItemCount() {
        return mObjects.size();
    }

    public interface OnItemClickListener {
        void onItemClick(RecyclerView parent, RecyclerView.ViewHolder holder, int position, long id);
    }
}
