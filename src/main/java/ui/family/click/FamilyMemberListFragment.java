/*
 * Shows a paged list of a family's users in one of two modes chosen by the flag argument: a member
 * list with role badges and experience text, or a rank list without them. Both modes share one
 * refresh layout and one page counter. Pull-to-refresh resets the counter to 1 and replaces the
 * adapter data, load-more raises it and appends, and a failed load-more steps it back. The current
 * user's family role is fetched on every resume and decides, together with the tapped row, whether
 * a tap opens a home page or a popup of actions. In transfer mode a tap instead opens a confirm
 * dialog whose success closes the activity.
 */
package ui.family.click;

import com.chad.library.adapter.base.BaseQuickAdapter;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.BaseFragment;

import app.beans.RoomMemberList;
import app.beans.UserListResult;

import app.display.DensityUtils;
import app.display.GlideHelper;
import app.display.LayoutUtils;

import com.uber.autodispose.AutoDispose;

import errors.ErrorConsumer;

import response.ApiResponse;

import app.config.ActivityNavigator;

import app.popup.PopupBuilder;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import app.peltelor.repository.UserListBuilder;
import app.peltelor.repository.UserRepository;

import schedulers.SchedulerProvider;

import locator.ServiceLocator;

import neg0.CountFormatter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lsx.siyu.R;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.http.modules.business.peltelor.im.family.beans.RoleBean;
import com.evdarex.datacenter.proxy.beans.SelfInfo;
import com.evdarex.sliao.ui.widget.CommonWhiteDialog;
import com.evdarex.sliao.util.LevelIconTable;

import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;
import razerdp.basepopup.QuickPopupConfig;

/**
 * 成员列表
 */
public class FamilyMemberListFragment extends BaseFragment {
    /**
     * Set up in onViewCreated from the srl_refresh view; its refresh and load-more listeners drive
     * paging for whichever list mode is active.
     */
    public SmartRefreshLayout refreshLayout;
    public RecyclerView userList;
    /**
     * 0 selects the member list and 1 the rank list; any other value sets up neither adapter, and
     * refresh or load-more then request nothing.
     */
    public int listFlag;
    public int sortType;//0：总经验排序 1：日经验排序
    /**
     * The current user's role in this family, as returned by getRoleInfo. It stays null until the
     * first load in onResume succeeds, and click handling treats a null role as having no
     * management rights.
     */
    public RoleBean role;
    /**
     * Next page to request, starting at 1. It is shared by both list modes because only one mode
     * is set up per fragment instance.
     */
    public int page = 1;
    public long familyId;
    /**
     * When true, the current user is filtered out of each member page and a tap on a member starts
     * a transfer instead of opening the action popup.
     */
    public boolean exchangePatriarch;
    /**
     * Each dialog is created on first use and then reused, with its content replaced on every
     * show.
     */
    public CommonWhiteDialog muteDialog, transferDialog, transferLimitDialog;

    public BaseQuickAdapter<RoomMemberList.MemberItem, BaseViewHolder> memberAdapter;
    public BaseQuickAdapter<UserListResult.UserWrapper, BaseViewHolder> rankAdapter;


    /**
     * Packs the four arguments into the bundle under the same keys that onViewCreated reads back,
     * so a key changed here must also change there.
     */
    public static FamilyMemberListFragment newInstance(int flag, long familyId, int sortType, boolean exchangePatriarch) {
        FamilyMemberListFragment memberListFragment = new FamilyMemberListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("flag", flag);
        bundle.putLong("family_id", familyId);
        bundle.putInt("sort_type", sortType);
        bundle.putBoolean("is_exchange_patriarch", exchangePatriarch);
        memberListFragment.setArguments(bundle);
        return memberListFragment;
    }

