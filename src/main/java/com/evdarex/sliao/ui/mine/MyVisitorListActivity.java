/*
 * Shows the current user's visitors in one of two modes: a summary panel with up to three avatars
 * and a visit count, or a paged list with pull-to-refresh and load-more. initView binds the views
 * and builds the refresh listener and adapter. It then picks a mode from the self user's gender
 * and VIP status, records the choice in userChecked, and registers for events so
 * onSelfUserInfoChanged can switch modes later. Every request is added to the shared disposables,
 * which disposeRequest clears before each new load. Each request is also auto-disposed on
 * ON_DESTROY.
 */
package com.evdarex.sliao.ui.mine;

import common.DateUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.beans.DictBundle;
import app.beans.RoomMemberList2;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.github.florent37.shapeofview.shapes.CircleView;
import com.lsx.siyu.R;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.db.entity.TUserExtendInfo;
import com.evdarex.datacenter.http.modules.business.peltelor.user.visit.beans.InfoBean;
import com.evdarex.sliao.ui.widget.CustomActionBar;
import com.evdarex.uikit.activity.BaseActivity;

import app.common.util.DictHelper;

import io.reactivex.disposables.CompositeDisposable;

import app.display.DensityUtils;
import app.display.GlideHelper;
import app.display.LayoutUtils;
import app.display.SpanTextBuilder;

import errors.ErrorConsumer;

import app.event.UserHolder;

import neg0.CountFormatter;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import app.config.ActivityNavigator;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

import io.reactivex.Single;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import app.peltelor.repository.SelfRepository;
import app.peltelor.repository.UserListBuilder;

import schedulers.SchedulerProvider;

import com.uber.autodispose.AutoDispose;

import locator.ServiceLocator;

public class MyVisitorListActivity extends BaseActivity {

    /**
     * Summary panel. Only showVisitorInfo makes it visible, and each mode switch hides it again
     * until results arrive.
     */
    public ConstraintLayout emptyLayout;

    public CustomActionBar actionBar;
    public SmartRefreshLayout refreshLayout;
    public TextView explainText;

    public TextView confirmButton;
    public RecyclerView recyclerView;
    public LinearLayout userItemContainer;
    public TextView userNumText;
    public TextView visitorTipText;
    public BaseQuickAdapter<RoomMemberList2.Member, BaseViewHolder> adapter;
    /**
     * Number of visitors asked for per list page. A page that returns fewer than this turns off
     * load-more.
     */
    public final int pageSize = 10;
    /**
     * One-based number of the last list page requested. It is advanced before a load-more request
     * and rolled back in loadPage if that request fails.
     */
    public int page = 1;
    /**
     * True while the full list mode is active. onSelfUserInfoChanged compares against it so that
     * an event reporting the same mode triggers no reload.
     */
    public boolean userChecked = false;

