/*
 * Lists family members passed in by the caller and lets the viewer remove a member or open a
 * member's home page. The member list, the viewer's id, the guild id and the type arrive as
 * extras. onSaveInstanceState writes them back under the same keys, so initParams restores them on
 * recreation. The list is never reloaded from the network: pull-to-refresh only ends its
 * animation. Removing a member sends a request with the guild id and the member's user id, and on
 * success deletes the row locally.
 */
package com.evdarex.sliao.ui.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import response.ApiResponse;
import app.display.GlideHelper;
import app.config.ActivityNavigator;
import app.peltelor.repository.ShopDataRepository;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lsx.siyu.R;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.sliao.ui.widget.CustomActionBar;
import com.evdarex.uikit.activity.BaseActivity;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;

import com.uber.autodispose.AutoDispose;
import locator.ServiceLocator;
import errors.ErrorConsumer;

import neg0.CountFormatter;

import org.jetbrains.annotations.NotNull;

import schedulers.SchedulerProvider;

import com.chad.library.adapter.base.BaseQuickAdapter;

public class FamilyMembersActivity extends BaseActivity {
    /**
     * The keys are prefixed with the class name; the same keys serve as intent extras and as
     * saved-state entries.
     */
    public static final String TYPE_KEY = FamilyMembersActivity.class.getName() + ".type";
    public static final String TUSER_LIST_KEY = FamilyMembersActivity.class.getName() + ".tUserList";
    public static final String SELF_ID_KEY = FamilyMembersActivity.class.getName() + ".selfId";
    public static final String GUILD_ID_KEY = FamilyMembersActivity.class.getName() + ".guildId";
    // 1 hides the remove button for every member
    public int type;
    /**
     * The row whose user id equals this value never shows the remove button.
     */
    public long selfId;
    public long guildId;
    public ArrayList<TUser> tUserList;
    public CustomActionBar actionBar;

    public SmartRefreshLayout refreshLayout;
    public RecyclerView memberList;

    public BaseQuickAdapter<TUser, BaseViewHolder> adapter;

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_family_members;
    }

    @Override
    public int getImmersionViewId() {
        return R.id.vw_status;
    }

    @Override
    public void initParams(Bundle savedInstanceStateOrArguments) {
        super.initParams(savedInstanceStateOrArguments);
        // When no bundle is given, the values come from the launching intent's extras. A missing
        // key reads as 0 for the numbers and null for the list.
        if (savedInstanceStateOrArguments == null) {
            savedInstanceStateOrArguments = getIntent().getExtras();
        }
        type = savedInstanceStateOrArguments.getInt(TYPE_KEY);
        tUserList = savedInstanceStateOrArguments.getParcelableArrayList(TUSER_LIST_KEY);
        selfId = savedInstanceStateOrArguments.getLong(SELF_ID_KEY);
        guildId = savedInstanceStateOrArguments.getLong(GUILD_ID_KEY);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        actionBar = findViewById(R.id.actionbar);
        refreshLayout = findViewById(R.id.srl_refresh);
        memberList = findViewById(R.id.rv_family_members);
        actionBar.setStyle(getString(R.string.app_family_members_title));
        initViews();
    }


    public final void initViews() {
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        // No-more-data is set from the start because all members come from the extras, so the
        // footer never loads anything.
        refreshLayout.setNoMoreData(true);
        refreshLayout.setOnRefreshListener(event -> onRefresh(event));
        memberList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        adapter = new BaseQuickAdapter<TUser, BaseViewHolder>(R.layout.app_item_family_members) {

            @Override
            public void convert(@NotNull BaseViewHolder baseViewHolder, TUser item) {
                // The avatar goes into iv_notice, which is also the child view whose click opens
                // that user's home page.
                GlideHelper.getInstance().loadImage(FamilyMembersActivity.this, item.getPortrait(), baseViewHolder.getView(R.id.iv_notice), null);
                baseViewHolder.setText(R.id.tv_family_member_name, item.getNickName());
                // Shows the chat number, or the numeric user id when the chat number is empty; for
                // example, an empty chat number with user id 42 passes "42" to the formatter.
                baseViewHolder.setText(R.id.tv_family_member_id, CountFormatter.formatLocalized(FamilyMembersActivity.this.getString(R.string.app_mine_id), TextUtils.isEmpty(item.getChatNo()) ? String.valueOf(item.getUserId()) : item.getChatNo()));
                // recycled rows may still have the button hidden
                baseViewHolder.setGone(R.id.ll_right, false);
                // Both checks can only hide the button, so either condition alone hides it.
                if (item.getUserId() == selfId)
                    baseViewHolder.setGone(R.id.ll_right, true);
                if (type == 1)
                    baseViewHolder.setGone(R.id.ll_right, true);


            }
        };
        adapter.setList(tUserList);
        // Only these two child views raise child clicks; other taps on the row do nothing.
        adapter.addChildClickViewIds(R.id.ll_right);
        adapter.addChildClickViewIds(R.id.iv_notice);
        adapter.setOnItemChildClickListener((adapter, view, position) -> onItemChildClicked(adapter, view, position));
        memberList.setAdapter(adapter);

    }

    private void onItemChildClicked(BaseQuickAdapter<?, ?> adapter, View itemView, int position) {
        switch (itemView.getId()) {
            case R.id.ll_right:
                removeMember(position);
                break;
            case R.id.iv_notice:
                ActivityNavigator.getInstance().openUserHome(this, this.adapter.getItem(position).getUserId());
                break;
        }
    }

    public final void removeMember(int position) {
        // The member is captured as an object rather than a position, so the reply can locate it
        // even if rows have shifted in the meantime.
        TUser member = this.adapter.getData().get(position);
        // On failure the error goes to ErrorConsumer and the row stays in the list.
        ShopDataRepository.getInstance().fetchGuildMembers(guildId, member.getUserId())
                .subscribeOn(SchedulerProvider.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(s -> onMemberRemoved(this.adapter.getData().indexOf(member), s),
                        ServiceLocator.get(ErrorConsumer.class)::accept);
    }

    /**
     * The position is looked up from the member when the reply arrives; a member no longer in the
     * list is skipped.
     */
    private void onMemberRemoved(int position, ApiResponse s) throws Exception {
        if (position < 0) {
            return;
        }
        // Removes the row from the adapter's data first and then notifies the removal at that
        // position, so the rows below shift up.
        adapter.getData().remove(position);
        adapter.notifyItemRemoved(position);
        // Row 0 is notified with the new member count as its change payload.
        adapter.notifyItemChanged(0, adapter.getData().size());
        // When the last member is removed, the empty view is set, and only if none is already in
        // place.
        if (adapter.getData().isEmpty()) {
            if (adapter.getEmptyLayout() == null || adapter.getEmptyLayout().getChildCount() == 0) {
                adapter.setEmptyView(R.layout.app_recyclerview_empty);
            }
        }
    }

    private void onRefresh(RefreshLayout refreshEvent) {
        // Only ends the refresh animation after 1000 ms; the list is not reloaded.
        refreshLayout.finishRefresh(1000);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written under the same keys that initParams reads, so a recreated screen gets back the
        // same type, list and ids.
        outState.putInt(TYPE_KEY, type);
        outState.putParcelableArrayList(TUSER_LIST_KEY, tUserList);
        outState.putLong(SELF_ID_KEY, selfId);
        outState.putLong(GUILD_ID_KEY, guildId);

    }

}
