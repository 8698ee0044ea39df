/*
 * Shows a paged list of families from a repository, with a header card for the user's own family
 * when there is one. Refresh resets pageIndex to 1 and replaces the adapter data, while load-more
 * increments it and appends; each request asks for 20 rows. In onStart the cached family id goes
 * through updateFamilyState, which either loads and binds the header through loadFamilyInfo and
 * bindFamilyInfo or removes it. The activity then registers for FamilyIdEvent so later id changes
 * take the same path until onStop unregisters it. Creating a family is allowed only once the
 * user's level or charm level is high enough.
 */
package com.evdarex.sliao.ui.message.family;

import com.chad.library.adapter.base.BaseQuickAdapter;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.beans.FamilyDetail;
import app.beans.FamilyList;
import app.config.ActivityNavigator;
import app.display.DensityUtils;
import app.display.GlideHelper;
import app.display.SpanTextBuilder;
import app.event.FamilyIdEvent;
import app.peltelor.repository.AppConfigLoader;
import app.peltelor.repository.UserListBuilder;
import app.peltelor.repository.SelfRepository;

import functions.ActionUtil;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lsx.siyu.R;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.http.modules.business.peltelor.im.family.beans.ListBean;
import com.evdarex.sliao.ui.widget.CommonWhiteDialog;
import com.evdarex.sliao.util.LevelIconTable;
import com.evdarex.uikit.activity.BaseActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.uber.autodispose.AutoDispose;

import locator.ServiceLocator;

import errors.ErrorConsumer;

import neg0.CountFormatter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import schedulers.SchedulerProvider;

/**
 * Screen state lives in public fields set up once in initView and reused by every later load, bind
 * and event handler.
 */