    public CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_visitor_list;
    }

    @Override
    public int getStatusViewId() {
        return R.id.vw_status;
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        // Pairs with the register call at the end of initView.
        SelfRepository.getInstance().getEventBus().unregister(this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        actionBar = findViewById(R.id.actionbar);
        refreshLayout = findViewById(R.id.srl_refresh);
        recyclerView = findViewById(R.id.rv_violation);
        emptyLayout = findViewById(R.id.in_empty_nan);
        explainText = findViewById(R.id.tv_explain);
        confirmButton = findViewById(R.id.btn_confirm);
        userItemContainer = findViewById(R.id.ll_user_item);
        userNumText = findViewById(R.id.tv_user_num);
        visitorTipText = findViewById(R.id.tv_visitor_tip);

        actionBar.setStyle(getString(R.string.app_activity_user_visitor));
        actionBar.setStyleColor(getResources().getColor(R.color.app_color_white));

        SpanTextBuilder.with(explainText)
                .append(getString(R.string.app_activity_user_visitor_open_vip_prefix))
                .appendImage(R.mipmap.app_vip_center_open_icon_nan_vip)
                .append(getString(R.string.app_activity_user_visitor_open_vip_suffix))
                .create();

        confirmButton.setOnClickListener(this::openVipPage);
        // Must run before any load, because finishLoading and onPageLoaded use the adapter and
        // refresh layout that it sets up.
        initRefreshAndList();

        TUser selfInfo = SelfRepository.getInstance().getSelfUser();
        // With no self user, no load is started and the activity never registers on the event bus,
        // so it will not receive user-change events.
        if (selfInfo == null) {
            return;
        }

        // Both panels stay hidden until a load result makes one of them visible.
        emptyLayout.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.GONE);

        // Users with gender != 0 and no VIP only get the visitor summary, others the full list
        if (selfInfo.getGender() != 0 && !SelfRepository.getInstance().isVip()) {
            userChecked = false;
            loadRecentVisitors();
        } else {
            userChecked = true;
            loadPage(page);
        }

        SelfRepository.getInstance().getEventBus().register(this);
    }

    /**
     * A disposed CompositeDisposable also disposes anything added to it afterwards, so a fresh one
     * replaces it. Without that, the next request would be cancelled as soon as it was added.
     */
    public final void disposeRequest() {
        if (disposables != null && disposables.size() > 0) {
            disposables.dispose();
            disposables = new CompositeDisposable();
        }
    }

    /**
     * Zips the visit info with the first page of three visitors, so both requests must succeed
     * before anything is shown. The array order (info first, members second) is what
     * showVisitorInfo casts against. There is no doFinally here, so the refresh indicators are
     * left untouched.
     */
    public final void loadRecentVisitors() {
        disposeRequest();

        disposables.add(Single.zip(
                        UserListBuilder.getInstance().getVisitInfo(),
                        UserListBuilder.getInstance().getVisitors(1, 3),
                        (info, members) -> new Object[]{info, members}
                )
                .observeOn(SchedulerProvider.mainThread())
                .as(AutoDispose.autoDisposable(
                        AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(this::showVisitorInfo,
                        ((ErrorConsumer) ServiceLocator.get(ErrorConsumer.class))::onError)
        );
    }

    /**
     * Cancels any earlier request, then fetches the given page. doFinally runs finishLoading
     * whether the request succeeds, fails or is disposed.
     */
    public final void loadPage(int page) {
        disposeRequest();

        disposables.add(UserListBuilder.getInstance().getVisitors(page, pageSize)
                .observeOn(SchedulerProvider.mainThread())
                .doFinally(this::finishLoading)
                .as(AutoDispose.autoDisposable(
                        AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(members -> onPageLoaded(page, members),
                        throwable -> {
                            // Rolls back only a load-more failure whose page number is still
                            // current. For example, if loading page 3 fails, page returns to 2 and
                            // the next load-more retries page 3. If a refresh has already reset
                            // page to 1, the rollback is skipped.
                            if (page > 1 && this.page == page) {
                                this.page = page - 1;
                            }
                            ((ErrorConsumer) ServiceLocator.get(ErrorConsumer.class)).onError(throwable);
                        })
        );
    }

    /**
     * pair holds an InfoBean at index 0 and the visitor list at index 1, as built in
     * loadRecentVisitors.
     */
    private void showVisitorInfo(Object[] pair) throws Exception {
        InfoBean visitorInfo = (InfoBean) pair[0];
        RoomMemberList2 members = (RoomMemberList2) pair[1];

        // Clears the previous avatars so that repeated summary loads do not stack them up.
        userItemContainer.removeAllViews();
        for (RoomMemberList2.Member member : members.getMembers()) {
            String Avatar = member.getUser().getPortrait();
            View avatarView = createAvatarView(Avatar);
            userItemContainer.addView(avatarView);
        }
        SpanTextBuilder.with(visitorTipText)
                .append(getString(R.string.app_activity_user_visitor_focus_prefix))
                .append(String.valueOf(visitorInfo.getVisitedCount()))
                .setForegroundColor(Color.parseColor("#A282F7"))
                .append(getString(R.string.app_activity_user_visitor_focus_suffix))
                .create();
        // Formats the visit count through the pattern "+%d", so a count of 12 shows as "+12".
        userNumText.setText(CountFormatter.formatLocalized("+%d", visitorInfo.getVisitedCount()));
        emptyLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Stops both the refresh and the load-more indicators, because it does not know which one
     * started the load. The empty view is installed only when none with children exists yet, so it
     * is set once rather than rebuilt on every load.
     */
    private void finishLoading() throws Exception {
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
        if (adapter.getEmptyLayout() == null || adapter.getEmptyLayout().getChildCount() == 0) {
            adapter.setEmptyView(R.layout.app_recyclerview_empty);
        }
    }

    /**
     * Page 1 replaces the adapter's data, which covers both a refresh and the first load; any
     * later page is appended.
     */
    private void onPageLoaded(int page, RoomMemberList2 members) throws Exception {
        if (page == 1)
            adapter.setList(members.getMembers());
        else
            adapter.addData(members.getMembers());
        // For example, 7 results against a pageSize of 10 sets no-more-data. Exactly 10 leaves
        // load-more on, so the next page may come back empty.
        refreshLayout.setNoMoreData(members.getMembers().size() < pageSize);
        refreshLayout.setVisibility(View.VISIBLE);
    }

    public void openVipPage(View v) {
        ActivityNavigator.getInstance().openMyVip(this);
    }

    public final View createAvatarView(String avatar) {
        CircleView container = new CircleView(this);
        // The avatar is a 53.67dp square with a 21dp end margin. LinearLayout params are used
        // because the parent, userItemContainer, is a LinearLayout.
        ViewGroup.MarginLayoutParams marginLayoutParams = new LinearLayout.LayoutParams(DensityUtils.dpToPx(53.67F), DensityUtils.dpToPx(53.67F));
        marginLayoutParams.setMarginEnd(DensityUtils.dpToPx(21F));
        container.setLayoutParams(marginLayoutParams);

        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The default avatar background stays visible behind the image if the portrait does not
        // load.
        imageView.setBackgroundResource(R.mipmap.app_tx_moren);
        GlideHelper.getInstance().loadWithSize(this, avatar, imageView, 8, 8, null);
        container.addView(imageView);
        return container;
    }

    public final void initRefreshAndList() {
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        refreshLayout.setEnableLoadMore(true);
        // A refresh restarts from page 1, and onPageLoaded then replaces the list.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                loadPage(page);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page number is advanced before the request and is rolled back in loadPage if
                // the load fails.
                page++;
                loadPage(page);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // The self user is read once here, so later profile changes do not affect the city check
        // inside convert.
        TUser user = SelfRepository.getInstance().getSelfUser();
        adapter = new BaseQuickAdapter<RoomMemberList2.Member, BaseViewHolder>(R.layout.app_item_visitor_user) {
            @Override
            public void convert(@NotNull BaseViewHolder holder, RoomMemberList2.Member item) {
                GlideHelper.getInstance().loadImage(getContext(), item.getUser().getPortrait(), holder.getView(R.id.iv_user_avatar), null);
                holder.setText(R.id.tv_user_name, item.getUser().getNickName());

                // Builds the info line from city, country name and job, putting " | " only between
                // parts that are present. For example, a row with no city, a country and a job
                // gives "country | job". City is added only when the captured self user has gender
                // 0.
                StringBuffer sb = new StringBuffer();
                if (user != null && user.getGender() == 0 && item.getExtendInfo() != null && item.getExtendInfo().getCity() != null) {
                    sb.append(item.getExtendInfo().getCity());
                }

                TUserExtendInfo userExtendInfo = item.getExtendInfo();
                if (userExtendInfo != null) {
                    DictBundle dictGroup = DictHelper.buildDictGroup(userExtendInfo.getAttributes());
                    if (dictGroup != null && dictGroup.getCountryDict() != null) {
                        if (!TextUtils.isEmpty(sb)) {
                            sb.append(" | ");
                        }
                        sb.append(dictGroup.getCountryDict().getName());
                    }
                }
                if (!TextUtils.isEmpty(item.getUser().getJob())) {
                    if (!TextUtils.isEmpty(sb)) {
                        sb.append(" | ");
                    }
                    sb.append(item.getUser().getJob());
                }
                holder.setText(R.id.tv_user_info, sb);
                // When the info line is empty, the larger margins (24dp above the name, 30dp below
                // the time) make up for the missing text. Otherwise both margins are 16dp.
                if (sb.length() == 0) {
                    LayoutUtils.setMarginTop(holder.getView(R.id.tv_user_name), 24F);
                    LayoutUtils.setMarginBottom(holder.getView(R.id.tv_time), 30F);
                } else {
                    LayoutUtils.setMarginTop(holder.getView(R.id.tv_user_name), 16F);
                    LayoutUtils.setMarginBottom(holder.getView(R.id.tv_time), 16F);
                }
                // setGone(true) hides each badge when its flag is false.
                holder.setGone(R.id.iv_is_authentication, !item.getUser().getIsCertified());
                holder.setGone(R.id.iv_real_authentication, !item.getUser().getIsRealPerson());
                holder.setText(R.id.tv_time, DateUtils.format(item.getJoinTime(), "yyyy-MM-dd HH:mm"));
                // The value from getLevel is shown between the visit prefix and suffix strings,
                // highlighted in its own color.
                SpanTextBuilder.with(holder.getView(R.id.tv_visit_num))
                        .append(MyVisitorListActivity.this.getString(R.string.app_activity_user_visitor_visit_prefix))
                        .append(String.valueOf(item.getLevel()))
                        .setForegroundColor(Color.parseColor("#F84F88"))
                        .append(MyVisitorListActivity.this.getString(R.string.app_activity_user_visitor_visit_suffix))
                        .create();
            }
        };
        // Opens the tapped visitor's home page using that visitor's user id.
        adapter.setOnItemClickListener((quickAdapter, view, position) -> {
            RoomMemberList2.Member member = adapter.getItem(position);
            ActivityNavigator.getInstance().openUserHome(this, member.getUser().getUserId());
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * Runs on the main thread, so it can touch views directly. A reload happens only when the mode
     * implied by the event differs from userChecked.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelfUserInfoChanged(UserHolder event) {
        final TUser user = event.getUser();
        if (user == null) {
            return;
        }
        // Same rule as in initView. For example, a list-mode user whose update shows a non-zero
        // gender and no VIP flips userChecked to false and loads the summary. A second identical
        // event then returns early.
        if (user.getGender() != 0 && !SelfRepository.getInstance().isVip()) {
            if (userChecked) {
                userChecked = false;
            } else {
                return;
            }
            emptyLayout.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.GONE);
            loadRecentVisitors();
        } else {
            if (userChecked) {
                return;
            } else {
                userChecked = true;
            }
            emptyLayout.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.GONE);
            // Entering list mode always starts again from page 1.
            page = 1;
            loadPage(page);
        }
    }
}