    @Override
    public int getLayoutId() {
        // The layout must hold the srl_refresh and rv_user views that onViewCreated looks up.
        return R.layout.app_fragment_square_user_list;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only once, so a role changed elsewhere (for example after
        // returning from another screen) is picked up before the next tap.
        loadRole();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments are read here rather than in onCreate, so the fields are valid only after the
        // view exists; the loaders and click handlers all run after this point.
        listFlag = requireArguments().getInt("flag");
        familyId = requireArguments().getLong("family_id");
        sortType = requireArguments().getInt("sort_type");
        exchangePatriarch = requireArguments().getBoolean("is_exchange_patriarch", false);

        refreshLayout = (SmartRefreshLayout) findView(R.id.srl_refresh);
        userList = (RecyclerView) findView(R.id.rv_user);

        refreshLayout.setRefreshHeader(new ClassicsHeader(requireContext()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(requireContext()));
        refreshLayout.setOnRefreshListener(refreshLayout -> onRefresh(refreshLayout));
        refreshLayout.setOnLoadMoreListener(refreshLayout -> onLoadMore(refreshLayout));

        // Each mode builds its own adapter and triggers the first load with page 1; only the
        // matching adapter field is ever non-null.
        switch (listFlag) {
            case 0:
                initMemberList();
                break;
            case 1:
                initRankList();
                break;
        }
    }

    /**
     * The page parameter shadows the field so that the callbacks compare against the page that was
     * actually requested. It asks for 20 items per page, sorted by sortType.
     */
    public final void loadMembers(int page) {
        // doOnError rolls the page counter back only when it still equals the failed page.
        // Example: load-more raises page to 3 and the request fails, so page returns to 2 and the
        // next load-more asks for 3 again. If a refresh has meanwhile reset page to 1, 1 != 3 and
        // nothing is rolled back; page 1 itself is never lowered.
        UserListBuilder.initInstance().loadGiftRecords(familyId, page, 20, sortType)
                .subscribeOn(SchedulerProvider.io())
                .doFinally(this::finishLoading)
                .doOnError(error -> { if (page > 1 && this.page == page) this.page = page - 1; })
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(result -> onMemberPageLoaded(page, result), ServiceLocator.get(ErrorConsumer.class)::handleError);
    }

    /**
     * Ends both indicators because the same finisher serves refresh and load-more; ending the one
     * that is not running has no visible effect.
     */
    private void finishLoading() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    /**
     * Runs on success only. If the current user's info is missing, it returns before touching the
     * adapter or the load-more switch, so the page is dropped silently.
     */
    private void onMemberPageLoaded(int page, RoomMemberList result) {
        SelfInfo.SelfUserInfo selfUserInfo = UserRepository.getInstance().getSelfInfo();
        if (selfUserInfo == null) {
            return;
        }
        List<RoomMemberList.MemberItem> listResult;
        // In transfer mode the current user is removed by user id, since a family cannot be handed
        // to oneself. Example: a page of 20 that includes the current user shows 19 rows.
        if (exchangePatriarch) {
            listResult = new ArrayList<>(result.getMembers().size());
            for (RoomMemberList.MemberItem memberItem : result.getMembers()) {
                if (memberItem.getUser().getUserId() != selfUserInfo.getUserId()) {
                    listResult.add(memberItem);
                }
            }
        } else {
            listResult = result.getMembers();
        }
        // Page 1 replaces everything, which is how a refresh clears older pages; later pages are
        // appended in request order.
        if (page == 1) {
            memberAdapter.setNewData(listResult);
        } else {
            memberAdapter.addData(listResult);
        }
        // Load-more is left on when the raw page holds 20 or more items and turned off when it
        // holds fewer, so a short page ends further paging. The count is taken
        // from the unfiltered server list, not from listResult, so removing the current user does
        // not change this decision.
        refreshLayout.setEnableLoadMore((result.getMembers().size() >= 20) ? true : false);
    }

    public final void loadRank(int page) {
        UserListBuilder.initInstance().loadFamilyMembers(familyId, page, 20)
                .subscribeOn(SchedulerProvider.io())
                .doFinally(this::finishRankLoading)
                .doOnError(error -> { if (page > 1 && this.page == page) this.page = page - 1; })
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(result -> onRankPageLoaded(page, result), ServiceLocator.get(ErrorConsumer.class)::handleError);
    }

    private void finishRankLoading() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    /**
     * Unlike the member list, no current-user lookup or filtering happens here, so every item on
     * the page is shown.
     */
    private void onRankPageLoaded(int page, UserListResult result) {
        List<UserListResult.UserWrapper> listResult = result.getItems();
        if (page == 1) {
            rankAdapter.setNewData(listResult);
        } else {
            rankAdapter.addData(listResult);
        }
        // Same rule as the member list: a page of 20 or more rank items leaves load-more on, a
        // shorter page turns it off. Here the count comes from the list that was actually added to
        // the adapter.
        refreshLayout.setEnableLoadMore((listResult.size() >= 20) ? true : false);
    }

    /**
     * Failures go to the shared error handler and leave the previous role in place.
     */
    public final void loadRole() {
        UserListBuilder.initInstance().getRoleInfo(familyId)
                .subscribeOn(SchedulerProvider.io())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(this::setRole, ServiceLocator.get(ErrorConsumer.class)::handleError);
    }

    private void setRole(RoleBean roleBean) {
        this.role = roleBean;
    }

    /**
     * Builds the member adapter, attaches the click handler and requests page 1; it is only called
     * when listFlag is 0.
     */
    public final void initMemberList() {
        memberAdapter = new BaseQuickAdapter<RoomMemberList.MemberItem, BaseViewHolder>(R.layout.app_item_famify_member_list) {
            @Override
            public void convert(BaseViewHolder holder, RoomMemberList.MemberItem item) {
                //头像
                GlideHelper.getInstance().loadImage(requireContext(), item.getUser().getPortrait(), holder.getView(R.id.iv_user_avatar), null);
                //身份
                ImageView ivRole = holder.getView(R.id.iv_role);
                // Rows are recycled, so every branch sets the badge visibility explicitly. Role 0
                // gets a 35dp-wide badge, role 1 a 43dp-wide badge with the manager image, and
                // role 2 or any unknown value hides it.
                switch (item.getRole()) {
                    case 0:
                        ivRole.setVisibility(View.VISIBLE);
                        LayoutUtils.setWidth(ivRole, DensityUtils.dpToPx(35));
                        LayoutUtils.setHeight(ivRole, 22);
                        break;
                    case 1:
                        ivRole.setVisibility(View.VISIBLE);
                        LayoutUtils.setWidth(ivRole, DensityUtils.dpToPx(43));
                        LayoutUtils.setHeight(ivRole, 14);
                        GlideHelper.getInstance().loadResource(requireContext(), R.mipmap.app_family_role_manager, ivRole, null);
                        break;
                    case 2:
                    default:
                        ivRole.setVisibility(View.GONE);
                        break;
                }
                //用户名
                holder.setText(R.id.tv_user_name, item.getUser().getNickName());
                //vip
                if (item.getUser().isVip()) {
                    // setGone(..., false) shows the VIP mark. The level icon height is set through
                    // LayoutUtils to 7 for VIP users and 0 for others, in both branches, so a
                    // recycled row never keeps the other user's height.
                    holder.setGone(R.id.iv_is_vip, false);
                    LayoutUtils.setHeight(holder.getView(R.id.iv_user_level), 7);
                } else {
                    holder.setGone(R.id.iv_is_vip, true);
                    LayoutUtils.setHeight(holder.getView(R.id.iv_user_level), 0);
                }
                //等级
                holder.setImageResource(R.id.iv_user_level, item.getUser().getGender() == 0 ?
                        LevelIconTable.getInstance().getCharmIcon(item.getUser().getCharmLvl()) :
                        LevelIconTable.getInstance().getVipIcon(item.getUser().getLevel()));
                //经验
                holder.setText(R.id.tv_int_num, CountFormatter.formatLocalized(
                        sortType == 0 ? getString(R.string.app_family_exp_total_value) : getString(R.string.app_family_exp_today_value),
                        item.getJoinTime()));
            }
        };
        // Clicks are routed through onMemberItemClick, which reads the item back from
        // memberAdapter by position.
        memberAdapter.setOnItemClickListener((adapter, view, position) -> onMemberItemClick(adapter, view, position));
        userList.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false));
        userList.setAdapter(memberAdapter);
        // page is still 1 here, so the first request replaces the adapter's empty data.
        loadMembers(page);
    }

