/*
 * Shows a paged, pull-to-refresh list of ranked user entries, each row with rank, avatar, name,
 * age, gender badge and an intimacy value. The type argument picks the source: 1 requests the
 * signed-in user's list through loadFamilySigns, and any other value requests getRankList. Both
 * paths share the page field: refresh sets it to 1, load-more raises it first, and a failed
 * request rolls it back. Results replace the adapter's data on page 1 and are appended otherwise,
 * and a finally step ends both refresh indicators and shows the empty text when the adapter holds
 * nothing. initViews must run before any load, since the loaders write to the adapter and the
 * refresh layout.
 */
package app.ui.listener;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.blankj.utilcode.util.ResourceUtils;
import base.BaseFragment;
import app.beans.IntimacyRankPage;
import app.config.ActivityNavigator;
import app.display.GlideHelper;
import errors.ErrorConsumer;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import locator.ServiceLocator;
import app.peltelor.repository.UserListBuilder;
import app.peltelor.repository.UserRepository;
import schedulers.SchedulerProvider;
import neg0.CountFormatter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lsx.siyu.R;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.evdarex.datacenter.db.entity.TUser;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

import com.uber.autodispose.AutoDispose;

public class GuardianListFragment extends BaseFragment {
    /**
     * The page last requested, counted from 1. Refresh, load-more and rollBackPage all share it,
     * so it can run ahead of the data shown while a request is in flight.
     */
    public int page = 1;
    /**
     * Copied from the arguments in onCreate. The value 1 routes every load to loadMyGuardians and
     * any other value to loadGuardians; separately, 0 selects the guardian_no empty string and
     * every other value selects guardian_no_self.
     */
    public int type;
    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public TextView emptyText;
    public View emptyView;
    public BaseQuickAdapter<IntimacyRankPage.Entry, BaseViewHolder> adapter;

    /**
     * Stores i under the key type. onCreate reads it with requireArguments, which throws
     * IllegalStateException when the fragment has no arguments, so an instance made with the plain
     * constructor fails in onCreate.
     */
    public static GuardianListFragment newInstance(int i) {
        GuardianListFragment guardianListFragment = new GuardianListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", i);
        guardianListFragment.setArguments(bundle);
        return guardianListFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_fragment_guardian;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.type = requireArguments().getInt("type");
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Views are looked up before initViews and the first load, because both dereference these
        // fields.
        this.refreshLayout = findView(R.id.srl_refresh);
        this.recyclerView = findView(R.id.rv_guard);
        this.emptyText = findView(R.id.tv_context);
        initViews();
        if (this.type == 1) {
            // A fresh instance starts at page 1, so the first response replaces the data instead
            // of appending to it.
            loadMyGuardians(this.page);
        } else {
            loadGuardians(this.page);
        }
    }

    /**
     * Resolves the tapped row from adapter position i and opens that entry's user home by user id;
     * the adapter and view arguments are not used.
     */
    private void openGuardianProfile(BaseQuickAdapter quickAdapter, View view, int i) {
        ActivityNavigator.getInstance().openUserHome(requireActivity(), this.adapter.getItem(i).getUser().getUserId());
    }

