package com.evdarex.sliao.ui.message.family;

import com.chad.library.adapter.base.BaseQuickAdapter;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lsx.siyu.R;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.evdarex.sliao.ui.widget.CustomActionBar;
import com.evdarex.uikit.activity.BaseActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.beans.UserListResponse;
import app.display.GlideHelper;
import app.peltelor.repository.UserListBuilder;
import errors.ErrorConsumer;
import locator.ServiceLocator;
import io.reactivex.Single;
import response.ApiResponse;
import schedulers.SchedulerProvider;
import ui.family.click.FamilyApplyListFirstClickListener;
import ui.family.click.FamilyApplyListSecondClickListener;
import ui.family.click.FamilyApplyListTextClickListener;
import ui.family.click.FamilyApplyListThirdClickListener;

import static androidx.lifecycle.Lifecycle.Event.ON_DESTROY;
import static com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from;
import static com.uber.autodispose.AutoDispose.autoDisposable;

/**
 * The applications waiting to join one family, for its owner and managers: in select mode some or
 * all of them are picked and agreed to (the applicants join) or refused (the applications go).
 */
public class FamilyApplyListActivity extends BaseActivity {
    public static final String EXTRA_FAMILY_ID = FamilyApplyListActivity.class.getName() + ".family_id";
    public static final int PAGE_SIZE = 20;

    public CustomActionBar actionBar;
    public SmartRefreshLayout refreshLayout;
    public RecyclerView applyListView;
    public View operateLayout;
    public TextView selectAllText;
    public TextView noAgreeAllText;
    public TextView agreeAllText;
    public BaseQuickAdapter<UserListResponse.UserItem, BaseViewHolder> applyAdapter;

    public long familyId;
    public boolean selectMode;
    /** Ids of the selected applications. */
    public final Set<Long> selectedIds = new HashSet<>();

    public static Bundle createArguments(long familyId) {
        Bundle arguments = new Bundle();
        arguments.putLong(EXTRA_FAMILY_ID, familyId);
        return arguments;
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_family_apply_list;
    }

    @Override
    public int getStatusViewId() {
        return R.id.vw_status;
    }

    @Override
    public void initData(@Nullable Bundle savedState) {
        super.initData(savedState);
        Bundle bundle = savedState != null ? savedState : getIntent().getExtras();
        familyId = bundle.getLong(EXTRA_FAMILY_ID);
    }

    @Override
    public void initView(@Nullable Bundle savedState) {
        super.initView(savedState);
        actionBar = findViewById(R.id.actionbar);
        refreshLayout = findViewById(R.id.srl_refresh);
        applyListView = findViewById(R.id.rv_apply);
        operateLayout = findViewById(R.id.ll_operate);
        selectAllText = findViewById(R.id.tv_select_all);
        noAgreeAllText = findViewById(R.id.tv_no_agree_all);
        agreeAllText = findViewById(R.id.tv_agree_all);

        actionBar.setStyleAndMenu(getString(R.string.app_family_apply_list_title), getString(R.string.app_family_apply_select),
                new FamilyApplyListTextClickListener(this, actionBar.getHeaderMenuText()));
        noAgreeAllText.setOnClickListener(new FamilyApplyListFirstClickListener(this));
        agreeAllText.setOnClickListener(new FamilyApplyListSecondClickListener(this));
        selectAllText.setOnClickListener(new FamilyApplyListThirdClickListener(this));

        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        refreshLayout.setOnRefreshListener(this::onRefresh);
        refreshLayout.setOnLoadMoreListener(this::onLoadMore);

        applyAdapter = new BaseQuickAdapter<UserListResponse.UserItem, BaseViewHolder>(R.layout.app_item_family_apply_list) {
            @Override
            public void convert(BaseViewHolder holder, UserListResponse.UserItem item) {
                // An applicant whose profile did not come back shows its words only.
                if (item.getUser() != null) {
                    GlideHelper.getInstance().loadImage(FamilyApplyListActivity.this, item.getUser().getPortrait(), holder.getView(R.id.iv_user_avatar), null);
                    holder.setText(R.id.tv_user_name, item.getUser().getNickName());
                }
                holder.setText(R.id.tv_apply_content, item.getName());
                holder.setGone(R.id.iv_select_icon, !selectMode);
                holder.setImageResource(R.id.iv_select_icon, selectedIds.contains(item.getId())
                        ? R.mipmap.app_user_selection_icon_ok : R.mipmap.app_user_selection_icon_no);
            }
        };
        applyAdapter.setOnItemClickListener(this::onApplyItemClick);
        applyListView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        applyListView.setAdapter(applyAdapter);
        updateSelectMode();
        loadApplies(null);
    }

