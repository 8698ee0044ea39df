// Stand-in: SmartRefreshLayout's OnRefreshLoadMoreListener under obfuscated names (ANZGILa is onRefresh, A9P7 onLoadMore); it is that listener.
package i9zF;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

public interface BOb14E5_2 extends OnRefreshLoadMoreListener {
    void ANZGILa(RefreshLayout refreshLayout);

    void A9P7(RefreshLayout refreshLayout);

    @Override
    default void onRefresh(@NonNull RefreshLayout refreshLayout) {
        ANZGILa(refreshLayout);
    }

    @Override
    default void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        A9P7(refreshLayout);
    }
}
