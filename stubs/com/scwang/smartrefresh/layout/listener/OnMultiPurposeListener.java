// Stand-in for SmartRefreshLayout 1.1 (com.scwang.smartrefresh).
package com.scwang.smartrefresh.layout.listener;

public interface OnMultiPurposeListener extends OnRefreshListener, OnLoadMoreListener {
}