public class HomeFamilyActivity extends BaseActivity {
    public ImageView backButton;
    public ImageView searchButton;
    public SmartRefreshLayout refreshLayout;
    public RecyclerView familyRecyclerView;
    public View headerView;
    public View emptyView;
    public View topBannerView;
    /**
     * Rows are FamilyItem values; the header and empty views are attached to this adapter later,
     * not through the layout.
     */
    public BaseQuickAdapter<FamilyList.FamilyItem, BaseViewHolder> familyAdapter;
    public Button createButton;
    public TextView createFamilyText;
    /**
     * One-based page counter shared by refresh and load-more, and passed to onFamilyListLoaded to
     * choose between replacing and appending.
     */
    public int pageIndex = 1;
    /**
     * Created lazily on the first blocked create attempt and then reused, so repeated taps show
     * the same dialog instance.
     */
    public CommonWhiteDialog limitDialog;

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_home_famify;
    }

    @Override
    public int getStatusViewId() {
        return R.id.vw_status;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        backButton = findViewById(R.id.header_back);
        createFamilyText = findViewById(R.id.tv_create_family);
        searchButton = findViewById(R.id.iv_family_search);
        topBannerView = findViewById(R.id.vw_top_banner);
        familyRecyclerView = findViewById(R.id.rv_family);
        refreshLayout = findViewById(R.id.srl_refresh);
        // Both views are inflated without a parent, so the next two lines must give them layout
        // params: -1 is MATCH_PARENT and -2 is WRAP_CONTENT, making the header full width and
        // content-high and the empty view fill the list.
        headerView = View.inflate(this, R.layout.app_item_home_famify_header, null);
        emptyView = View.inflate(this, R.layout.app_item_home_famify_empty, null);
        headerView.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        // This button exists only inside the empty view, so users can reach it only when the list
        // shows that view.
        createButton = emptyView.findViewById(R.id.btn_create_family);

        backButton.setOnClickListener(this::onBack);
        ClassicsHeader refreshHeader = new ClassicsHeader(this);
        refreshHeader.setEnableLastTime(false);
        ClassicsFooter refreshFooter = new ClassicsFooter(this);
        refreshLayout.setRefreshHeader(refreshHeader);
        refreshLayout.setRefreshFooter(refreshFooter);
        refreshLayout.setOnRefreshListener(this::onRefresh);
        refreshLayout.setOnLoadMoreListener(this::onLoadMore);
        searchButton.setOnClickListener(this::openFamilySearch);
        // The top text and the empty-view button both lead to the same permission check before any
        // create screen opens.
        createFamilyText.setOnClickListener(this::checkCreateFromButton);
        createButton.setOnClickListener(this::checkCreateFromLink);
        topBannerView.setOnClickListener(this::openFamilyIntro);
        familyAdapter = new BaseQuickAdapter<FamilyList.FamilyItem, BaseViewHolder>(R.layout.app_item_home_famify) {
            @Override
            public void convert(BaseViewHolder holder, FamilyList.FamilyItem item) {
                GlideHelper.getInstance().loadImage(HomeFamilyActivity.this, item.getPortrait(), holder.getView(R.id.iv_family_cover), null);
                holder.setText(R.id.tv_family_name, item.getName());
                // Experience and member count are inserted into localized string templates rather
                // than shown as raw numbers.
                holder.setText(R.id.tv_prestige_num, CountFormatter.formatLocalized(getString(R.string.app_activity_family_home_item_exp_num), item.getExp()));
                holder.setText(R.id.tv_family_member_num, CountFormatter.formatLocalized(getString(R.string.app_room_game_sing_online_number), item.getMemberNum()));
                holder.setText(R.id.tv_family_desc, item.getDesc());
                ImageView levelIconView = holder.getView(R.id.iv_family_level);
                // A position above zero selects a badge from a zero-based table, so position 3
                // uses getBadgeIcon(2). Zero or less clears the image, so a recycled holder does
                // not keep the previous row's badge.
                if (item.getPosition() > 0) {
                    GlideHelper.getInstance().loadResource(HomeFamilyActivity.this, LevelIconTable.getInstance().getBadgeIcon(item.getPosition() - 1), levelIconView, null);
                } else {
                    levelIconView.setImageDrawable(null);
                }
                TextView btn = holder.getView(R.id.tv_join_family);
                // A family is joinable while its member count is below the maximum. For example,
                // max 50 with 49 members gets the join style, while 50 of 50 gets the full style.
                if (item.getMaxMemberNum() > item.getMemberNum()) {
                    btn.setText(R.string.app_activity_family_home_item_state_btn);
                    btn.setTextColor(Color.parseColor("#ff7d6ef3"));
                    btn.setBackgroundResource(R.drawable.app_home_family_item_join_btn_bg);
                } else {
                    btn.setText(R.string.app_activity_family_home_item_state_btn2);
                    btn.setTextColor(Color.parseColor("#B1B7C8"));
                    btn.setBackgroundResource(R.drawable.app_home_family_item_join_btn_bg2);
                }
            }
        };
        familyAdapter.setOnItemClickListener(this::onItemClick);
        familyRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        familyRecyclerView.setAdapter(familyAdapter);
        // Loads the first page at once; later pages come only from the refresh footer.
        loadFamilyList(pageIndex);

    }

    private void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        ListBean.FamilyBean item = familyAdapter.getItem(position);
        ActivityNavigator.getInstance().openFamilyDetail(this, item.getId());
    }

    /**
     * Resetting to page 1 makes onFamilyListLoaded replace the adapter list instead of appending
     * to it.
     */
    private void onRefresh(RefreshLayout refreshEvent) {
        pageIndex = 1;
        loadFamilyList(pageIndex);
    }

    private void onLoadMore(RefreshLayout refreshEvent) {
        // The counter is advanced before the request, so the page number sent is one past the last
        // loaded page.
        pageIndex += 1;
        loadFamilyList(pageIndex);
    }

    public void onBack(View v) {
        finish();
    }

    public void openFamilySearch(View v) {
        ActivityNavigator.getInstance().openFamilySearch(this);
    }


    public void checkCreateFromButton(View v) {
        checkCreatePermission();
    }


    public void checkCreateFromLink(View v) {
        checkCreatePermission();
    }


    public void openFamilyIntro(View v) {
        // The intro URL comes from the loaded server config; the page title is the screen's own
        // title string.
        ActivityNavigator.getInstance().openWebWithTitle(this, AppConfigLoader.getInstance().getServerConfig().getData().getFamilyIntroUrl(), getString(R.string.app_activity_family_home));
    }

    /**
     * Builds one slot of the header's member row. A null member produces a grey placeholder with
     * no avatar click, and each slot gets a 6dp end margin.
     */
    public final View createMemberView(FamilyDetail.FamilyMember member) {
        View userMemberView = View.inflate(this, R.layout.app_item_home_famify_user_member, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        layoutParams.setMarginEnd(DensityUtils.dp2px(6.0F));
        userMemberView.setLayoutParams(layoutParams);
        ImageView avatarView = userMemberView.findViewById(R.id.iv_user_avatar);
        ImageView roleView = userMemberView.findViewById(R.id.iv_role);
        TextView nameView = userMemberView.findViewById(R.id.tv_user_name);
        if (member != null) {
            GlideHelper.getInstance().loadImage(this, member.getUser().getPortrait(), avatarView, null);
            avatarView.setOnClickListener((v) -> openMemberProfile(member, v));
            if (member.getRole() == 2) {
                roleView.setImageResource(0);
            }
            nameView.setText(member.getUser().getNickName());
        } else {
            nameView.setText(R.string.app_activity_family_home_member_empty);
            nameView.setTextColor(Color.parseColor("#B4BACA"));
        }

        return userMemberView;
    }

    public void openMemberProfile(FamilyDetail.FamilyMember member, View v) {
        ActivityNavigator.getInstance().openUserHome(this, member.getUser().getUserId());
    }

    public void openFamilyDetail(FamilyDetail family, View v) {
        ActivityNavigator.getInstance().openFamilyDetail(this, family.getId());
    }

    public final void loadFamilyInfo(long familyId) {
        // The header is put at position 0, above every family row (in its own place when it is there already).
        familyAdapter.setHeaderView(headerView, 0);
        // Both subscription and delivery run on the main thread. AutoDispose ends the subscription
        // at ON_DESTROY, and errors go to the shared ErrorConsumer.
        UserListBuilder.initInstance().loadLevelDetail(familyId).subscribeOn(SchedulerProvider.mainThread()).observeOn(SchedulerProvider.mainThread()).as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))).subscribe(this::bindFamilyInfo, ServiceLocator.get(ErrorConsumer.class)::onError);
    }

    public final void loadFamilyList(final int page) {
        // doFinally runs finishLoading after success, error or disposal, so the refresh or
        // load-more spinner always stops.
        UserListBuilder.initInstance().loadRankList(page, 20).subscribeOn(SchedulerProvider.mainThread()).observeOn(SchedulerProvider.mainThread()).doFinally(this::finishLoading).as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))).subscribe(familyList -> onFamilyListLoaded(page, familyList), ServiceLocator.get(ErrorConsumer.class)::onError);
    }

    /**
     * Both finish calls are made because the same request path serves both refresh and load-more.
     */
    private void finishLoading() throws Exception {
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
    }

    private void onFamilyListLoaded(int page, FamilyList familyList) throws Exception {
        // The user's own family is shown in the header, so it is left out of the list
        Long selfFamilyId = SelfRepository.getInstance().getSelfFamilyId();
        // With no own family the server list is used as is; otherwise a new list is filled by the
        // loop below with every other family.
        List families = selfFamilyId == null ? familyList.getFamilies() : new ArrayList();
        if (selfFamilyId != null) {
            Iterator selfFamilyNo = familyList.getFamilies().iterator();

            while (selfFamilyNo.hasNext()) {
                FamilyList.FamilyItem item = (FamilyList.FamilyItem) selfFamilyNo.next();
                if (item.getId() != selfFamilyId) {
                    families.add(item);
                }
            }
        }

        // Page 1 replaces all rows, covering both the first load and pull-to-refresh; any other
        // page appends.
        if (page == 1) {
            familyAdapter.setList(families);
        } else {
            familyAdapter.addData(families);
        }

        // The end-of-data test uses the unfiltered server count. If 20 rows arrive and one is the
        // user's own family, 19 are shown and paging stays enabled.
        refreshLayout.setNoMoreData(familyList.getFamilies().size() < 20);
        // The empty view is attached only when the server returned nothing and no empty view is
        // installed yet, so it is set at most once.
        if (familyList.getFamilies().isEmpty() && (familyAdapter.getEmptyLayout() == null || familyAdapter.getEmptyLayout().getChildCount() == 0)) {
            familyAdapter.setEmptyView(emptyView);
        }

    }

    /**
     * Binds the header card from a family detail; it can run again on each family-state update and
     * rebuilds the member row each time.
     */
    public final void bindFamilyInfo(FamilyDetail family) {
        ImageView bannerView = headerView.findViewById(R.id.iv_family_avatar);
        TextView FamilyNameNunText = headerView.findViewById(R.id.tv_family_name_num);
        ImageView levelIconView = headerView.findViewById(R.id.iv_family_level);
        TextView ownerText = headerView.findViewById(R.id.tv_patriarch);
        TextView familyName = headerView.findViewById(R.id.tv_family_desc);
        LinearLayout familyMembersLayout = headerView.findViewById(R.id.ll_family_member);
        TextView prestigeText = headerView.findViewById(R.id.tv_prestige_num);
        View toDetailBtn = headerView.findViewById(R.id.vw_to_detail);
        GlideHelper.getInstance().loadImage(this, family.getNotice(), bannerView, null);
        toDetailBtn.setOnClickListener((v) -> openFamilyDetail(family, v));
        // Uses the same level-minus-one badge mapping as the list rows; level 0 or below clears
        // the icon.
        if (family.getStats().getLevel() > 0) {
            GlideHelper.getInstance().loadResource(this, LevelIconTable.getInstance().getBadgeIcon(family.getStats().getLevel() - 1), levelIconView, null);
        } else {
            levelIconView.setImageDrawable(null);
        }

        // Formats the name and count into a single "name(count)" label, for example "Stars(12)".
        FamilyNameNunText.setText(CountFormatter.formatLocalized("%s(%d)", family.getLeader(), family.getMemberCount()));
        SpanTextBuilder.with(ownerText).append(getString(R.string.app_activity_family_home_owner)).append(family.getOwner().getNickName()).setForegroundColor(Color.parseColor("#F3BF75")).create();
        prestigeText.setText(CountFormatter.formatLocalized(getString(R.string.app_activity_family_home_item_exp_num), family.getStats().getExp()));
        familyName.setText(family.getName());
        List members = family.getMembers();
        int visibleMemberCount = 5;
        // Shows at most five members: with 8 members the first 5 are shown, and with 3 members the
        // loop adds 3 views.
        List visibleMembers = members.subList(0, Math.min(visibleMemberCount, members.size()));
        // Old slots are removed first; otherwise each rebind would stack another row of member
        // views.
        familyMembersLayout.removeAllViews();
        Iterator memberIterator = visibleMembers.iterator();

        while (memberIterator.hasNext()) {
            FamilyDetail.FamilyMember i = (FamilyDetail.FamilyMember) memberIterator.next();
            familyMembersLayout.addView(createMemberView(i));
        }

        // Fill the remaining slots with placeholder entries
        int emptyCount = visibleMemberCount - visibleMembers.size();
        if (emptyCount > 0) {
            for (int i = 0; i < emptyCount; i++) {
                familyMembersLayout.addView(createMemberView(null));
            }
        }

    }

    public final void checkCreatePermission() {
        TUser selfUser = SelfRepository.getInstance().getSelfUser();
        // Without a loaded self user, the tap does nothing: no dialog and no navigation.
        if (selfUser == null) {
            return;
        }

        // Both levels must be below 5 to block creation. Level 3 with charm level 6 opens the
        // create screen, while 4 and 4 shows the limit dialog.
        if (selfUser.getLevel() < 5 && selfUser.getCharmLvl() < 5) {
            showCreateLimitDialog();
        } else {
            ActivityNavigator.getInstance().openCreateFamily(this);
        }
    }

    public final void showCreateLimitDialog() {
        if (limitDialog == null) {
            limitDialog = new CommonWhiteDialog(this);
            limitDialog.setContent(getString(R.string.app_activity_family_create_limit));
            limitDialog.hideButtons();
            limitDialog.setConfirmText(getString(R.string.app_common_ok));
            // Confirm and cancel both just dismiss, so the dialog is purely informational.
            limitDialog.setListener(new CommonWhiteDialog.WhiteListener() {
                @Override
                public void onConfirm(CommonWhiteDialog dialog) {
                    dialog.dismiss();
                }

                @Override
                public void onCancel(CommonWhiteDialog dialog) {
                    dialog.dismiss();
                }
            });
        }

        limitDialog.show();
    }

    /**
     * A null id means the user has no family: the header card is removed and the create link is
     * shown. Otherwise the header is loaded for that id and the link is hidden.
     */
    public final void updateFamilyState(Long familyId) {
        if (familyId == null) {
            familyAdapter.removeHeaderView(headerView);
            createFamilyText.setVisibility(View.VISIBLE);
        } else {
            loadFamilyInfo(familyId);
            createFamilyText.setVisibility(View.GONE);
        }

    }

    /**
     * Delivered on the main thread because updateFamilyState changes views and the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelfFamilyIdChanged(FamilyIdEvent event) {
        updateFamilyState(event.getValue());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Apply the cached family id right away so the screen is correct before the network
        // answers. The server request below ignores its result; any change is expected to arrive
        // through FamilyIdEvent.
        updateFamilyState(SelfRepository.getInstance().getSelfFamilyId());
        SelfRepository.getInstance().getFamilyIdFromServer().subscribeOn(SchedulerProvider.mainThread()).as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))).subscribe(ActionUtil.emptyAction(), ServiceLocator.get(ErrorConsumer.class)::onError);
        // Registering in onStart and unregistering in onStop means events arrive only while the
        // screen is visible. The cached id applied above covers any change made while it was
        // stopped.
        SelfRepository.getInstance().getEventBus().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Paired with the registration in onStart, so each start adds one subscriber and each stop
        // removes it.
        SelfRepository.getInstance().getEventBus().unregister(this);
    }

}
