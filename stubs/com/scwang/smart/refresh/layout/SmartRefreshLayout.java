// Stand-in: SmartRefreshLayout under the member names the app calls; it extends the served class (renamed ServedSmartRefreshLayout at build time, see scripts/served-renames.txt), which does the work.
package com.scwang.smart.refresh.layout;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends ServedSmartRefreshLayout {
    public SmartRefreshLayout(Context context) {
        super(context);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean CUO4ox() {
        return autoRefresh();
    }

    public RefreshLayout CXoeqX() {
        return finishRefresh();
    }

    public RefreshLayout DNpaXjT() {
        return finishLoadMore();
    }

    public RefreshLayout DP6oGcFO(boolean success) {
        return finishRefresh(success);
    }

    public RefreshLayout DOncp(int delayed) {
        return finishRefresh(delayed);
    }

    public RefreshLayout Chq5E(boolean success) {
        return finishLoadMore(success);
    }

    public RefreshLayout Cgn(int delayed, boolean success, boolean noMoreData) {
        return finishLoadMore(delayed, success, noMoreData);
    }

    public RefreshLayout EYFSF5lK(boolean noMoreData) {
        return setNoMoreData(noMoreData);
    }

    public RefreshLayout EW6(boolean enabled) {
        return setEnableLoadMore(enabled);
    }

    public RefreshLayout ET8N(float rate) {
        return setDragRate(rate);
    }

    public RefreshLayout EleMpFW(OnRefreshListener listener) {
        return setOnRefreshListener(listener);
    }

    public RefreshLayout EcB(OnLoadMoreListener listener) {
        return setOnLoadMoreListener(listener);
    }

    public RefreshLayout EqW(OnRefreshLoadMoreListener listener) {
        return setOnRefreshLoadMoreListener(listener);
    }

    public RefreshLayout EzEwSW(RefreshHeader header) {
        return setRefreshHeader(header);
    }

    public RefreshLayout Et46(RefreshFooter footer) {
        return setRefreshFooter(footer);
    }
}
