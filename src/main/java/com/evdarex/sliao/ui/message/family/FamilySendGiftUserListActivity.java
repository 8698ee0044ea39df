/*
 * Shows a paged list of family members and lets the user pick gift recipients, listing the picks
 * in a horizontal strip and returning them to the caller. initData reads the family id and
 * starting selection, initView wires the views and loads page 1, and refresh and load-more
 * gestures call loadPage, whose result either replaces or extends the member list. Both adapters
 * read the same selectedUsers list, so each click handler changes that list and then notifies both
 * adapters. Confirming passes the selection back with RESULT_OK and closes the screen.
 */
package com.evdarex.sliao.ui.message.family;

import com.chad.library.adapter.base.BaseQuickAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.display.GlideHelper;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lsx.siyu.R;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.proxy.beans.SelfInfo;
import com.evdarex.sliao.ui.widget.CustomActionBar;
import com.evdarex.uikit.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.uber.autodispose.AutoDispose;

import locator.ServiceLocator;

import errors.ErrorConsumer;

import neg0.CountFormatter;

import org.jetbrains.annotations.Nullable;

import schedulers.SchedulerProvider;

import app.peltelor.repository.SelfRepository;
import app.peltelor.repository.UserListBuilder;

import app.beans.RoomMemberList;

public class FamilySendGiftUserListActivity extends BaseActivity {
    /**
     * Keys are prefixed with the class name; createArguments, initData and onSaveInstanceState
     * must all use these same keys.
     */
    public static final String FAMILY_ID_KEY = FamilySendGiftUserListActivity.class.getName() + ".family_id";
    public static final String SELECTION_USERS_KEY = FamilySendGiftUserListActivity.class.getName() + ".selection_users";

    public CustomActionBar actionBar;
    public SmartRefreshLayout refreshLayout;
    public RecyclerView userListView;
    public RecyclerView selectionListView;
    public Button confirmButton;

    public BaseQuickAdapter<TUser, BaseViewHolder> userAdapter;
    public BaseQuickAdapter<TUser, BaseViewHolder> selectionAdapter;

    public long familyId;
    /**
     * The selection adapter is built over this list, and the click handlers change it directly and
     * then only send notify calls, so they expect it to be non-null once initData has run.
     */
    public ArrayList<TUser> selectedUsers;
    /**
     * One-based number of the last page that loaded successfully.
     */
    public int page = 1;

    /**
     * Builds the extras the caller puts on the launching intent; initData reads them back under
     * the same keys.
     */
    public static Bundle createArguments(long familyId, ArrayList<TUser> initSelection){
        Bundle args = new Bundle();
        args.putLong(FAMILY_ID_KEY, familyId);
        args.putParcelableArrayList(SELECTION_USERS_KEY, initSelection);
        return args;
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_family_send_gift_user_list;
    }

