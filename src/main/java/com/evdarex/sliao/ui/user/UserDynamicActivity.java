/*
 * Lists a user's moments page by page through a DynamicListController, with a title that shows the
 * user's nickname and moment count. A lastId cursor, the content id of the last loaded item, is
 * shared between the page loader and requestPage. A refresh clears the cursor, each fetched page
 * moves it forward, and updateCache resets it from the cached list. The reload listener and
 * initViews both load the title. Pause and teardown events are forwarded to the controller.
 */
package com.evdarex.sliao.ui.user;

import android.os.Bundle;

import androidx.lifecycle.Lifecycle;

import app.beans.MomentItem;
import app.dynamic.list.DynamicListController;
import app.peltelor.repository.MomentManager;
import app.peltelor.repository.UserRepository;

import com.lsx.siyu.R;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.http.modules.business.peltelor.moment.content.beans.CountBean;
import com.evdarex.sliao.ui.widget.CustomActionBar;
import com.evdarex.uikit.activity.BaseActivity;

import java.util.List;

import com.uber.autodispose.AutoDispose;

import locator.ServiceLocator;

import errors.ErrorConsumer;

import neg0.CountFormatter;

import io.reactivex.Single;

import schedulers.SchedulerProvider;

public class UserDynamicActivity extends BaseActivity {
    /**
     * Shared by createArguments, readArguments and onSaveInstanceState.
     */
    public static final String EXTRA_USER_ID = UserDynamicActivity.class.getName() + ".user_id";

    public CustomActionBar actionBar;

    public DynamicListController pagingHelper;

    public long userId;
    /**
     * Boxed so that null can mean no cursor, in which case paging starts from the beginning.
     */
    public Long lastId;

    public static Bundle createArguments(long user_id) {
        Bundle bundle = new Bundle();
        bundle.putLong(EXTRA_USER_ID, user_id);
        return bundle;
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_user_dynamic;
    }

    @Override
    public int getStatusViewId() {
        return R.id.vw_status;
    }

    @Override
    public void readArguments(Bundle savedInstanceState) {
        super.readArguments(savedInstanceState);
        Bundle data = savedInstanceState != null ? savedInstanceState : getIntent().getExtras();
        userId = data.getLong(EXTRA_USER_ID);

        // Built here; initViews, onPause and releaseResources all use this instance.
        pagingHelper = new DynamicListController(this, this, this, new DynamicListController.PageLoader() {
            @Override
            public void updateCache(int count, int position, List<MomentItem> items) {
                // The cursor is taken from the cache only when count equals the list size: 20
                // cached items set lastId to the 20th item's content id, and an empty list with
                // count 0 clears it; otherwise it is left as is.
                if (count == items.size()) {
                    if (items.isEmpty()) {
                        lastId = null;
                    } else {
                        lastId = items.get(items.size() - 1).getContent().getId();
                    }
                }
            }

            @Override
            public Single<List<MomentItem>> loadRefreshPage(int position) {
                // Clearing the cursor makes requestPage fetch from the start; the int argument is
                // passed on as requestPage's pageSize.
                lastId = null;
                return requestPage(position);
            }

            @Override
            public Single<List<MomentItem>> loadMorePage(int position) {
                return requestPage(position);
            }
        });
        // A reload from the controller also refreshes the title's nickname and count.
        pagingHelper.setReloadListener(this::loadUserAndCount);
    }

    @Override
    public void releaseResources() {
        super.releaseResources();
        pagingHelper.onDestroyView();
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        actionBar = findViewById(R.id.actionbar);
        pagingHelper.initViews(findViewById(R.id.cl_root));
        loadUserAndCount();
    }

    /**
     * Packs the zip result as user at index 0 and count at index 1; updateTitle casts them back in
     * that order.
     */
    public static Object[] combineUserAndCount(TUser user, CountBean count) throws Exception {
        return new Object[]{user, count};
    }

    public final void loadUserAndCount() {
        // Both requests must succeed before the title updates; the subscription is disposed at
        // ON_DESTROY.
        Single.zip(UserRepository.getInstance().fetchUserWithFallback(userId),
                MomentManager.getInstance().fetchCount(userId),
                UserDynamicActivity::combineUserAndCount)
                .subscribeOn(SchedulerProvider.io())
                .observeOn(SchedulerProvider.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(this::updateTitle, ((ErrorConsumer) ServiceLocator.get(ErrorConsumer.class))::onError);
    }

    private void updateTitle(Object[] objects) throws Exception {
        TUser user = (TUser) objects[0];
        CountBean count = (CountBean) objects[1];
        actionBar.setStyle(CountFormatter.formatLocalized(getString(R.string.app_user_my_dynamic),
                user.getNickName(),
                count.getCount()));
    }

    public final Single<List<MomentItem>> requestPage(int pageSize) {
        // map runs after the fetch and moves lastId to the page's last content id, so a page
        // ending in id 57 makes the next load start after 57; an empty page leaves the cursor
        // unchanged.
        return MomentManager.getInstance().fetchMomentList(userId, lastId, pageSize)
                .subscribeOn(SchedulerProvider.io())
                .map(items -> {
                    if (!items.isEmpty()) {
                        lastId = items.get(items.size() - 1).getContent().getId();
                    }
                    return items;
                });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Forwarded so the list controller can react to pause.
        pagingHelper.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong(EXTRA_USER_ID, userId);
    }
}