    /** Refuses the selected applications. */
    public static void onNoAgreeAllClickStatic(FamilyApplyListActivity activity, View v) {
        activity.handleSelected(false);
    }

    /** Agrees to the selected applications. */
    public static void onAgreeAllClickStatic(FamilyApplyListActivity activity, View v) {
        activity.handleSelected(true);
    }

    /** Selects every application listed, or none when all are selected already. */
    public static void onSelectAllClickStatic(FamilyApplyListActivity activity, View v) {
        List<UserListResponse.UserItem> items = activity.applyAdapter.getData();
        if (activity.selectedIds.size() == items.size()) {
            activity.selectedIds.clear();
        } else {
            for (UserListResponse.UserItem item : items) activity.selectedIds.add(item.getId());
        }
        activity.applyAdapter.notifyDataSetChanged();
    }

    /** Enters or leaves select mode; the title bar's word tells which a tap does next. */
    public static void onSelectModeClickStatic(FamilyApplyListActivity activity, TextView textView, View v) {
        activity.selectMode = !activity.selectMode;
        activity.selectedIds.clear();
        textView.setText(activity.selectMode ? R.string.app_common_cancel : R.string.app_family_apply_select);
        activity.updateSelectMode();
    }

    public final void updateSelectMode() {
        operateLayout.setVisibility(selectMode ? View.VISIBLE : View.GONE);
        applyAdapter.notifyDataSetChanged();
    }

    private void onApplyItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        if (!selectMode) return;
        long id = applyAdapter.getItem(position).getId();
        if (!selectedIds.remove(id)) selectedIds.add(id);
        applyAdapter.notifyItemChanged(position);
    }

    /** Sends the selected applications' ids; once answered they leave the list. Nothing selected sends nothing. */
    public final void handleSelected(boolean agree) {
        if (selectedIds.isEmpty()) return;
        List<Long> ids = new ArrayList<>(selectedIds);
        Single<? extends ApiResponse<?>> request = agree
                ? UserListBuilder.initInstance().agreeFamilyApply(familyId, ids)
                : UserListBuilder.initInstance().ignoreFamilyApply(familyId, ids);
        request.subscribeOn(SchedulerProvider.io())
                .observeOn(SchedulerProvider.mainThread())
                .as(autoDisposable(from(this, ON_DESTROY)))
                .subscribe(response -> onHandled(ids), ServiceLocator.get(ErrorConsumer.class)::accept);
    }

    private void onHandled(List<Long> ids) {
        List<UserListResponse.UserItem> left = new ArrayList<>();
        for (UserListResponse.UserItem item : applyAdapter.getData()) {
            if (!ids.contains(item.getId())) left.add(item);
        }
        selectedIds.removeAll(ids);
        applyAdapter.setList(left);
    }

    /** A null lastId loads the first page; otherwise the page after that application. */
    public final void loadApplies(Long lastId) {
        UserListBuilder.initInstance().loadRecordList(familyId, lastId, PAGE_SIZE)
                .observeOn(SchedulerProvider.mainThread())
                .doFinally(this::finishLoading)
                .as(autoDisposable(from(this, ON_DESTROY)))
                .subscribe(result -> onAppliesLoaded(lastId, result), ServiceLocator.get(ErrorConsumer.class)::accept);
    }

    private void onAppliesLoaded(Long lastId, UserListResponse result) throws Exception {
        if (lastId == null) {
            selectedIds.clear();
            applyAdapter.setList(result.getItems());
        } else {
            applyAdapter.addData(result.getItems());
        }
        // a page shorter than the size asked for is the last one
        refreshLayout.setNoMoreData(result.getItems().size() < PAGE_SIZE);
    }

    private void finishLoading() throws Exception {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    private void onRefresh(RefreshLayout refreshLayout) {
        loadApplies(null);
    }

    private void onLoadMore(RefreshLayout refreshLayout) {
        List<UserListResponse.UserItem> items = applyAdapter.getData();
        loadApplies(items.isEmpty() ? null : items.get(items.size() - 1).getId());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong(EXTRA_FAMILY_ID, familyId);
    }
}
