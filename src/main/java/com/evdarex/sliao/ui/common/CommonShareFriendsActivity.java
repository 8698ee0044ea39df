/*
 * Lets the user pick friends from a paged list and share either a user profile or a feed item with
 * them. initData reads the share type and payload from saved state or the launch extras, and for a
 * profile share it fetches the target user; initView wires the views and loads the first page.
 * Pages come from UserRepository.getFriends, keyed by the id of the last user seen, and
 * onFriendsLoaded replaces or appends rows depending on whether lastUserId is still null. Ticked
 * friends live in selectedUserIds, which both the click handler and the row binder read, so ticks
 * survive row recycling.
 */
package com.evdarex.sliao.ui.common;

import com.chad.library.adapter.base.BaseQuickAdapter;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.display.DensityUtils;
import app.display.GlideHelper;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lsx.siyu.R;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.proxy.beans.SelfInfo;
import com.evdarex.sliao.util.LevelIconTable;
import com.evdarex.uikit.activity.BaseActivity;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import app.config.ActivityNavigator;

import com.uber.autodispose.AutoDispose;

import locator.ServiceLocator;

import errors.ErrorConsumer;

import app.model3.NoticeItem;
import app.model3.UserItem;

import schedulers.SchedulerProvider;

import app.peltelor.repository.SelfRepository;
import app.peltelor.repository.UserRepository;

import java.util.ArrayList;
import java.util.List;

// 分享给好友
public class CommonShareFriendsActivity extends BaseActivity {
    /**
     * Both keys serve the launch extras and the saved instance state, so initData can read either
     * bundle the same way.
     */
    public static final String typeExtra = CommonShareFriendsActivity.class.getName() + ".type";
    public static final String contentExtra = CommonShareFriendsActivity.class.getName() + ".content";

    public ImageView backView;
    public TextView myPartyView;
    public RecyclerView peopleList;
    public SmartRefreshLayout refreshLayout;

    public Long selfUserId;//自己的id
    /**
     * Only 0 is checked; any other value is handled as a feed share in onShareClick, initData and
     * onSaveInstanceState alike.
     */
    public int shareType;//分享类型 0为主页，1为首页动态
    public UserItem contentParam;//主页分享的参数
    public NoticeItem shareContent;//首页分享的参数
    public TUser targetUser;//被分享的对象

    /**
     * Paging cursor: while null, the next result replaces the list; otherwise it is the user id
     * that the next page starts after, taken from the 20th row of a full page.
     */
    public Long lastUserId;
    /**
     * Ids of ticked friends in tap order; an id is added on tick and its first match removed on
     * untick.
     */
    public final List<Long> selectedUserIds = new ArrayList<>();
    public final int pageSize = 20;

    public BaseQuickAdapter<TUser, BaseViewHolder> friendsAdapter;

    // Whether the request that is finishing was a first page or a refresh.
    private boolean finishingFirstPage;

    //获取目标用户
    private void setTargetUser(TUser targetUser) throws Exception {
        this.targetUser = targetUser;
    }

    //加载结束
    private void finishLoading() throws Exception {
        // A request made with a null cursor was a first page or a refresh, so the header is
        // finished; otherwise the footer is finished. This runs from doFinally, so it also runs on
        // error.
        if (finishingFirstPage) {
            refreshLayout.finishLoadMore();
        } else {
            refreshLayout.finishRefresh();
        }
        // The empty view is installed once the first load ends and kept afterwards, so it can only
        // show after data have been requested.
        if (friendsAdapter.getEmptyLayout() == null || friendsAdapter.getEmptyLayout().getChildCount() == 0) {
            friendsAdapter.setEmptyView(R.layout.app_recyclerview_empty);
        }
    }

    //返回
    private void onBackClick(View v) {
        finish();
    }

    //分享
    private void onShareClick(View v) {
        // Nothing is sent while no one is ticked; a toast asks the user to pick someone.
        if(selectedUserIds.size() == 0){
            ServiceLocator.get(ErrorConsumer.class).showToast(R.string.app_common_share_people);
            return;
        }
        // Type 0 sends the profile payload and the fetched target user; any other type sends the
        // feed item's id, content and title.
        if(shareType == 0){
            shareProfileToUsers(selectedUserIds, targetUser, contentParam.getId(), contentParam.getAvatar(), contentParam.getName());
        }else {
            shareMediaToUsers(selectedUserIds, shareContent.getId(), shareContent.getContent(), shareContent.getTitle());
        }
    }

    //刷新
    private void onRefresh(RefreshLayout e) {
        // The cursor is cleared after the request starts but before its result arrives on the main
        // thread, so onFriendsLoaded still sees null and replaces the list instead of appending.
        loadFriends(null);
        lastUserId = null;
    }

    //加载下一页
    private void onLoadMore(RefreshLayout e) {
        // Continues from the cursor left by the last full page.
        loadFriends(lastUserId);
    }

    //Item点击
    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        TUser tUser = (TUser) adapter.getItem(position);
        int id = view.getId();
        if (id == R.id.ll_select) {
            // The tick is a child of the tapped container, so it is looked up from the clicked
            // view; its selected state decides whether this tap adds or removes the id.
            View ivSelect = view.findViewById(R.id.iv_select);
            if (ivSelect.isSelected()) {
                ivSelect.setSelected(false);
                for (int i = 0; i < selectedUserIds.size(); i++) {
                    // This compares the id values.
                    if (selectedUserIds.get(i).equals(tUser.getUserId())) {
                        selectedUserIds.remove(i);
                        break;
                    }
                }
            } else {
                ivSelect.setSelected(true);
                selectedUserIds.add(tUser.getUserId());
            }
        } else if (id == R.id.iv_user_header) {
            // Tapping the avatar opens that user's home page instead of toggling the tick.
            ActivityNavigator.getInstance().openUserHome(this, tUser.getUserId());
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_common_share_friends;
    }