    /**
     * Same row layout as the member list, but the convert method hides the role badge and the
     * experience text, because rank items carry no role or experience value in this code.
     */
    public final void initRankList() {
        rankAdapter = new BaseQuickAdapter<UserListResult.UserWrapper, BaseViewHolder>(R.layout.app_item_famify_member_list) {
            @Override
            public void convert(BaseViewHolder holder, UserListResult.UserWrapper item) {
                //头像
                GlideHelper.getInstance().loadImage(requireContext(), item.getUser().getPortrait(), holder.getView(R.id.iv_user_avatar), null);
                //身份
                holder.setGone(R.id.iv_role, true);
                //用户名
                holder.setText(R.id.tv_user_name, item.getUser().getNickName());
                //vip
                if (item.getUser().isVip()) {
                    holder.setGone(R.id.iv_is_vip, false);
                    LayoutUtils.setHeight(holder.getView(R.id.iv_user_level), 7);
                } else {
                    holder.setGone(R.id.iv_is_vip, true);
                    LayoutUtils.setHeight(holder.getView(R.id.iv_user_level), 0);
                }
                //等级
                holder.setImageResource(R.id.iv_user_level, item.getUser().getGender() == 0 ?
                        LevelIconTable.getInstance().getCharmIcon(item.getUser().getCharmLvl()) :
                        LevelIconTable.getInstance().getVipIcon(item.getUser().getLevel()));
                //经验
                holder.setGone(R.id.tv_int_num, true);
            }
        };
        rankAdapter.setOnItemClickListener((adapter, view, position) -> onRankItemClick(adapter, view, position));
        userList.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false));
        userList.setAdapter(rankAdapter);
        // First rank load. Like the member list, it depends on page still being 1 at this point.
        loadRank(page);
    }

    /**
     * The adapter and view arguments are passed on to the popup, so its actions can update this
     * exact row afterwards.
     */
    private void onMemberItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        RoomMemberList.MemberItem item = memberAdapter.getItem(position);
        // Transfer mode skips all role checks. A member with both level and charm level below 5
        // gets the limit dialog; meeting either bar is enough for the transfer dialog. Example:
        // level 4 with charm 6 shows the transfer dialog.
        if (exchangePatriarch) {
            //交接族长
            if (item.getUser().getLevel() < 5 && item.getUser().getCharmLvl() < 5) {
                showTransferLimitDialog(item.getUser());
            } else {
                showTransferDialog(item.getUser());
            }
        } else {
            // A null role means the current user holds no role in this family, so any click just
            // opens the user's home page. A role that has not loaded yet is treated the same
            // way.
            if (role == null || role.getRole() == null) {
                //点击跳转
                ActivityNavigator.getInstance().openUserHome(requireActivity(), item.getUser().getUserId());
            } else {
                // Without the current user's info the tap is ignored, because the self check below
                // cannot be made.
                SelfInfo.SelfUserInfo selfUserInfo = UserRepository.getInstance().getSelfInfo();
                if (selfUserInfo == null) {
                    return;
                }
                // Tapping one's own row always opens the home page, so no one is offered actions
                // on themselves.
                if (item.getUser().getUserId() == selfUserInfo.getUserId()) {
                    //点击跳转
                    ActivityNavigator.getInstance().openUserHome(requireActivity(), item.getUser().getUserId());
                } else {
                    // The viewer's role decides which targets can be managed. Role 0 can act on
                    // roles 1 and 2. Role 1 can act only on role 2 and above. Anything else only
                    // navigates.
                    switch (role.getRole()) {
                        case 0://族长
                            switch (item.getRole()) {
                                case 0:
                                    //点击跳转
                                    ActivityNavigator.getInstance().openUserHome(requireActivity(), item.getUser().getUserId());
                                    break;
                                case 1:
                                    // The flag is a bit set of popup options. Example: a role-1
                                    // target who is not muted gives 0x2|0x4|0x8|0x10 = 0x1E,
                                    // showing unset-manager, kick-out, view-info and shut-up.
                                    showMemberPopup(adapter, view, position, item, VALUE_UNSET_MANAGER |
                                            VALUE_KICK_OUT |
                                            VALUE_VIEW_INFO |
                                            (!item.isMuted() ? VALUE_SHUT_UP : VALUE_UN_SHUT_UP));
                                    break;
                                case 2:
                                default:
                                    showMemberPopup(adapter, view, position, item, VALUE_SET_MANAGER |
                                            VALUE_KICK_OUT |
                                            VALUE_VIEW_INFO |
                                            (!item.isMuted() ? VALUE_SHUT_UP : VALUE_UN_SHUT_UP));
                                    break;
                            }
                            break;
                        case 1://管理
                            switch (item.getRole()) {
                                // The empty case 0 falls through into case 1, so a role-1 viewer
                                // tapping a role-0 or role-1 member just opens the home page.
                                case 0:

                                case 1:
                                    //点击跳转
                                    ActivityNavigator.getInstance().openUserHome(requireActivity(), item.getUser().getUserId());
                                    break;
                                case 2:
                                default:
                                    // No manager bits here, so a role-1 viewer can kick out, view
                                    // or toggle muting but cannot change roles.
                                    showMemberPopup(adapter, view, position, item, VALUE_KICK_OUT |
                                            VALUE_VIEW_INFO |
                                            (!item.isMuted() ? VALUE_SHUT_UP : VALUE_UN_SHUT_UP));
                                    break;
                            }
                            break;
                        case 2://族员
                        default:
                            //点击跳转
                            ActivityNavigator.getInstance().openUserHome(requireActivity(), item.getUser().getUserId());
                            break;

                    }
                }
            }
        }
    }

    /**
     * Same gate as the member list but simpler: viewer roles 0 and 1 get the same popup for any
     * other user, because the rank item's role is never checked.
     */
    private void onRankItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        UserListResult.UserWrapper userWrapper = rankAdapter.getItem(position);
        if (role == null || role.getRole() == null) {
            //点击跳转
            ActivityNavigator.getInstance().openUserHome(requireActivity(), userWrapper.getUser().getUserId());
        } else {
            SelfInfo.SelfUserInfo selfUserInfo = UserRepository.getInstance().getSelfInfo();
            if (selfUserInfo == null) {
                return;
            }
            if (userWrapper.getUser().getUserId() == selfUserInfo.getUserId()) {
                //点击跳转
                ActivityNavigator.getInstance().openUserHome(requireActivity(), userWrapper.getUser().getUserId());
            } else {
                switch (role.getRole()) {
                    case 0://族长
                    case 1://管理
                        // For rank items isSelected is used as the mute flag: true offers
                        // un-shut-up and false offers shut-up, mirroring isMuted on member items.
                        showRankPopup(adapter, view, position, userWrapper, VALUE_KICK_OUT |
                                VALUE_VIEW_INFO |
                                (userWrapper.isSelected() ? VALUE_UN_SHUT_UP : VALUE_SHUT_UP));
                        break;
                    case 2://族员
                    default:
                        //点击跳转
                        ActivityNavigator.getInstance().openUserHome(requireActivity(), userWrapper.getUser().getUserId());
                        break;
                }
            }
        }
    }

    private void onRefresh(RefreshLayout event) {
        // Resetting to 1 makes the loader replace the adapter data. It also stops a pending
        // load-more failure from rolling the counter back, because the page check in doOnError no
        // longer matches.
        page = 1;
        switch (listFlag) {
            case 0:
                loadMembers(page);
                break;
            case 1:
                loadRank(page);
                break;
        }
    }

    private void onLoadMore(RefreshLayout event) {
        // page is raised before the request and lowered again by the loader if the request fails,
        // so the next load-more asks for the same page again.
        page += 1;
        // The loader gets the already raised value, so the page number and the request stay in
        // step.
        switch (listFlag) {
            case 0:
                loadMembers(page);
                break;
            case 1:
                loadRank(page);
                break;
        }
    }

    /**
     * Single-bit masks combined with | by the click handlers and tested with & in the two popup
     * builders; each bit maps to one row of the popup layout.
     */
    private final int VALUE_SET_MANAGER = 0x1;
    private final int VALUE_UNSET_MANAGER = 0x2;
    private final int VALUE_KICK_OUT = 0x4;
    private final int VALUE_VIEW_INFO = 0x8;
    private final int VALUE_SHUT_UP = 0x10;
    private final int VALUE_UN_SHUT_UP = 0x20;

    /**
     * All six actions are wired up front, then each row whose bit is missing from flag is set to
     * GONE. The popup is anchored to the tapped row view at the top-start, 190dp by 40dp.
     */
    public final void showMemberPopup(BaseQuickAdapter<?, ?> adapter, View view, int position, RoomMemberList.MemberItem memberItem, int flag) {
        BasePopupWindow popupWindow = PopupBuilder
                .from(this)
                .layout(R.layout.app_widget_family_member_user_list_opreate)
                .attributes(new QuickPopupConfig()
                        .gravity(Gravity.TOP | Gravity.START)
                        .width(DensityUtils.dpToPx(190))
                        .height(DensityUtils.dpToPx(40))
                        .withClick(R.id.fl_set_manager, new FamilyHelperClick10(this, memberItem, adapter, position), true)
                        .withClick(R.id.fl_unset_manager, new FamilyHelperClick1(this, memberItem, adapter, position), true)
                        .withClick(R.id.fl_kick_out, new FamilyHelperClick2(this, memberItem, adapter, position), true)
                        .withClick(R.id.fl_view_info, new FamilyHelperClick3(this, memberItem), true)
                        .withClick(R.id.fl_shut_up, new FamilyHelperClick4(this, memberItem), true)
                        .withClick(R.id.fl_un_shut_up, new FamilyHelperClick5(this, memberItem), true)
                )
                .show(view);
        // Visibility is set after show(view) because the rows only exist once the popup's layout
        // has been inflated.
        popupWindow.findViewById(R.id.fl_set_manager).setVisibility((flag & VALUE_SET_MANAGER) != 0 ? View.VISIBLE : View.GONE);
        popupWindow.findViewById(R.id.fl_unset_manager).setVisibility((flag & VALUE_UNSET_MANAGER) != 0 ? View.VISIBLE : View.GONE);
        popupWindow.findViewById(R.id.fl_kick_out).setVisibility((flag & VALUE_KICK_OUT) != 0 ? View.VISIBLE : View.GONE);
        popupWindow.findViewById(R.id.fl_view_info).setVisibility((flag & VALUE_VIEW_INFO) != 0 ? View.VISIBLE : View.GONE);
        popupWindow.findViewById(R.id.fl_shut_up).setVisibility((flag & VALUE_SHUT_UP) != 0 ? View.VISIBLE : View.GONE);
        popupWindow.findViewById(R.id.fl_un_shut_up).setVisibility((flag & VALUE_UN_SHUT_UP) != 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Only four actions are wired here. The set and unset manager rows still exist in the shared
     * layout, but onRankItemClick never passes bits 0x1 or 0x2, so the checks below always hide
     * them.
     */
    public final void showRankPopup(BaseQuickAdapter<?, ?> adapter, View view, int position, UserListResult.UserWrapper userWrapper, int flag) {
        BasePopupWindow popupWindow = PopupBuilder
                .from(this)
                .layout(R.layout.app_widget_family_member_user_list_opreate)
                .attributes(new QuickPopupConfig()
                        .gravity(Gravity.TOP | Gravity.START)
                        .width(DensityUtils.dpToPx(190))
                        .height(DensityUtils.dpToPx(40))
                        .withClick(R.id.fl_kick_out, new FamilyHelperClick6(this, userWrapper, adapter, position), true)
                        .withClick(R.id.fl_view_info, new FamilyHelperClick7(this, userWrapper), true)
                        .withClick(R.id.fl_shut_up, new FamilyHelperClick8(this, userWrapper), true)
                        .withClick(R.id.fl_un_shut_up, new FamilyHelperClick9(this, userWrapper), true)
                )
                .show(view);
        // These two checks always give GONE for rank flags, which keeps the unwired manager rows
        // hidden.
        popupWindow.findViewById(R.id.fl_set_manager).setVisibility((flag & VALUE_SET_MANAGER) != 0 ? View.VISIBLE : View.GONE);
        popupWindow.findViewById(R.id.fl_unset_manager).setVisibility((flag & VALUE_UNSET_MANAGER) != 0 ? View.VISIBLE : View.GONE);
        popupWindow.findViewById(R.id.fl_kick_out).setVisibility((flag & VALUE_KICK_OUT) != 0 ? View.VISIBLE : View.GONE);
        popupWindow.findViewById(R.id.fl_view_info).setVisibility((flag & VALUE_VIEW_INFO) != 0 ? View.VISIBLE : View.GONE);
        popupWindow.findViewById(R.id.fl_shut_up).setVisibility((flag & VALUE_SHUT_UP) != 0 ? View.VISIBLE : View.GONE);
        popupWindow.findViewById(R.id.fl_un_shut_up).setVisibility((flag & VALUE_UN_SHUT_UP) != 0 ? View.VISIBLE : View.GONE);
    }

    /*操作*/
    // Entry points used by the popup's click listeners (FamilyHelperClick1 to 10)
    public static void forwardSetManager(FamilyMemberListFragment fragment, RoomMemberList.MemberItem memberItem, BaseQuickAdapter<?, ?> adapter, int position, View view) {
        // Static forwarders let the popup listener classes reach the private action methods
        // without those methods being made public.
        fragment.setManager(memberItem, adapter, position, view);
    }

    public static void forwardUnsetManager(FamilyMemberListFragment fragment, RoomMemberList.MemberItem memberItem, BaseQuickAdapter<?, ?> adapter, int position, View view) {
        fragment.unsetManager(memberItem, adapter, position, view);
    }

    public static void forwardKickOut(FamilyMemberListFragment fragment, RoomMemberList.MemberItem memberItem, BaseQuickAdapter<?, ?> adapter, int position, View view) {
        fragment.kickOut(memberItem, adapter, position, view);
    }

    public static void forwardViewInfo(FamilyMemberListFragment fragment, RoomMemberList.MemberItem memberItem, View view) {
        fragment.viewMemberInfo(memberItem, view);
    }

    public static void forwardMute(FamilyMemberListFragment fragment, RoomMemberList.MemberItem memberItem, View view) {
        fragment.muteMember(memberItem, view);
    }

    public static void forwardShutUp(FamilyMemberListFragment fragment, RoomMemberList.MemberItem memberItem, View view) {
        fragment.shutUpMember(memberItem, view);
    }

    public static void forwardKickOutRank(FamilyMemberListFragment fragment, UserListResult.UserWrapper userWrapper, BaseQuickAdapter<?, ?> adapter, int position, View view) {
        fragment.kickOutRank(userWrapper, adapter, position, view);
    }

    public static void forwardViewRankInfo(FamilyMemberListFragment fragment, UserListResult.UserWrapper userWrapper, View view) {
        fragment.viewRankInfo(userWrapper, view);
    }

    public static void forwardMuteRankMember(FamilyMemberListFragment fragment, UserListResult.UserWrapper userWrapper, View view) {
        fragment.muteRankMember(userWrapper, view);
    }

    public static void forwardShutUpRank(FamilyMemberListFragment fragment, UserListResult.UserWrapper userWrapper, View view) {
        fragment.shutUpRank(userWrapper, view);
    }
    /**
     * Calls getAddManagerList for the tapped member. On success the item's role becomes 1 and only
     * the row at the position captured when the popup opened is redrawn.
     */
    private void setManager(RoomMemberList.MemberItem memberItem, BaseQuickAdapter<?, ?> adapter, int position, View view) {
        UserListBuilder.initInstance().getAddManagerList(familyId, memberItem.getUser().getUserId())
                .subscribeOn(SchedulerProvider.io())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(result -> onSetManagerSuccess(memberItem, adapter, position, result), ServiceLocator.get(ErrorConsumer.class)::handleError);
    }

    /**
     * Edits the item object in place, so the change also holds for the next tap's role checks
     * without a reload.
     */
    public static void onSetManagerSuccess(RoomMemberList.MemberItem memberItem, BaseQuickAdapter<?, ?> adapter, int position, ApiResponse result) throws Exception {
        memberItem.setRole(1);
        adapter.notifyItemChanged(position);
        ServiceLocator.get(ErrorConsumer.class).showMessage(R.string.app_common_operate_success);
    }

    /**
     * On success the item's role becomes 2, so the next tap from a role-0 viewer offers
     * set-manager again.
     */
    private void unsetManager(RoomMemberList.MemberItem memberItem, BaseQuickAdapter<?, ?> adapter, int position, View view) {
        UserListBuilder.initInstance().fetchMemberRemoves(familyId, memberItem.getUser().getUserId())
                .subscribeOn(SchedulerProvider.io())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(result -> onUnsetManagerSuccess(memberItem, adapter, position, result), ServiceLocator.get(ErrorConsumer.class)::handleError);
    }

    /**
     * Role 2 is the value the click logic treats as a plain member, which brings back the
     * set-manager option.
     */
    public static void onUnsetManagerSuccess(RoomMemberList.MemberItem memberItem, BaseQuickAdapter<?, ?> adapter, int position, ApiResponse result) throws Exception {
        memberItem.setRole(2);
        adapter.notifyItemChanged(position);
        ServiceLocator.get(ErrorConsumer.class).showMessage(R.string.app_common_operate_success);
    }

    /**
     * The row index is looked up by identity when the server answers, not taken from the captured
     * position. Rows removed or replaced in the meantime therefore cannot cause the wrong row to
     * be deleted.
     */
    private void kickOut(RoomMemberList.MemberItem memberItem, BaseQuickAdapter<?, ?> adapter, int position, View view) {
        UserListBuilder.initInstance().fetchKickOutList(familyId, memberItem.getUser().getUserId())
                .subscribeOn(SchedulerProvider.io())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(result -> onKickOutSuccess(adapter, memberAdapter.getData().indexOf(memberItem), result), ServiceLocator.get(ErrorConsumer.class)::handleError);
    }

    /**
     * Removes the row at the given position; kickOut passes the current index of the kicked
     * member, or -1 when that member is no longer listed, in which case nothing is removed.
     */
    public static void onKickOutSuccess(BaseQuickAdapter<?, ?> adapter, int position, ApiResponse result) throws Exception {
        if (position >= 0) {
            adapter.remove(position);
        }
        ServiceLocator.get(ErrorConsumer.class).showMessage(R.string.app_common_operate_success);
    }

    /**
     * Same navigation as a plain tap, offered here for viewers who see the popup instead.
     */
    private void viewMemberInfo(RoomMemberList.MemberItem memberItem, View view) {
        ActivityNavigator.getInstance().openUserHome(requireActivity(), memberItem.getUser().getUserId());
    }

    /**
     * Opens the confirm dialog. Only after the server confirms is the member marked muted, so the
     * next popup offers the un-shut-up row.
     */
    private void muteMember(RoomMemberList.MemberItem memberItem, View view) {
        // The row is not redrawn because the member row does not display the mute state; the flag
        // only affects the next popup's options.
        showMuteDialog(memberItem.getUser(), () -> {
            memberItem.setMuted(true);
            ServiceLocator.get(ErrorConsumer.class).showMessage(R.string.app_common_operate_success);
        });
    }

    /**
     * Sends a duration of 0 to fetchShutUpList and then clears the muted flag, so this path lifts
     * a mute. Compare showMuteDialog, which sends one hour.
     */
    private void shutUpMember(RoomMemberList.MemberItem memberItem, View view) {
        UserListBuilder.initInstance().fetchShutUpList(familyId, memberItem.getUser().getUserId(), 0)
                .subscribeOn(SchedulerProvider.io())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(result -> onShutUpSuccess(memberItem, result), ServiceLocator.get(ErrorConsumer.class)::handleError);
    }

    /**
     * The server response is not inspected; any successful emission counts as done.
     */
    public static void onShutUpSuccess(RoomMemberList.MemberItem memberItem, ApiResponse result) throws Exception {
        memberItem.setMuted(false);
        ServiceLocator.get(ErrorConsumer.class).showMessage(R.string.app_common_operate_success);
    }

    /**
     * Same identity-based index lookup as kickOut, here against the rank adapter's data.
     */
    private void kickOutRank(UserListResult.UserWrapper userWrapper, BaseQuickAdapter<?, ?> adapter, int position, View view) {
        UserListBuilder.initInstance().fetchKickOutList(familyId, userWrapper.getUser().getUserId())
                .subscribeOn(SchedulerProvider.io())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(result -> onKickOutRankSuccess(adapter, rankAdapter.getData().indexOf(userWrapper), result), ServiceLocator.get(ErrorConsumer.class)::handleError);
    }

    /**
     * A missing item (index -1) removes nothing but still shows the success message.
     */
    public static void onKickOutRankSuccess(BaseQuickAdapter<?, ?> adapter, int position, ApiResponse result) throws Exception {
        if (position >= 0) {
            adapter.remove(position);
        }
        ServiceLocator.get(ErrorConsumer.class).showMessage(R.string.app_common_operate_success);
    }

    private void viewRankInfo(UserListResult.UserWrapper userWrapper, View view) {
        ActivityNavigator.getInstance().openUserHome(requireActivity(), userWrapper.getUser().getUserId());
    }

    /**
     * Sets isSelected to true after the one-hour mute succeeds, which flips the next rank popup to
     * the un-shut-up option.
     */
    private void muteRankMember(UserListResult.UserWrapper userWrapper, View view) {
        showMuteDialog(userWrapper.getUser(), () -> {
            userWrapper.setSelected(true);
            ServiceLocator.get(ErrorConsumer.class).showMessage(R.string.app_common_operate_success);
        });
    }

    /**
     * Duration 0, as in shutUpMember; on success isSelected is cleared.
     */
    private void shutUpRank(UserListResult.UserWrapper userWrapper, View view) {
        UserListBuilder.initInstance().fetchShutUpList(familyId, userWrapper.getUser().getUserId(), 0)
                .subscribeOn(SchedulerProvider.io())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(result -> onShutUpRankSuccess(userWrapper, result), ServiceLocator.get(ErrorConsumer.class)::handleError);
    }

    public static void onShutUpRankSuccess(UserListResult.UserWrapper userWrapper, ApiResponse result) throws Exception {
        userWrapper.setSelected(false);
        ServiceLocator.get(ErrorConsumer.class).showMessage(R.string.app_common_operate_success);
    }

    /**
     * The title is set only when the dialog is created. Content and listener are replaced on every
     * call, so a confirm always acts on the most recent user and callback.
     */
    public final void showMuteDialog(TUser user, Runnable onSuccess) {
        if (muteDialog == null) {
            muteDialog = new CommonWhiteDialog(requireActivity());
            muteDialog.setTitle(getString(R.string.app_family_mute));
        }
        muteDialog.setContent(CountFormatter.formatLocalized(getString(R.string.app_family_mute_tip), user.getShowName()));
        muteDialog.setListener(new CommonWhiteDialog.WhiteListener() {
            @Override
            public void onConfirm(CommonWhiteDialog dialog) {
                dialog.dismiss();
                // 1 * 60 * 60 * 1000 = 3,600,000 ms, a one-hour mute. The scope takes no explicit
                // event, so AutoDispose ends the subscription at the event matching the lifecycle
                // state at subscribe time, which is ON_PAUSE for a tap while resumed.
                UserListBuilder.initInstance().fetchShutUpList(familyId, user.getUserId(), 1 * 60 * 60 * 1000)
                        .subscribeOn(SchedulerProvider.io())
                        .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(FamilyMemberListFragment.this)))
                        .subscribe(result -> onSuccess.run(), ServiceLocator.get(ErrorConsumer.class)::handleError);
            }

            @Override
            public void onCancel(CommonWhiteDialog dialog) {
                dialog.dismiss();
            }
        });
        muteDialog.show();
    }

    /**
     * Reached only in transfer mode, after the level and charm check in onMemberItemClick has
     * passed.
     */
    public final void showTransferDialog(TUser user) {
        if (transferDialog == null) {
            transferDialog = new CommonWhiteDialog(requireActivity());
            transferDialog.setTitle(getString(R.string.app_family_transfer));
        }
        transferDialog.setContent(CountFormatter.formatLocalized(getString(R.string.app_family_transfer_tip), user.getNickName()));
        transferDialog.setListener(new CommonWhiteDialog.WhiteListener() {
            @Override
            public void onConfirm(CommonWhiteDialog dialog) {
                dialog.dismiss();
                // On success the hosting activity is finished, since this screen was opened only
                // to choose the transfer target.
                UserListBuilder.initInstance().fetchTransfers(familyId, user.getUserId())
                        .subscribeOn(SchedulerProvider.io())
                        .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(FamilyMemberListFragment.this)))
                        .subscribe(result -> finishAfterTransfer(result), ServiceLocator.get(ErrorConsumer.class)::handleError);
            }

            @Override
            public void onCancel(CommonWhiteDialog dialog) {
                dialog.dismiss();
            }

            private void finishAfterTransfer(ApiResponse result) throws Exception {
                requireActivity().finish();
            }
        });
        transferDialog.show();
    }

    /**
     * The listener is set only once at creation because it only dismisses and captures no user;
     * only the content changes between calls.
     */
    public final void showTransferLimitDialog(TUser user) {
        if (transferLimitDialog == null) {
            transferLimitDialog = new CommonWhiteDialog(requireActivity());
            // Buttons are hidden first and the confirm text set after, so the dialog works as a
            // notice with a single acknowledgement label.
            transferLimitDialog.hideButtons();
            transferLimitDialog.setConfirmText(getString(R.string.app_common_known));
            transferLimitDialog.setListener(new CommonWhiteDialog.WhiteListener() {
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
        transferLimitDialog.setContent(CountFormatter.formatLocalized(getString(R.string.app_family_transfer_limit), user.getNickName()));
        transferLimitDialog.show();
    }
}
