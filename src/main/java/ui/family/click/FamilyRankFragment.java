/*
 * Shows one of three leaderboards for a family, picked by the "flag" argument: 0 for wealth, 1 for
 * charm and 2 for paired intimacy. onViewCreated reads the arguments, sets up the pull-to-refresh
 * header and footer, and calls the matching setup method, which builds that list's adapter and
 * loads page 1. Refresh resets the shared page counter to 1 and load-more advances it, and both
 * call the same loader for the current rankType. Each loader asks for 20 entries per page. On page
 * 1 the first entry goes into a separate header view and the rest into the list, later pages are
 * appended, and a page shorter than 20 turns off further load-more.
 */
package ui.family.click;

import com.chad.library.adapter.base.BaseQuickAdapter;
import base.BaseFragment;
import app.beans.MemberList;
import app.beans.RankList;
import app.beans.UserPage;
import app.config.ActivityNavigator;
import app.display.GlideHelper;
import locator.ServiceLocator;
import errors.ErrorConsumer;
import app.peltelor.repository.UserListBuilder;
import com.uber.autodispose.AutoDispose;
import schedulers.SchedulerProvider;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.blankj.utilcode.util.ResourceUtils;
import neg0.CountFormatter;

import android.annotation.SuppressLint;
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
import com.evdarex.sliao.util.LevelIconTable;

import java.util.List;

/**
 * 家族排行
 */
public class FamilyRankFragment extends BaseFragment {

    /**
     * Its refresh and load-more listeners are set once in onViewCreated, and every loader's
     * doFinally ends both animations on it.
     */
    public SmartRefreshLayout refreshLayout;
    /**
     * Gets the single adapter that matches rankType, so only one of the three adapter fields below
     * is ever set in a given instance.
     */
    public RecyclerView recyclerView;
    /**
     * Rows for rankType 0, created in setupWealthRank; it stays null for the other types.
     */
    public BaseQuickAdapter<UserPage.Entry, BaseViewHolder> wealthAdapter;
    /**
     * Rows for rankType 1, created in setupCharmRank; it stays null for the other types.
     */
    public BaseQuickAdapter<MemberList.MemberRef, BaseViewHolder> charmAdapter;
    /**
     * Rows for rankType 2, created in setupLoveRank; each row shows two users and their shared
     * score.
     */
    public BaseQuickAdapter<RankList.RankEntry, BaseViewHolder> loveAdapter;
    /**
     * Top-entry view for the wealth and charm lists, filled by bindHeader; since an instance uses
     * only one of those lists, the view is never attached to two adapters at once.
     */
    public View headerView;
    /**
     * Top-entry view for the intimacy list, filled by bindLoveHeader with two users instead of
     * one.
     */
    public View loveHeaderView;
    /**
     * The 1-based page most recently asked for. onRefresh sets it to 1, onLoadMore adds one, and a
     * failed load-more steps it back down.
     */
    public int page = 1;
    //类型
    public int rankType;
    /**
     * Family whose ranking is requested. It is 0 when the arguments lack "family_id".
     */
    public long familyId;