    @Override
    public int getImmersionViewId() {
        return R.id.vw_status;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Saved state wins over the launch extras because onSaveInstanceState writes the same
        // keys; a missing type reads as 0.
        Bundle initBundle = savedInstanceState != null ? savedInstanceState : getIntent().getExtras();
        shareType = initBundle.getInt(typeExtra);
        if(shareType == 0){
            contentParam = initBundle.getParcelable(contentExtra);
            if(contentParam != null){
                // The target user arrives asynchronously through setTargetUser; until then
                // targetUser is null.
                loadShareTarget(contentParam.getId());
            }
        }else {
            shareContent = initBundle.getParcelable(contentExtra);
        }

        SelfInfo.SelfUserInfo selfUserInfo = SelfRepository.getInstance().getSelfInfo();
        // With no cached self info, selfUserId stays null and that null is passed to getFriends.
        if(selfUserInfo != null){
            selfUserId = selfUserInfo.getUserId();
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        backView = findViewById(R.id.iv_return);//返回
        myPartyView = findViewById(R.id.tv_my_party);//我的派对
        peopleList = findViewById(R.id.rv_people);
        refreshLayout = findViewById(R.id.srl_refresh);

        backView.setOnClickListener(v -> onBackClick(v));
        myPartyView.setOnClickListener(v -> onShareClick(v));
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        refreshLayout.setOnRefreshListener(e -> onRefresh(e));
        refreshLayout.setOnLoadMoreListener(e -> onLoadMore(e));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        peopleList.setLayoutManager(layoutManager);
        (friendsAdapter = new BaseQuickAdapter<TUser, BaseViewHolder>(R.layout.app_item_find_share_friends) {
            @Override
            public void convert(BaseViewHolder helper, TUser item) {
                GlideHelper.getInstance().loadSized(CommonShareFriendsActivity.this, item.getPortrait(), helper.getView(R.id.iv_user_header), R.mipmap.app_tx_moren, DensityUtils.dp2px(52.0F), DensityUtils.dp2px(52.0F), null);
                helper.setText(R.id.tv_user_name, item.getNickName());
                // The tick is rebound from selectedUserIds on every bind, so a recycled row shows
                // its own item's state, not the previous item's.
                helper.getView(R.id.iv_select).setSelected(selectedUserIds.contains(item.getUserId()));
                GlideHelper.getInstance().loadResource(getContext(), LevelIconTable.getInstance().getCharmIcon(item.getCharmLvl()), helper.getView(R.id.iv_charmc_level), null);
                GlideHelper.getInstance().loadResource(getContext(), LevelIconTable.getInstance().getVipIcon(item.getLevel()), helper.getView(R.id.iv_wealth_level), null);
            }

        }).addChildClickViewIds(R.id.ll_select, R.id.iv_user_header);
        // Only the two ids registered above raise child clicks: the select area and the avatar.
        friendsAdapter.setOnItemChildClickListener((adapter, view, position) -> onItemChildClick(adapter, view, position));

        peopleList.setAdapter(friendsAdapter);
        lastUserId = null;
        // The first page loads with a null cursor, so its result replaces the list.
        loadFriends(lastUserId);
    }

    //获取被分享人
    public final void loadShareTarget(Long userId){
        UserRepository.getInstance().fetchUserWithFallback(userId)
                .observeOn(SchedulerProvider.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(tUser -> setTargetUser(tUser), ServiceLocator.get(ErrorConsumer.class)::handleError);
    }
    //加载好友列表
    public final void loadFriends(Long lastId){
        // Captured per request, so doFinally reports the kind of this request even if another has
        // started meanwhile.
        final boolean firstPage = lastId == null;
        UserRepository.getInstance().getFriends(selfUserId, lastId, pageSize)
                .observeOn(SchedulerProvider.mainThread())
                .doFinally(() -> {
                    // Set right before finishLoading, which reads it; the field has meaning only
                    // inside that call.
                    finishingFirstPage = firstPage;
                    finishLoading();
                })
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(friends -> onFriendsLoaded(friends), ServiceLocator.get(ErrorConsumer.class)::handleError);
    }
    //好友列表加载成功
    public final void onFriendsLoaded(List<TUser> friends) {
        // Example: a first page of 20 rows sets the list and moves the cursor to row 20's id; a
        // later page of 7 rows is appended and paging stops. An empty first page clears the list
        // and also stops paging.
        if (lastUserId == null) {
            friendsAdapter.setList(friends);
        } else {
            friendsAdapter.addData(friends);
        }
        if (friends.size() < pageSize) {
            refreshLayout.setNoMoreData(true);
        }else {
            // Index pageSize - 1 is the 20th row, whose id becomes the next cursor.
            lastUserId = friends.get(pageSize - 1).getUserId();
        }
    }

    public final void shareProfileToUsers(List<Long> userIds, TUser targetUser, long id, String portrait, String nickName){
    }

    public final void shareMediaToUsers(List<Long> userIds, long id, String portrait, String nickName){
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(typeExtra, shareType);
        if(shareType == 0){
            outState.putParcelable(contentExtra, contentParam);
        }else {
            outState.putParcelable(contentExtra, shareContent);
        }
    }

    /**
     * Static entry that forwards to the private click handler, so code outside the class can start
     * a share.
     */
    public static void onShareClick(CommonShareFriendsActivity activity, View v) {
        activity.onShareClick(v);
    }
}
