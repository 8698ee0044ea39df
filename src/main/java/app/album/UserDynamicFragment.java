/*
 * Shows one user's moment list under an action bar title built from that user's nickname and
 * moment count, with the create entry visible only when the signed-in user's id matches.
 * newInstance stores the user id in the arguments, and onViewCreated reads it back. onViewCreated
 * then gives DynamicListController a PageLoader whose refresh and load-more calls both go through
 * loadPage, and starts loadHeaderData. Paging follows a cursor: lastId holds the content id of the
 * last item loaded and is cleared on each refresh.
 */
package app.album;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.lifecycle.Lifecycle;

import com.lsx.siyu.R;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.http.modules.business.peltelor.moment.content.beans.CountBean;
import com.evdarex.sliao.ui.widget.CustomActionBar;

import java.util.List;

import base.BaseFragment;
import app.beans.MomentItem;
import app.config.ActivityNavigator;
import com.uber.autodispose.AutoDispose;
import app.dynamic.list.DynamicListController;
import errors.ErrorConsumer;
import app.peltelor.repository.MomentManager;
import app.peltelor.repository.SelfRepository;
import app.peltelor.repository.UserRepository;
import io.reactivex.Single;
import schedulers.SchedulerProvider;
import locator.ServiceLocator;
import neg0.CountFormatter;

/**
 * 个人动态列表 Fragment
*/
public class UserDynamicFragment extends BaseFragment {

    public long userId;
    public CustomActionBar actionBar;
    public ImageView createDynamicIcon;
    public LinearLayout createDynamicLayout;
    public DynamicListController pageLoader;
    /**
     * Cursor passed to fetchMomentList; null means no cursor, as at the start of every refresh.
     */
    public Long lastId;

    /**
     * The only place user_id is written to the arguments, which onViewCreated needs to find.
     */
    public static UserDynamicFragment newInstance(long userId) {
        UserDynamicFragment fragment = new UserDynamicFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("user_id", userId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_user_dynamic;
    }

    @Override
    public View getHeaderView() {
        return null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // requireArguments throws IllegalStateException when no arguments were set.
        userId = requireArguments().getLong("user_id");

        actionBar = findViewById(R.id.actionbar);
        createDynamicIcon = findViewById(R.id.iv_create_dynamic);
        createDynamicLayout = findViewById(R.id.ll_create_dynamic);

        // 检查是否是自己的主页
        TUser currentUser = SelfRepository.getInstance().getSelfUser();
        // A null self user is treated the same as another user's page, so the create entry is
        // hidden.
        if (currentUser != null && currentUser.getUserId() == userId) {
            createDynamicLayout.setVisibility(View.VISIBLE);
        } else {
            createDynamicLayout.setVisibility(View.GONE);
        }

        // 初始化分页加载控制器
        pageLoader = new DynamicListController(requireActivity(), this, this,
                new DynamicListController.PageLoader() {
                    @Override
                    public void updateCache(int mode, int count, List<MomentItem> result) {
                        if (mode == result.size()) {
                            if (result.isEmpty()) {
                                lastId = null;
                            } else {
                                lastId = result.get(result.size() - 1).getContent().getId();
                            }
                        }
                    }

                    @Override
                    public Single<List<MomentItem>> loadRefreshPage(int count) {
                        // Cleared first so a refresh asks with a null cursor rather than the one
                        // left by earlier pages.
                        lastId = null;
                        return UserDynamicFragment.this.loadPage(count);
                    }

                    @Override
                    public Single<List<MomentItem>> loadMorePage(int count) {
                        // Load-more sends whatever lastId the previous page left.
                        return UserDynamicFragment.this.loadPage(count);
                    }
                });
        // A reload also reruns loadHeaderData, which zips the user lookup with the count fetch, so
        // the title changes only when both succeed; a failure in either goes to the ErrorConsumer,
        // and the subscription is disposed at ON_DESTROY.
        pageLoader.setReloadListener(this::loadHeaderData);
        pageLoader.initViews(findViewById(R.id.cl_root));

        createDynamicIcon.setOnClickListener(new ThrottledClickListener(this));

        // 加载头部数据
        loadHeaderData();
    }

    /**
     * 加载头部数据
     */
    public final void loadHeaderData() {
        // 获取用户信息和动态数量
        Single.zip(
                        UserRepository.getInstance().fetchUserWithFallback(userId),
                        MomentManager.getInstance().fetchCount(userId),
                        (user, countBean) -> new Object[]{user, countBean}
                )
                .subscribeOn(SchedulerProvider.io())
                .observeOn(SchedulerProvider.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(
                        result -> bindHeader(result),
                        ServiceLocator.get(ErrorConsumer.class)::accept
                );
    }

    /**
     * 加载页面数据
     */
    public final Single<List<MomentItem>> loadPage(int count) {
        // Subscribed on the io scheduler with no observeOn, so the subscriber chooses where
        // results arrive. The map step moves lastId to the last item's content id: a page ending
        // in id 42 makes the next load-more send 42, while an empty page leaves lastId unchanged.
        return MomentManager.getInstance().fetchMomentList(userId, lastId, count)
                .subscribeOn(SchedulerProvider.io())
                .map(pageResult -> {
                    // 更新 lastId
                    if (!pageResult.isEmpty()) {
                        lastId = pageResult.get(pageResult.size() - 1).getContent().getId();
                    }
                    return pageResult;
                });
    }

    /**
     * 绑定头部数据
     */
    private void bindHeader(Object[] result) {
        // Index 0 is the user and index 1 the count, in the order the zip built the array; these
        // casts rely on that order.
        TUser user = (TUser) result[0];
        CountBean countBean = (CountBean) result[1];
        String title = CountFormatter.formatLocalized(getString(R.string.app_user_my_dynamic), user.getNickName(), countBean.getCount());
        actionBar.setStyle(title);
    }

    /**
     * 节流点击监听器的回调入口
     */
    public static void bridgeCreateDynamicClick(UserDynamicFragment fragment, View view) {
        // Static so code outside this class can reach the private openCreateDynamic.
        fragment.openCreateDynamic(view);
    }

    /**
     * 打开创建动态页面
     */
    private void openCreateDynamic(View view) {
        // requireActivity throws if the fragment is no longer attached to an activity.
        ActivityNavigator.getInstance().openDynamicRelease(requireActivity());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        pageLoader.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The controller is told of each pause; onResume passes nothing on to it.
        pageLoader.onPause();
    }
}