    public final void initViews() {
        this.refreshLayout.setRefreshHeader(new ClassicsHeader(requireContext()));
        this.refreshLayout.setRefreshFooter(new ClassicsFooter(requireContext()));
        this.refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            // pull to refresh: reload the first page
            @Override
            public void onRefresh(RefreshLayout refreshEvent) {
                GuardianListFragment.this.page = 1;
                if (GuardianListFragment.this.type == 1) {
                    GuardianListFragment.this.loadMyGuardians(GuardianListFragment.this.page);
                } else {
                    GuardianListFragment.this.loadGuardians(GuardianListFragment.this.page);
                }
            }

            // load more: fetch the next page
            @Override
            public void onLoadMore(RefreshLayout refreshEvent) {
                // The page is incremented before the request is made, and the counter is
                // rolled back when the request fails.
                GuardianListFragment.this.page++;
                if (GuardianListFragment.this.type == 1) {
                    GuardianListFragment.this.loadMyGuardians(GuardianListFragment.this.page);
                } else {
                    GuardianListFragment.this.loadGuardians(GuardianListFragment.this.page);
                }
            }
        });
        // Orientation 1 is LinearLayoutManager.VERTICAL, and the layout is not reversed.
        this.recyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), 1, false));
        (this.adapter = new BaseQuickAdapter<IntimacyRankPage.Entry, BaseViewHolder>(R.layout.app_item_user_guard) {

            @Override
            public void convert(BaseViewHolder baseViewHolder, IntimacyRankPage.Entry entry) {
                int bindingAdapterPosition = baseViewHolder.getBindingAdapterPosition();
                TextView textView = (TextView) baseViewHolder.getView(R.id.tv_rank_num);
                TextView textView2 = (TextView) baseViewHolder.getView(R.id.tv_age);
                textView.setText(String.valueOf(entry.getRank()));
                // The highlight follows the row's adapter position, not entry.getRank(): positions
                // 0, 1 and 2 get white text (-1 is 0xFFFFFFFF) on an image background. A row at
                // position 3 takes the else branch, which resets the color and background because
                // holders are reused.
                if (bindingAdapterPosition < 3) {
                    textView.setTextColor(-1);
                    textView.setBackgroundResource(R.mipmap.app_mine_love);
                } else {
                    textView.setTextColor(Color.parseColor("#ff838a9e"));
                    textView.setBackground(null);
                }
                GlideHelper.getInstance().loadImage(GuardianListFragment.this.requireContext(), entry.getUser().getPortrait(), (ImageView) baseViewHolder.getView(R.id.iv_guard_avatar), null);
                baseViewHolder.setText(R.id.tv_guard_name, entry.getUser().getNickName());
                textView2.setText(String.valueOf(entry.getUser().getAge()));
                textView2.setVisibility(View.VISIBLE);
                // Genders 0 and 1 each get their own icon, background and text color; any other
                // value hides the age label.
                if (entry.getUser().getGender() == 0) {
                    Drawable drawable = ResourceUtils.getDrawable(R.mipmap.app_mine_fan_and_follow_nv);
                    // setCompoundDrawables draws with the bounds already on the drawable, so they
                    // are set here. The minimum width is used for both sides, which makes the icon
                    // square.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumWidth());
                    textView2.setCompoundDrawables(drawable, null, null, null);
                    textView2.setBackgroundResource(R.drawable.app_user_home_sex_bg);
                    textView2.setTextColor(Color.parseColor("#FE909A"));
                } else if (entry.getUser().getGender() == 1) {
                    Drawable drawable2 = ResourceUtils.getDrawable(R.mipmap.app_mine_fan_and_follow_nan);
                    drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumWidth());
                    textView2.setCompoundDrawables(drawable2, null, null, null);
                    textView2.setBackgroundResource(R.drawable.app_user_home_sex_nan_bg);
                    textView2.setTextColor(Color.parseColor("#88BCF3"));
                } else {
                    // This hides the reused view; it is set back to visible above on every bind.
                    textView2.setVisibility(8);
                }
                // The intimacy value goes through the pattern %.0f℃, that is, no decimal places
                // followed by a ℃ suffix.
                baseViewHolder.setText(R.id.tv_intimate_num, CountFormatter.formatLocalized("%.0f℃", Double.valueOf(entry.getInfo().getIntimacy())));
            }
        }).setOnItemClickListener((quickAdapter, view, i) -> GuardianListFragment.this.openGuardianProfile(quickAdapter, view, i));
        this.recyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), 1, false));
        this.recyclerView.setAdapter(this.adapter);
        View inflate = View.inflate(requireContext(), R.layout.app_item_mine_user_guard_empty, null);
        this.emptyView = inflate;
        ((TextView) inflate.findViewById(R.id.tv_context)).setText(getString(this.type == 0 ? R.string.app_activity_guardian_no : R.string.app_activity_guardian_no_self));
    }

    /**
     * Requests page i with page size 20 from getRankList on the io scheduler and handles the
     * result on the main thread. doFinally runs after success, error or disposal, and AutoDispose
     * ends the subscription at ON_DESTROY. On error the page counter is rolled back before the
     * throwable is passed to the ErrorConsumer obtained from ServiceLocator.
     */
    public final void loadGuardians(int i) {
        UserListBuilder.initInstance().getRankList(i, 20).subscribeOn(SchedulerProvider.io()).observeOn(SchedulerProvider.mainThread()).doFinally(() -> GuardianListFragment.this.updateEmptyStateOnError()).as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))).subscribe(bean -> GuardianListFragment.this.applyGuardianList(i, bean), throwable -> { GuardianListFragment.this.rollBackPage(i); ((ErrorConsumer) ServiceLocator.get(ErrorConsumer.class)).accept(throwable); });
    }

    /**
     * Undoes a load-more increment only when i is above 1 and page still equals i. For example, if
     * page 3 fails while page is still 3, page becomes 2 and the next load-more asks for 3 again;
     * if a refresh has reset page to 1 in the meantime, nothing changes.
     */
    private void rollBackPage(int i) {
        if (i > 1 && this.page == i) {
            this.page = i - 1;
        }
    }

    /**
     * Shows the list and hides the empty text, then replaces the data for page 1 or appends it for
     * later pages.
     */
    private void applyGuardianList(int page,
                                   IntimacyRankPage data) throws Exception {
        List<IntimacyRankPage.Entry> entries = data.getEntries();
        recyclerView.setVisibility(View.VISIBLE);
        emptyText.setVisibility(View.GONE);
        if (page == 1) {
            adapter.setList(entries);
        } else {
            adapter.addData(entries);
        }
        // Fewer than the requested 20 entries marks the end: 12 entries stops further load-more,
        // while exactly 20 leaves it on, so a later page may come back empty. Passing false on a
        // full page also turns loading back on after a refresh.
        refreshLayout.setNoMoreData(entries.size() < 20);
    }

    /**
     * Runs through doFinally of loadGuardians after success as well as failure, so the indicators
     * are finished in both cases.
     */
    private void updateEmptyStateOnError() throws Exception {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        // The list counts as empty when the adapter has no data. Both refresh indicators are
        // finished before this check.
        if (adapter.getRecyclerViewOrNull() == null || adapter.getData().isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
            emptyText.setText(getString(type == 0 ? R.string.app_activity_guardian_no : R.string.app_activity_guardian_no_self));
        }
    }

    /**
     * Follows the same flow as loadGuardians, but the source is loadFamilySigns for the signed-in
     * user's id and the finally step is updateEmptyStateAfterLoad.
     */
    public final void loadMyGuardians(int i) {
        // With no signed-in user nothing is requested, and the refresh indicators started for this
        // load are finished here.
        TUser selfUser = UserRepository.getInstance().getSelfUser();
        if (selfUser == null) {
            this.refreshLayout.finishRefresh();
            this.refreshLayout.finishLoadMore();
            return;
        }
        UserListBuilder.initInstance().loadFamilySigns(selfUser.getUserId(), i, 20).subscribeOn(SchedulerProvider.io()).observeOn(SchedulerProvider.mainThread()).doFinally(() -> GuardianListFragment.this.updateEmptyStateAfterLoad()).as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))).subscribe(bean -> GuardianListFragment.this.applyGuardianPage(i, bean), throwable -> { GuardianListFragment.this.rollBackPage(i); ((ErrorConsumer) ServiceLocator.get(ErrorConsumer.class)).accept(throwable); });
    }

    /**
     * Identical to applyGuardianList; its threshold of 20 has to match the page size passed to
     * loadFamilySigns.
     */
    private void applyGuardianPage(int page, IntimacyRankPage bean) throws Exception {
        List<IntimacyRankPage.Entry> entries = bean.getEntries();
        recyclerView.setVisibility(View.VISIBLE);
        emptyText.setVisibility(View.GONE);
        if (page == 1) {
            adapter.setList(entries);
        } else {
            adapter.addData(entries);
        }
        refreshLayout.setNoMoreData(entries.size() < 20);
    }

    /**
     * Uses the same empty-state logic as updateEmptyStateOnError and is reached through doFinally
     * of loadMyGuardians.
     */
    private void updateEmptyStateAfterLoad() throws Exception {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        if (adapter.getRecyclerViewOrNull() == null || adapter.getData().isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
            emptyText.setText(getString(type == 0 ? R.string.app_activity_guardian_no : R.string.app_activity_guardian_no_self));
        }
    }
}
