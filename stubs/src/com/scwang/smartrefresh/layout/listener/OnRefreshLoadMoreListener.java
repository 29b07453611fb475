// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh): both pull-to-refresh and load-more.
package com.scwang.smartrefresh.layout.listener;

public interface OnRefreshLoadMoreListener extends OnRefreshListener, OnLoadMoreListener {
}