    @Override
    public int getStatusViewId() {
        return R.id.vw_status;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Saved state is read before the intent extras, so after recreation the user's edited
        // selection wins over the starting one.
        Bundle actualArgs = savedInstanceState;
        if (actualArgs == null){
            actualArgs = getIntent().getExtras();
        }
        if (actualArgs != null){
            familyId = actualArgs.getLong(FAMILY_ID_KEY);
            selectedUsers = actualArgs.getParcelableArrayList(SELECTION_USERS_KEY);
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        actionBar = findViewById(R.id.actionbar);
        refreshLayout = findViewById(R.id.srl_refresh);
        userListView = findViewById(R.id.rv_user);
        selectionListView = findViewById(R.id.rv_selection_user);
        confirmButton =findViewById(R.id.btn_confirm);

        actionBar.setLeftStyle(getString(R.string.app_family_send_gift_list));

        //下拉刷新
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        //上拉加载
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        //刷新加载更多事件
        refreshLayout.setOnRefreshListener(this::onRefresh);
        refreshLayout.setOnLoadMoreListener(this::onLoadMore);

        userAdapter = new BaseQuickAdapter<TUser, BaseViewHolder>(R.layout.app_item_square_user_list) {
            @Override
            public void convert(BaseViewHolder holder, TUser user) {
                GlideHelper.getInstance().loadImage(FamilySendGiftUserListActivity.this, user.getPortrait(), holder.getView(R.id.iv_user_avatar), null);
                holder.setText(R.id.tv_user_name, user.getNickName());
                holder.setGone(R.id.iv_is_vip, !user.isVip());
                // The check icon follows whether this row's user is in selectedUsers, so the row
                // must be redrawn whenever that list changes.
                holder.setImageResource(R.id.iv_select_icon, selectedUsers.contains(user) ? R.mipmap.app_user_selection_icon_ok : R.mipmap.app_user_selection_icon_no);
            }
        };
        userAdapter.setOnItemClickListener(this::onUserItemClick);
        userListView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        userListView.setAdapter(userAdapter);

        selectionAdapter = new BaseQuickAdapter<TUser, BaseViewHolder>(R.layout.app_item_square_user_list_selection_user, selectedUsers) {
            @Override
            public void convert(BaseViewHolder holder, TUser user) {
                GlideHelper.getInstance().loadImage(FamilySendGiftUserListActivity.this, user.getPortrait(), holder.getView(R.id.iv_user_avatar), null);
            }
        };
        selectionAdapter.setOnItemClickListener(this::onSelectedUserItemClick);
        selectionListView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        selectionListView.setAdapter(selectionAdapter);

        confirmButton.setOnClickListener(v -> confirmSelection(v));
        // Loads the first page on open; later pages come only from the refresh layout listeners.
        loadPage(page);
    }

    public void confirmSelection(View v) {
        // With no selection the activity closes without calling setResult, so the caller gets the
        // default cancelled result.
        if (selectedUsers != null) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            //把返回数据存入Intent
            bundle.putParcelableArrayList("user_list_data", selectedUsers);
            intent.putExtras(bundle);
            //设置返回数据
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    public final void loadPage(int pageNo) {
        // Asks for page pageNo with 20 items per page; onUsersLoaded compares against the same 20
        // to detect the last page. doFinally stops the spinners on success or error, and
        // AutoDispose ends the subscription at ON_DESTROY.
        UserListBuilder.initInstance().loadGiftRecords(familyId, pageNo, 20, 0)
                .subscribeOn(SchedulerProvider.get())
                .doFinally(this::finishLoading)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(result -> onUsersLoaded(pageNo, result),
                        ServiceLocator.get(ErrorConsumer.class)::accept);
    }

    private void onUsersLoaded(int pageNo, RoomMemberList result) throws Exception {
        final SelfInfo.SelfUserInfo userInfo = SelfRepository.getInstance().getSelfInfo();
        // Without the signed-in user's info the page is dropped and page is not advanced.
        if (userInfo == null) return;

        // Copies the members except the signed-in user, so a page can hold one row fewer than the
        // server returned.
        List<TUser> list = new ArrayList<TUser>(result.getMembers().size());
        for (RoomMemberList.MemberItem item: result.getMembers()) {
            if (item.getUser().getUserId() != userInfo.getUserId()){
                list.add(item.getUser());
            }
        }
        // Page 1 replaces the rows (first load and pull-to-refresh); later pages are appended.
        if (pageNo == 1) {
            userAdapter.setNewData(list);
        }else {
            userAdapter.addData(list);
        }
        // page advances only here, after a successful load, so a failed load-more retries the same
        // page number. The last-page check uses the raw member count: 20 members with the user
        // removed gives 19 rows but still allows more.
        page = pageNo;
        // a page shorter than the requested size is the last one
        refreshLayout.setNoMoreData(result.getMembers().size() < 20);
    }

    private void finishLoading() throws Exception {
        // Both are ended because this runs for either gesture and does not know which one started
        // the load.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    private void onRefresh(RefreshLayout refreshlayout) {
        // page is reset before the request, and only page 1 data replaces the list.
        page = 1;
        loadPage(page);
    }

    private void onLoadMore(RefreshLayout refreshlayout) {
        loadPage(page + 1);
    }

    private void onUserItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        TUser clickItem = userAdapter.getItem(position);
        int index = -1;
        // Searches the selection by userId; a match means this tap deselects.
        for (int i = 0, n = selectedUsers.size(); i < n; i++) {
            if (selectedUsers.get(i).getUserId() == clickItem.getUserId()) {
                index = i;
                break;
            }
        }
        if (index == -1) {
            selectedUsers.add(clickItem);
            // New picks go at the end, so the inserted position is the last index.
            selectionAdapter.notifyItemInserted(selectedUsers.size() - 1);
        } else {

            selectedUsers.remove(index);
            // The strip shows selectedUsers itself, so the list index is also the strip position.
            selectionAdapter.notifyItemRemoved(index);
        }
        // Redraws the tapped row so its check icon matches the new state.
        userAdapter.notifyItemChanged(position);
        updateConfirmButton();
    }

    private void onSelectedUserItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        TUser clickItem = selectionAdapter.getItem(position);
        // Removes the tapped pick by userId and notifies the strip at the same index.
        for (int i = 0, n = selectedUsers.size(); i < n; i++) {
            if (selectedUsers.get(i).getUserId() == clickItem.getUserId()) {
                selectedUsers.remove(i);
                selectionAdapter.notifyItemRemoved(i);
                break;
            }
        }
        // Finds the matching row in the loaded pages to clear its check icon; if that user is not
        // loaded, nothing is redrawn.
        for (int i = 0, n = userAdapter.getData().size(); i < n; i++) {
            if (userAdapter.getData().get(i).getUserId() == clickItem.getUserId()) {
                userAdapter.notifyItemChanged(i);
                break;
            }
        }
        updateConfirmButton();
    }

    public final void updateConfirmButton() {
        String format = getString(R.string.app_family_send_gift_confirm);
        // Puts the count into the localized label, for example 3 after three picks; this runs
        // after each add or remove.
        confirmButton.setText(CountFormatter.formatLocalized(format, selectedUsers.size()));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong(FAMILY_ID_KEY, familyId);
        // Saves the current selection so initData can restore it ahead of the intent extras.
        outState.putParcelableArrayList(SELECTION_USERS_KEY, selectedUsers);
    }

}