    /**
     * The keys "flag" and "family_id" must match the ones onViewCreated reads. Passing the values
     * as arguments rather than fields lets them survive the platform recreating the fragment.
     */
    public static FamilyRankFragment newInstance(int flag, long familyId) {
        FamilyRankFragment customView = new FamilyRankFragment();
        Bundle args = new Bundle();
        args.putInt("flag", flag);
        args.putLong("family_id", familyId);
        customView.setArguments(args);
        return customView;
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_fragment_family_rank_list;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The arguments are read after super so rankType and familyId are set before the switch
        // below and before any loader runs.
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            rankType = getArguments().getInt("flag");
            familyId = getArguments().getLong("family_id", 0L);
        }
        recyclerView = findViewById(R.id.rv_family_rank);
        refreshLayout = findViewById(R.id.srl_refresh);
        headerView = View.inflate(requireContext(), R.layout.app_item_family_rank_list_header, null);
        loveHeaderView = View.inflate(requireContext(), R.layout.app_item_family_rank_list_header_love, null);
        ClassicsHeader headerStyle = new ClassicsHeader(requireContext());
        ClassicsFooter footerStyle = new ClassicsFooter(requireContext());
        // The accent colour is opaque white, written as ARGB 0xffffffff, so the refresh and
        // load-more indicator text shows up.
        headerStyle.setAccentColor(0xffffffff);
        footerStyle.setAccentColor(0xffffffff);
        refreshLayout.setRefreshHeader(headerStyle);
        refreshLayout.setRefreshFooter(footerStyle);
        refreshLayout.setOnRefreshListener(this::onRefresh);
        refreshLayout.setOnLoadMoreListener(this::onLoadMore);
        // A rankType other than 0, 1 or 2 sets up no adapter, so the list stays empty and refresh
        // or load-more does nothing but change page.
        switch (rankType) {
            case 0: {
                setupWealthRank();
                break;
            }
            case 1: {
                setupCharmRank();
                break;
            }
            case 2: {
                setupLoveRank();
                break;
            }
            default:
                break;
        }
    }

    //亲密度排行
    public final void setupLoveRank() {
        (loveAdapter = new BaseQuickAdapter<RankList.RankEntry, BaseViewHolder>(R.layout.app_item_family_rank_list_initemcy) {
            @Override
            public void convert(BaseViewHolder holder, RankList.RankEntry entry) {
                // The rank number comes from the entry itself and not from the adapter position,
                // so it stays right after later pages are appended.
                holder.setText(R.id.tv_rank_num, String.valueOf(entry.getRank()));
                GlideHelper
                        .getInstance()
                        .loadImage(requireContext(), entry.getUser().getPortrait(), holder.getView(R.id.iv_user_avatar_nan), null);
                GlideHelper
                        .getInstance()
                        .loadImage(requireContext(), entry.getTarget().getPortrait(), holder.getView(R.id.iv_user_avatar_nv), null);
                holder.setText(R.id.tv_user_name_nan, entry.getUser().getNickName());
                holder.setText(R.id.tv_user_name_nv, entry.getTarget().getNickName());
                // The intimacy score, a double, is first turned into a short count by
                // formatDoubleCount and then put into the localized label template.
                holder.setText(R.id.tv_intimacy_num, CountFormatter.formatLocalized(getString(R.string.app_home_rank_header_intimacy_value), CountFormatter.formatDoubleCount(entry.getScore())));
                //判断前三名
                switch (entry.getRank()) {
                    // Ranks 2 and 3 get their own number colour, bottom frame and avatar frames on
                    // both avatars. Any other rank falls to default, which clears the crown and
                    // bottom frame and hides both avatar frames.
                    case 2: {
                        holder.setTextColor(R.id.tv_rank_num, 0xffdbebff);
                        holder.setImageResource(R.id.iv_user_frame_bottom, R.mipmap.app_family_rank_list_user_love_frame_bottom2);
                        holder.setGone(R.id.vw_avatar_frame_nv, false);

                        holder.setImageResource(R.id.vw_avatar_frame_nv, R.drawable.app_family_rank_avatar_frame_00);
                        holder.setGone(R.id.vw_avatar_frame_nan, false);
                        holder.setImageResource(R.id.vw_avatar_frame_nan, R.drawable.app_family_rank_avatar_frame_00);
                        break;
                    }
                    case 3: {
                        holder.setTextColor(R.id.tv_rank_num, 0xfffbdfc3);
                        holder.setImageResource(R.id.iv_user_frame_bottom, R.mipmap.app_family_rank_list_user_love_frame_bottom2);
                        holder.setGone(R.id.vw_avatar_frame_nv, false);
                        holder.setImageResource(R.id.vw_avatar_frame_nv, R.drawable.app_family_rank_avatar_frame_01);
                        holder.setGone(R.id.vw_avatar_frame_nan, false);
                        holder.setImageResource(R.id.vw_avatar_frame_nan, R.drawable.app_family_rank_avatar_frame_01);
                        break;
                    }
                    // Every image and frame that the top-rank cases set is reset here, because
                    // RecyclerView reuses rows and a reused rank-2 row would otherwise keep its
                    // frames.
                    default: {
                        holder.setTextColor(R.id.tv_rank_num, 0x99FFFFFF);
                        holder.setImageResource(R.id.iv_corwn, 0);
                        holder.setImageResource(R.id.iv_user_frame_bottom, 0);
                        holder.setGone(R.id.vw_avatar_frame_nv, true);
                        holder.setGone(R.id.vw_avatar_frame_nan, true);
                        break;
                    }
                }
            }
        }).addChildClickViewIds(R.id.iv_user_avatar_nan, R.id.iv_user_avatar_nv);

        // Only the two avatars registered with addChildClickViewIds send clicks here;
        // onLoveItemClick tells them apart by view id.
        loveAdapter.setOnItemChildClickListener((adapter, view, position) -> onLoveItemClick(adapter, view, position));
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(loveAdapter);
        // page is still 1 at this point, so the first request fills the header and replaces the
        // list data.
        loadLoveRank(page);
    }

    //魅力排行
    public final void setupCharmRank() {
        (charmAdapter = new BaseQuickAdapter<MemberList.MemberRef, BaseViewHolder>(R.layout.app_item_family_rank_list) {
            @Override
            public void convert(BaseViewHolder holder, MemberList.MemberRef ref) {
                GlideHelper
                        .getInstance()
                        .loadImage(requireContext(), ref.getUser().getPortrait(), holder.getView(R.id.iv_user_avatar), null);
                //判断前三名
                switch (ref.getRole()) {
                    // The rank number's colour and text come from getRole(), and the value shown
                    // on the right comes from getJoinTime().
                    case 2: {
                        holder.setTextColor(R.id.tv_rank_num, 0xffdbebff);
                        break;
                    }
                    case 3: {
                        holder.setTextColor(R.id.tv_rank_num, 0xfffbdfc3);
                        break;
                    }
                    // The default branch also clears the frame image, so a reused row carries no
                    // frame from an earlier bind.
                    default: {
                        holder.setTextColor(R.id.tv_rank_num, 0x99FFFFFF);
                        holder.setImageResource(R.id.iv_user_frame, 0);
                        break;
                    }
                }
                holder.setText(R.id.tv_rank_num, String.valueOf(ref.getRole()));
                holder.setText(R.id.tv_user_name, ref.getUser().getNickName());
                TextView tvAge = holder.getView(R.id.tv_age);
                tvAge.setText(String.valueOf(ref.getUser().getAge()));
                // Visibility is set back to VISIBLE first, because a reused row may have been
                // hidden by the unknown-gender branch below.
                tvAge.setVisibility(View.VISIBLE);
                if (ref.getUser().getGender() == 0) {
                    Drawable drawable_nv = ResourceUtils.getDrawable(R.mipmap.app_mine_fan_and_follow_nv);
                    // setCompoundDrawables draws nothing for a drawable without bounds, so the
                    // bounds are set first. The minimum width is used for both sides, which makes
                    // the icon square.
                    drawable_nv.setBounds(0, 0, drawable_nv.getMinimumWidth(), drawable_nv.getMinimumWidth());
                    tvAge.setCompoundDrawables(drawable_nv, null, null, null);
                    tvAge.setBackgroundResource(R.drawable.app_solid_ffffe9eb_corners_25dp);
                    tvAge.setTextColor(Color.parseColor("#FE909A"));
                } else if (ref.getUser().getGender() == 1) {
                    Drawable drawable_nan = ResourceUtils.getDrawable(R.mipmap.app_mine_fan_and_follow_nan);
                    drawable_nan.setBounds(0, 0, drawable_nan.getMinimumWidth(), drawable_nan.getMinimumWidth());
                    tvAge.setCompoundDrawables(drawable_nan, null, null, null);
                    tvAge.setBackgroundResource(R.drawable.app_solid_ffe7f2fd_corners_25dp);
                    tvAge.setTextColor(Color.parseColor("#88BCF3"));
                } else {
                    tvAge.setVisibility(View.GONE);
                }
                // setGone with the negated flag hides the VIP badge for non-VIP users and shows it
                // for VIP users.
                holder.setGone(R.id.iv_is_vip, !ref.getUser().isVip());
                // Charm rows take their level icon from the charm level, while wealth rows use the
                // VIP icon for getLevel().
                holder.setImageResource(R.id.iv_level, LevelIconTable.getInstance().getCharmIcon(ref.getUser().getCharmLvl()));
                String displayValue;
                // Values of 10000 or more are shown in units of ten thousand with a "w" suffix,
                // using float division. For example, 25000 becomes "2.5w", 10000 becomes "1.0w"
                // and 9999 stays "9999".
                if (ref.getJoinTime() >= 10000) {
                    displayValue = ref.getJoinTime() / 10000f + "w";
                } else {
                    displayValue = String.valueOf(ref.getJoinTime());
                }
                holder.setText(R.id.tv_int_num, getString(R.string.app_home_rank_item_charm_value) + displayValue);
            }
        }).setOnItemClickListener((adapter, view, position) -> onCharmItemClick(adapter, view, position));
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(charmAdapter);
        // The charm list loads its first page right away, just as the other two setup methods do.
        loadCharmRank(page);
    }

    //财富排行
    public final void setupWealthRank() {
        (wealthAdapter = new BaseQuickAdapter<UserPage.Entry, BaseViewHolder>(R.layout.app_item_family_rank_list) {
            @Override
            public void convert(BaseViewHolder holder, UserPage.Entry entry) {
                GlideHelper
                        .getInstance()
                        .loadImage(requireContext(), entry.getUser().getPortrait(), holder.getView(R.id.iv_user_avatar), null);

                // Only ranks 2 and 3 get a number colour of their own; every other rank, including
                // 1, uses the translucent white of the default branch.
                switch (entry.getRank()) {
                    case 2: {
                        holder.setTextColor(R.id.tv_rank_num, 0xffdbebff);
                        break;
                    }
                    case 3: {
                        holder.setTextColor(R.id.tv_rank_num, 0xfffbdfc3);
                        break;
                    }
                    default: {
                        holder.setTextColor(R.id.tv_rank_num, 0x99FFFFFF);
                        holder.setImageResource(R.id.iv_user_frame, 0);
                        break;
                    }
                }
                // The number text is set after the colour switch, and it shows the entry's rank
                // rather than its position in the list.
                holder.setText(R.id.tv_rank_num, String.valueOf(entry.getRank()));
                holder.setText(R.id.tv_user_name, entry.getUser().getNickName());
                TextView tvAge = holder.getView(R.id.tv_age);
                tvAge.setText(String.valueOf(entry.getUser().getAge()));
                tvAge.setVisibility(View.VISIBLE);
                if (entry.getUser().getGender() == 0) {
                    Drawable drawable_nv = ResourceUtils.getDrawable(R.mipmap.app_mine_fan_and_follow_nv);
                    drawable_nv.setBounds(0, 0, drawable_nv.getMinimumWidth(), drawable_nv.getMinimumWidth());
                    tvAge.setCompoundDrawables(drawable_nv, null, null, null);
                    tvAge.setBackgroundResource(R.drawable.app_solid_ffffe9eb_corners_25dp);
                    tvAge.setTextColor(Color.parseColor("#FE909A"));
                } else if (entry.getUser().getGender() == 1) {
                    Drawable drawable_nan = ResourceUtils.getDrawable(R.mipmap.app_mine_fan_and_follow_nan);
                    drawable_nan.setBounds(0, 0, drawable_nan.getMinimumWidth(), drawable_nan.getMinimumWidth());
                    tvAge.setCompoundDrawables(drawable_nan, null, null, null);
                    tvAge.setBackgroundResource(R.drawable.app_solid_ffe7f2fd_corners_25dp);
                    tvAge.setTextColor(Color.parseColor("#88BCF3"));
                } else {
                    tvAge.setVisibility(View.GONE);
                }
                holder.setGone(R.id.iv_is_vip, !entry.getUser().isVip());
                holder.setImageResource(R.id.iv_level, LevelIconTable.getInstance().getVipIcon(entry.getUser().getLevel()));
                String displayValue;
                // The score uses the same ten-thousand rule as the charm rows. For example, 123456
                // becomes 123456/10000f = 12.3456, shown as "12.3456w".
                if (entry.getScore() >= 10000) {
                    displayValue = entry.getScore() / 10000f + "w";
                } else {
                    displayValue = String.valueOf(entry.getScore());
                }
                holder.setText(R.id.tv_int_num, getString(R.string.app_home_rank_item_wealth_value) + displayValue);
            }
        }).setOnItemClickListener((adapter, view, position) -> onWealthItemClick(adapter, view, position));

        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(wealthAdapter);
        // This is the first request for the wealth list, and page is 1 here.
        loadWealthRank(page);
    }

    /**
     * The item is read from wealthAdapter rather than from the adapter parameter, and the user id
     * it holds opens that user's home page.
     */
    private void onWealthItemClick(BaseQuickAdapter adapter, View view, int position) {
        UserPage.Entry item = wealthAdapter.getItem(position);
        ActivityNavigator.getInstance().openUserHome(requireActivity(), item.getUser().getUserId());
    }

    private void onCharmItemClick(BaseQuickAdapter adapter, View view, int position) {
        MemberList.MemberRef item = charmAdapter.getItem(position);
        ActivityNavigator.getInstance().openUserHome(requireActivity(), item.getUser().getUserId());
    }

    /**
     * Each row holds two users: the left avatar opens getUser() and the right one opens
     * getTarget(). A click from any other view id is ignored.
     */
    private void onLoveItemClick(BaseQuickAdapter adapter, View view, int position) {
        RankList.RankEntry item = loveAdapter.getItem(position);
        if (view.getId() == R.id.iv_user_avatar_nan) {
            ActivityNavigator.getInstance().openUserHome(getActivity(), item.getUser().getUserId());
        } else if (view.getId() == R.id.iv_user_avatar_nv) {
            ActivityNavigator.getInstance().openUserHome(getActivity(), item.getTarget().getUserId());
        }
    }

    private void onRefresh(RefreshLayout refreshLayout) {
        // Resetting to 1 makes the show method treat the reply as a first page, so the header is
        // rebound and the list data is replaced rather than appended.
        page = 1;
        switch (rankType) {
            case 0: {
                loadWealthRank(page);
                break;
            }
            case 1: {
                loadCharmRank(page);
                break;
            }
            case 2: {
                loadLoveRank(page);
                break;
            }
            default:
                break;
        }
    }

    /**
     * page is incremented before the request is sent, so the request asks for the next page. The
     * loader lowers it again if the request fails, so the next load-more asks for that page again.
     */
    private void onLoadMore(RefreshLayout refreshLayout) {
        page++;
        // The request uses the page value as it stands after the increment, and that value is also
        // what the loader's error handler compares against.
        switch (rankType) {
            case 0: {
                loadWealthRank(page);
                break;
            }
            case 1: {
                loadCharmRank(page);
                break;
            }
            case 2: {
                loadLoveRank(page);
                break;
            }
            default:
                break;
        }
    }

    /**
     * 加载财富排行
     */
    public final void loadWealthRank(int page) {
        // On error, page is stepped back only if it still equals the page this request was for and
        // that page was above 1. For example, a failed page-3 load sets page to 2 unless a refresh
        // has already reset it to 1. doFinally ends both animations whether the request succeeds
        // or fails. AutoDispose drops the result once the fragment reaches ON_DESTROY.
        UserListBuilder.initInstance().loadFamilyDetails(familyId, page, 20)
                .compose(SchedulerProvider.applySchedulers())
                .doFinally(this::onWealthRankError)
                .doOnError(error -> { if (page > 1 && this.page == page) this.page = page - 1; })
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(items -> showWealthRankPage(page, items), ServiceLocator.get(ErrorConsumer.class)::accept);
    }

    /**
     * With page 1 the header and list are replaced, and any other page is appended as is. The size
     * of the reply sets the no-more-data flag in both cases.
     */
    private void showWealthRankPage(int page, UserPage items) throws Exception {
        List<UserPage.Entry> result = items.getEntries();
        int size = result.size();
        // A first page with no entries still attaches the header, but leaves the adapter's
        // existing data as it was.
        if (page == 1) {
            if (size == 0) {
                // A view that already has a parent cannot be added to another parent, so the
                // getParent() check keeps the header from being attached twice across refreshes.
                if (headerView.getParent() == null) {
                    wealthAdapter.addHeaderView(headerView);
                }
                // The empty layout is set only when the adapter has no header children, so an
                // attached header decides whether it appears.
                if (wealthAdapter.getHeaderLayout() == null || wealthAdapter.getHeaderLayout().getChildCount() == 0) {
                    wealthAdapter.setEmptyView(R.layout.app_widget_family_rank_empty);
                }
            } else {
                if (headerView.getParent() == null) {
                    wealthAdapter.setHeaderView(headerView);
                }
                // The first entry of page 1 is shown in the larger header view instead of as a
                // list row.
                bindHeader(result.get(0).getUser(), result.get(0).getScore());
                // With exactly one entry, subList(1, size) is empty and the list gets no rows.
                wealthAdapter.setNewData(result.subList(1, size));
            }
        } else {
            // Later pages go in whole, with no entry taken for the header.
            wealthAdapter.addData(result);
        }
        // 20 is the page size asked for in loadWealthRank. For example, a reply of 13 entries
        // marks the end, while a full 20 leaves load-more on, even if the next page turns out
        // empty.
        refreshLayout.setNoMoreData(size < 20);
    }

    /**
     * Runs from doFinally after success or failure. It calls both finish methods because the same
     * loader serves both refresh and load-more.
     */
    private void onWealthRankError() throws Exception {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }


    /**
     * 加载魅力排行
     */
    public final void loadCharmRank(int page) {
        // The step-back on error, the finishing in doFinally and the ON_DESTROY disposal work the
        // same way as in loadWealthRank.
        UserListBuilder.initInstance().loadUserPage(familyId, page, 20)
                .compose(SchedulerProvider.applySchedulers())
                .doFinally(this::onCharmRankError)
                .doOnError(error -> { if (page > 1 && this.page == page) this.page = page - 1; })
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(items -> showCharmRankPage(page, items), ServiceLocator.get(ErrorConsumer.class)::accept);
    }

    /**
     * This works like showWealthRankPage, except that the header value for charm is the entry's
     * getJoinTime().
     */
    private void showCharmRankPage(int page, MemberList items) throws Exception {
        List<MemberList.MemberRef> result = items.getMembers();
        int size = result.size();
        if (page == 1) {
            if (size == 0) {
                if (headerView.getParent() == null) {
                    charmAdapter.addHeaderView(headerView);
                }
                if (charmAdapter.getHeaderLayout() == null || charmAdapter.getHeaderLayout().getChildCount() == 0) {
                    charmAdapter.setEmptyView(R.layout.app_widget_family_rank_empty);
                }
            } else {
                if (headerView.getParent() == null) {
                    charmAdapter.setHeaderView(headerView);
                }
                // The same header view as the wealth list is used, and bindHeader picks the charm
                // label because rankType is 1.
                bindHeader(result.get(0).getUser(), result.get(0).getJoinTime());
                charmAdapter.setNewData(result.subList(1, size));
            }
        } else {
            charmAdapter.addData(result);
        }
        refreshLayout.setNoMoreData(size < 20);
    }

    private void onCharmRankError() throws Exception {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    /**
     * 加载亲密度排行
     */
    public final void loadLoveRank(int page) {
        // The same error step-back as the other loaders is used, but AutoDispose here uses the
        // provider's default lifecycle pairing instead of naming ON_DESTROY.
        UserListBuilder.initInstance().loadPagedList(familyId, page, 20)
                .compose(SchedulerProvider.applySchedulers())
                .doFinally(this::onLoveRankError)
                .doOnError(error -> { if (page > 1 && this.page == page) this.page = page - 1; })
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(items -> showLoveRankPage(page, items), ServiceLocator.get(ErrorConsumer.class)::accept);
    }

    /**
     * This follows the same first-page and append rules as the other two, but uses loveHeaderView
     * and binds two users with a double score.
     */
    private void showLoveRankPage(int page, RankList items) throws Exception {
        List<RankList.RankEntry> result = items.getEntries();
        int size = result.size();
        if (page == 1) {
            if (size == 0) {
                if (loveHeaderView.getParent() == null) {
                    loveAdapter.addHeaderView(loveHeaderView);
                }
                if (loveAdapter.getHeaderLayout() == null || loveAdapter.getHeaderLayout().getChildCount() == 0) {
                    loveAdapter.setEmptyView(R.layout.app_widget_family_rank_empty);
                }
            } else {
                if (loveHeaderView.getParent() == null) {
                    loveAdapter.setHeaderView(loveHeaderView);
                }
                // The first pair goes into the header: getUser() on the left, getTarget() on the
                // right, and their score below.
                bindLoveHeader(result.get(0).getUser(), result.get(0).getTarget(), result.get(0).getScore());
                loveAdapter.setNewData(result.subList(1, size));
            }
        } else {
            loveAdapter.addData(result);
        }
        refreshLayout.setNoMoreData(size < 20);
    }

    private void onLoveRankError() throws Exception {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    /**
     * It fills the shared headerView for the wealth and charm lists. The joinTime parameter holds
     * the entry's score for wealth and getJoinTime() for charm.
     */
    @SuppressLint("SetTextI18n")
    public final void bindHeader(TUser tUser, long joinTime) {
        ImageView user_portrait = headerView.findViewById(R.id.iv_header_avatar);
        TextView tv_user_name = headerView.findViewById(R.id.tv_user_name);
        TextView tv_age = headerView.findViewById(R.id.tv_age);
        ImageView iv_is_vip = headerView.findViewById(R.id.iv_is_vip);
        ImageView iv_user_level = headerView.findViewById(R.id.iv_level);
        TextView tv_int_num = headerView.findViewById(R.id.tv_int_num);
        GlideHelper.getInstance().loadImage(requireContext(), tUser.getPortrait(), user_portrait, null);
        tv_user_name.setText(tUser.getNickName());
        tv_age.setText(String.valueOf(tUser.getAge()));
        if (tUser.getGender() == 0) {
            Drawable drawable_nv = ResourceUtils.getDrawable(R.mipmap.app_mine_fan_and_follow_nv);
            drawable_nv.setBounds(0, 0, drawable_nv.getMinimumWidth(), drawable_nv.getMinimumWidth());
            tv_age.setCompoundDrawables(drawable_nv, null, null, null);
            tv_age.setBackgroundResource(R.drawable.app_solid_ffffe9eb_corners_25dp);
            tv_age.setTextColor(Color.parseColor("#FE909A"));
        } else if (tUser.getGender() == 1) {
            Drawable drawable_nan = ResourceUtils.getDrawable(R.mipmap.app_mine_fan_and_follow_nan);
            drawable_nan.setBounds(0, 0, drawable_nan.getMinimumWidth(), drawable_nan.getMinimumWidth());
            tv_age.setCompoundDrawables(drawable_nan, null, null, null);
            tv_age.setBackgroundResource(R.drawable.app_solid_ffe7f2fd_corners_25dp);
            tv_age.setTextColor(Color.parseColor("#88BCF3"));
        } else {
            tv_age.setVisibility(View.GONE);
        }
        iv_is_vip.setVisibility(tUser.isVip() ? View.VISIBLE : View.GONE);
        // The header picks its level icon by gender: for gender 0 it is the charm icon from the
        // charm level, and for any other value the VIP icon from getLevel().
        iv_user_level.setImageResource(tUser.getGender() == 0 ? LevelIconTable.getInstance().getCharmIcon(tUser.getCharmLvl()) : LevelIconTable.getInstance().getVipIcon(tUser.getLevel()));
        String str;
        // Uses the same ten-thousand rule as the rows. For example, 50000 becomes "5.0w".
        if (joinTime >= 10000) {
            str = joinTime / 10000f + "w";
        } else {
            str = String.valueOf(joinTime);
        }
        // The label depends on rankType: 0 shows the wealth label and 1 the charm label. Any other
        // type leaves the text view as it was.
        switch (rankType) {
            case 0: {
                tv_int_num.setText(getString(R.string.app_home_rank_item_wealth_value) + str);
                break;
            }
            case 1: {
                tv_int_num.setText(getString(R.string.app_home_rank_item_charm_value) + str);
                break;
            }
            default:
                break;
        }
    }

    /**
     * It fills loveHeaderView with the leading pair: smallerUser on the left and biggerUser on the
     * right.
     */
    public final void bindLoveHeader(TUser smallerUser, TUser biggerUser, double score) {
        ImageView user_portrait_left = loveHeaderView.findViewById(R.id.iv_header_avatar);
        ImageView user_portrait_right = loveHeaderView.findViewById(R.id.iv_header_avatar2);
        TextView tv_user_name_left = loveHeaderView.findViewById(R.id.tv_user_name);
        TextView tv_user_name_right = loveHeaderView.findViewById(R.id.tv_user_name2);
        TextView tv_int_num = loveHeaderView.findViewById(R.id.tv_int_num);
        GlideHelper.getInstance().loadImage(requireContext(), smallerUser.getPortrait(), user_portrait_left, null);
        GlideHelper.getInstance().loadImage(requireContext(), biggerUser.getPortrait(), user_portrait_right, null);
        tv_user_name_left.setText(smallerUser.getNickName());
        tv_user_name_right.setText(biggerUser.getNickName());
        // Uses the same two-step formatting as the intimacy rows, so the header and list show the
        // score the same way.
        tv_int_num.setText(CountFormatter.formatLocalized(getString(R.string.app_home_rank_header_intimacy_value), CountFormatter.formatDoubleCount(score)));
    }
}
