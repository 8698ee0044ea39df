package app.ui.listener;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import app.config.ActivityNavigator;
import app.display.GlideHelper;
import app.peltelor.repository.SelfRepository;
import app.peltelor.repository.UserRepository;

import base.BaseFragment;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evdarex.datacenter.db.entity.TUser;
import com.lsx.siyu.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.List;

import errors.ErrorConsumer;
import locator.ServiceLocator;
import io.reactivex.Single;
import schedulers.SchedulerProvider;
import com.uber.autodispose.AutoDispose;

/**
 * One tab of FansFollowActivity: the signed-in user's follows (type 0) or fans (type 2), a page at
 * a time. A row opens the user's home page; its button follows a fan back or unfollows a followed
 * user.
 */
public class FansFollowFragment extends BaseFragment {
    public static final String TYPE_KEY = FansFollowFragment.class.getName() + ".Type";
    public final int pageSize = 20;

    public int type;
    public SmartRefreshLayout refreshLayout;
    public BaseQuickAdapter<TUser, BaseViewHolder> adapter;

    public static FansFollowFragment newInstance(int type) {
        FansFollowFragment fragment = new FansFollowFragment();
        Bundle args = new Bundle();
        args.putInt(TYPE_KEY, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_fragment_fans_follow;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        type = requireArguments().getInt(TYPE_KEY);
        refreshLayout = findViewById(R.id.srl_refresh);
        RecyclerView list = findViewById(R.id.rv_list);
        list.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        adapter = new BaseQuickAdapter<TUser, BaseViewHolder>(R.layout.app_item_fans_follow) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, TUser user) {
                GlideHelper.getInstance().loadImage(getContext(), user.getPortrait(), helper.getView(R.id.iv_user_avatar), null);
                helper.setText(R.id.tv_user_name, user.getNickName());
                helper.setText(R.id.tv_focus, isFans() ? R.string.app_fans_follow_follow_back : R.string.app_fans_follow_unfollow);
            }
        };
        adapter.addChildClickViewIds(R.id.tv_focus);
        adapter.setOnItemClickListener(new AdapterItemClickListener(this));
        adapter.setOnItemChildClickListener((a, v, position) -> onItemChildClick(this, a, v, position));
        list.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(layout -> loadPage(null));
        refreshLayout.setOnLoadMoreListener(layout -> loadPage(lastUserId()));
        loadPage(null);
    }

    public final boolean isFans() {
        return type == 2;
    }

    /** The cursor of the next page: the id of the last user shown. */
    public final Long lastUserId() {
        List<TUser> data = adapter.getData();
        return data.isEmpty() ? null : data.get(data.size() - 1).getUserId();
    }

    public final void loadPage(Long lastId) {
        Single<List<TUser>> page = isFans()
                ? SelfRepository.getInstance().getFans(lastId, pageSize)
                : SelfRepository.getInstance().getFollows(lastId, pageSize);
        page.observeOn(SchedulerProvider.mainThread())
                .doFinally(() -> {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                })
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(users -> onPageLoaded(lastId, users), ServiceLocator.get(ErrorConsumer.class)::handleError);
    }

    private void onPageLoaded(Long lastId, List<TUser> users) {
        // The first page replaces the rows, a later one appends; a short page ends the list.
        if (lastId == null) {
            adapter.setNewData(users);
        } else {
            adapter.addData(users);
        }
        refreshLayout.setNoMoreData(users.size() < pageSize);
        if (adapter.getData().isEmpty()) {
            adapter.setEmptyView(R.layout.app_recyclerview_empty);
        }
    }

    public static void onItemClick(FansFollowFragment fragment, BaseQuickAdapter adapter, View view, int position) {
        TUser user = fragment.adapter.getItem(position);
        ActivityNavigator.getInstance().openUserHome(fragment.getActivity(), user.getUserId());
    }

    /** Follows a fan back (type 0), or unfollows a followed user (type 1) and drops its row. */
    public static void onItemChildClick(FansFollowFragment fragment, BaseQuickAdapter adapter, View view, int position) {
        TUser user = fragment.adapter.getItem(position);
        UserRepository.getInstance().followUser(user.getUserId(), fragment.isFans() ? 0 : 1)
                .observeOn(SchedulerProvider.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(fragment, Lifecycle.Event.ON_DESTROY)))
                .subscribe(done -> fragment.onFollowChanged(user), ServiceLocator.get(ErrorConsumer.class)::handleError);
    }

    private void onFollowChanged(TUser user) {
        if (isFans()) {
            ServiceLocator.get(ErrorConsumer.class).showMessage(R.string.app_fans_follow_followed);
        } else {
            adapter.remove(user);
        }
    }
}
