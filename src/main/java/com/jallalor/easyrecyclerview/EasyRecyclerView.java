/*
 * Stacks three layers in a FrameLayout: a SwipeRefreshLayout wrapping the RecyclerView, a centred
 * ProgressBar, and a full-size state TextView. show makes exactly one layer visible.
 * setAdapterWithProgress switches to the progress bar. Each changed, inserted or removed
 * notification from the adapter then picks the list, or the empty text when the adapter holds no
 * items. showError puts up the error text until the next such notification.
 */
package com.jallalor.easyrecyclerview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A pull-to-refresh list that shows a progress view until its adapter first gets data, then the
 * list, or an empty or error text in its place.
 */
public class EasyRecyclerView extends FrameLayout {

    private final SwipeRefreshLayout refreshLayout;
    private final RecyclerView recyclerView;
    private final ProgressBar progressView;
    private final TextView stateView;

    public EasyRecyclerView(Context context) {
        this(context, null);
    }

    public EasyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshLayout = new SwipeRefreshLayout(context);
        // Pull-to-refresh stays off until setRefreshListener enables it.
        refreshLayout.setEnabled(false);
        recyclerView = new RecyclerView(context);
        refreshLayout.addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(refreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        progressView = new ProgressBar(context);
        addView(progressView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        stateView = new TextView(context);
        stateView.setGravity(Gravity.CENTER);
        addView(stateView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        show(recyclerView);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        recyclerView.addItemDecoration(decoration);
    }

    public void setRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        refreshLayout.setEnabled(true);
        refreshLayout.setOnRefreshListener(listener);
    }

    public void setAdapterWithProgress(final RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
        // Only changed, inserted and removed notifications switch the view; item-changed and moved
        // ones leave it as it is. Each call adds another observer to the adapter.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                showData(adapter);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                showData(adapter);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                showData(adapter);
            }
        });
        // Progress stays until the adapter next notifies. An adapter that already holds items
        // still shows progress until then.
        show(progressView);
    }

    private void showData(RecyclerView.Adapter adapter) {
        if (adapter.getItemCount() == 0) {
            stateView.setText("暂无数据");
            show(stateView);
        } else {
            show(recyclerView);
        }
    }

    public void showError() {
        stateView.setText("加载失败");
        show(stateView);
    }

    /**
     * Every switch also ends a running refresh animation. The list goes INVISIBLE rather than
     * GONE, so it keeps its laid-out size, while the other two layers go GONE.
     */
    private void show(View view) {
        refreshLayout.setRefreshing(false);
        recyclerView.setVisibility(view == recyclerView ? VISIBLE : INVISIBLE);
        progressView.setVisibility(view == progressView ? VISIBLE : GONE);
        stateView.setVisibility(view == stateView ? VISIBLE : GONE);
    }
}
