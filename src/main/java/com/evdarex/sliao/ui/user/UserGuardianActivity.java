/*
 * Shows one user's guardian ranking: the top entry of the first page fills a header card, and the
 * other entries fill a list with pull-to-refresh and load-more paging. initArguments reads the
 * user id, and initView wires the views, adapter and refresh callbacks, then starts two
 * independent loads: loadPage for ranking pages and loadUserInfo for the page owner. Both results
 * meet in bindGuardHeader, which needs the header entry and currentUser to decide on the talk
 * button, so whichever result arrives second leads to the header being bound with both. Both
 * requests deliver on the main thread and are disposed at ON_DESTROY.
 */
package com.evdarex.sliao.ui.user;

import com.blankj.utilcode.util.ResourceUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.evdarex.sliao.ui.mine.widget.MyVipPrivilegeDescPopupWindow;
import com.evdarex.sliao.ui.user.widget.UserGuardDialog;
import com.evdarex.uikit.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import com.uber.autodispose.AutoDispose;

import locator.ServiceLocator;

import errors.ErrorConsumer;

import neg0.CountFormatter;

import razerdp.basepopup.BasePopupWindow;

import app.config.ActivityNavigator;

import app.peltelor.repository.SelfRepository;
import app.peltelor.repository.UserListBuilder;
import app.peltelor.repository.UserRepository;

import app.beans.IntimacyRankPage;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import schedulers.SchedulerProvider;

public class UserGuardianActivity extends BaseActivity {

    /**
     * Key built from the class name and used both for the launch intent extra and for the saved
     * state bundle, so a recreated activity reads the id the same way.
     */
    public static final String EXTRA_USER_ID = UserGuardianActivity.class.getName() + ".userId";

    /**
     * Set in initView by comparing the logged-in user's id with userId; it hides the talk button
     * on the viewer's own page.
     */
    public boolean isSelf = false;// 是否查看自己
    /**
     * One-based page number: onRefresh resets it to 1 and onLoadMore increments it before loading,
     * so the value always names the page most recently requested.
     */
    public int pageIndex = 1;

    public long userId;
    public ImageView backView;
    public ImageView avatarView;
    public ImageView guardAvatarView;
    public ImageView guardFrameView;
    public TextView levelText;
    public TextView nameText;
    public TextView ageText;
    public TextView infoText;
    public Button talkButton;
    public RecyclerView guardRecycler;
    public SmartRefreshLayout refreshLayout;
    public BaseQuickAdapter<IntimacyRankPage.Entry, BaseViewHolder> guardAdapter;
    /**
     * Page owner, null until loadUserInfo succeeds; the talk button's gender check and
     * onGuardTalkClick both depend on it.
     */
    public TUser currentUser;
    /**
     * First entry of the most recent first page, kept so showTargetUser can bind the header again
     * once the owner is known.
     */
    public IntimacyRankPage.Entry headerEntry;
    public ImageView explainView;

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_user_guard;
    }

    @Override
    public int getStatusViewId() {
        return R.id.vw_status;
    }

    @Override
    public void initArguments(@Nullable Bundle savedInstanceState) {
        super.initArguments(savedInstanceState);
        // Restored state wins over intent extras; onSaveInstanceState writes the same key, so
        // userId survives recreation. getLong yields 0 if the key is absent.
        Bundle extras = savedInstanceState == null ? getIntent().getExtras() : savedInstanceState;
        userId = extras.getLong(EXTRA_USER_ID);
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        TUser user = SelfRepository.getInstance().getSelfUser();
        // Compares against the userId that initArguments has already read; no logged-in user means
        // isSelf stays false.
        isSelf = user != null && user.getUserId() == userId;

        backView = findViewById(R.id.header_back);
        avatarView = findViewById(R.id.iv_user_avatar);
        guardAvatarView = findViewById(R.id.iv_guard_avatar);
        guardFrameView = findViewById(R.id.iv_guard_frame);
        levelText = findViewById(R.id.tv_guard_level);
        nameText = findViewById(R.id.tv_guard_name);
        ageText = findViewById(R.id.tv_age);
        infoText = findViewById(R.id.tv_guard_info);
        talkButton = findViewById(R.id.btn_guard_ta);
        guardRecycler = findViewById(R.id.rv_guard);
        refreshLayout = findViewById(R.id.srl_refresh);
        explainView = findViewById(R.id.iv_explain);

        backView.setOnClickListener(this::closePage);

        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout event) {
                pageIndex++;
                loadPage(pageIndex);
            }

            @Override
            public void onRefresh(RefreshLayout event) {
                pageIndex = 1;
                loadPage(pageIndex);
            }
        });

        // Each row shows rank, avatar, nickname, an age badge styled by gender and the intimacy
        // value; every view is set on each bind because rows are recycled.
        guardAdapter = new BaseQuickAdapter<IntimacyRankPage.Entry, BaseViewHolder>(R.layout.app_item_user_guard) {
            @Override
            public void convert(BaseViewHolder helper, IntimacyRankPage.Entry item) {
                int position = helper.getBindingAdapterPosition();

                TextView rankNumText = helper.getView(R.id.tv_rank_num);
                TextView ageText = helper.getView(R.id.tv_age);

                rankNumText.setText(String.valueOf(item.getRank()));
                // Only the first two list rows get the white-on-badge style. The header takes
                // entry 0 of the first page, so these rows are the second and third entries of
                // that page.
                if (position < 2) {
                    rankNumText.setTextColor(Color.WHITE);
                    rankNumText.setBackgroundResource(R.mipmap.app_user_guard_item_rank_num);
                } else {
                    rankNumText.setTextColor(Color.parseColor("#ff838a9e"));
                    rankNumText.setBackground(null);
                }

                GlideHelper.getInstance().loadImage(UserGuardianActivity.this, item.getUser().getPortrait(), helper.getView(R.id.iv_guard_avatar), null);
                helper.setText(R.id.tv_guard_name, item.getUser().getNickName());

                ageText.setText(String.valueOf(item.getUser().getAge()));
                ageText.setVisibility(View.VISIBLE);
                if (item.getUser().getGender() == 0){
                    Drawable drawable = ResourceUtils.getDrawable(R.mipmap.app_mine_fan_and_follow_nv);
                    // setCompoundDrawables draws nothing without bounds; using the minimum width
                    // for both sides gives a square icon.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumWidth());
                    ageText.setCompoundDrawables(drawable, null, null, null);
                    ageText.setBackgroundResource(R.drawable.app_solid_ffffe9eb_corners_25dp);
                    ageText.setTextColor(Color.parseColor("#FE909A"));
                }else if (item.getUser().getGender() == 1){
                    Drawable drawable = ResourceUtils.getDrawable(R.mipmap.app_mine_fan_and_follow_nan);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumWidth());
                    ageText.setCompoundDrawables(drawable, null, null, null);
                    ageText.setBackgroundResource( R.drawable.app_solid_ffe7f2fd_corners_25dp);
                    ageText.setTextColor(Color.parseColor("#88BCF3"));
                }else{
                    // This branch hides the view; it is made visible again above for every bind,
                    // so a recycled row does not stay hidden.
                    ageText.setVisibility(View.GONE);
                }

                // Progress is shown with one decimal and a degree sign, e.g. 12.34 becomes 12.3℃.
                helper.setText(R.id.tv_intimate_num, CountFormatter.formatLocalized("%.1f℃", item.getInfo().getProgress()));
            }
        };

        guardAdapter.setOnItemClickListener(this::onGuardItemClick);
        guardRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        guardRecycler.setAdapter(guardAdapter);
        explainView.setOnClickListener(this::showExplainPopup);

        // The two loads run independently and may finish in either order; bindGuardHeader and
        // showTargetUser handle both orders.
        loadPage(pageIndex);
        loadUserInfo();
    }

    /**
     * Requests 20 entries per page; handlePageResult uses the same 20 to detect the last page.
     * doFinally runs after success or error, so the refresh and load-more indicators always stop.
     */
    public final void loadPage(int pageIndex) {
        UserListBuilder.initInstance()
                .getGuardians(userId, pageIndex, 20)
                .observeOn(SchedulerProvider.mainThread())
                .doFinally(this::showEmptyState)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(
                        page -> handlePageResult(pageIndex, page),
                        ServiceLocator.get(ErrorConsumer.class)::accept
                );
    }

    /**
     * Finishes both indicators whichever one was running. The empty view is inflated only when the
     * adapter has none installed, so repeated loads do not inflate it again; the adapter displays
     * it when its list has no items.
     */
    private void showEmptyState() throws Exception {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        if (guardAdapter.getEmptyLayout() == null || guardAdapter.getEmptyLayout().getChildCount() == 0) {
            View emptyView = View.inflate(this, R.layout.app_item_user_guard_empty, null);
            emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            guardAdapter.setEmptyView(emptyView);
        }
    }

    /**
     * Page 1 with 20 entries: entry 0 goes to the header, entries 1 to 19 replace the list, and
     * more data stays allowed. Page 1 with one entry empties the list; with zero entries the
     * header keeps its previous binding. Later pages are appended whole.
     */
    private void handlePageResult(int pageIndex, IntimacyRankPage page) throws Exception {
        List<IntimacyRankPage.Entry> entries = page.getEntries();
        int entriesSize = entries.size();

        if (pageIndex == 1) {
            // the first guardian is shown in the header, the rest in the list
            if (entriesSize > 0) {
                bindGuardHeader(entries.get(0));
            }
            if (entriesSize > 1) {
                guardAdapter.setList(entries.subList(1, entriesSize));
            } else {
                guardAdapter.setList(new ArrayList<>(0));
            }
        } else {
            guardAdapter.addData(entries);
        }
        // Fewer than 20 entries marks the last page; a full page of exactly 20 allows one more
        // load-more, which may return nothing.
        refreshLayout.setNoMoreData(entriesSize < 20);
    }

    /**
     * Fetches the page owner; on success showTargetUser stores it and binds the header again.
     */
    public final void loadUserInfo() {
        UserRepository.getInstance().fetchUserWithFallback(userId)
                .observeOn(SchedulerProvider.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(
                        this::showTargetUser,
                        ServiceLocator.get(ErrorConsumer.class)::accept
                );
    }

    @SuppressLint("SetTextI18n")
    public final void bindGuardHeader(@NonNull IntimacyRankPage.Entry key) {
        headerEntry = key;
        GlideHelper.getInstance().loadImage(this, key.getUser().getPortrait(), guardAvatarView, null);
        guardAvatarView.setOnClickListener(v -> openGuardProfile(key, v));
        // Level number and title joined, e.g. level 3 with title T gives "LV3 T".
        levelText.setText(CountFormatter.formatLocalized("LV%d %s", key.getInfo().getLevelConfig().getLevel(), key.getInfo().getLevelConfig().getTitle()));
        nameText.setText(key.getUser().getNickName());

        if (key.getUser().getGender() == 0){
            Drawable drawable = ResourceUtils.getDrawable(R.mipmap.app_mine_fan_and_follow_nv);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumWidth());
            ageText.setCompoundDrawables(drawable, null, null, null);
            ageText.setBackgroundResource(R.drawable.app_solid_ffffe9eb_corners_25dp);
            ageText.setTextColor(Color.parseColor("#FE909A"));
        }else if (key.getUser().getGender() == 1){
            Drawable drawable = ResourceUtils.getDrawable(R.mipmap.app_mine_fan_and_follow_nan);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumWidth());
            ageText.setCompoundDrawables(drawable, null, null, null);
            ageText.setBackgroundResource( R.drawable.app_solid_ffe7f2fd_corners_25dp);
            ageText.setTextColor(Color.parseColor("#88BCF3"));
        }else{
            ageText.setVisibility(View.GONE);
        }

        // Joins two formatted resource strings with four spaces: the level id, and the progress
        // formatted by formatDoubleCount.
        infoText.setText(
                CountFormatter
                        .formatLocalized(
                                getString(R.string.app_activity_guardian_day),
                                key.getInfo().getLevelId()) +
                        "    " +
                        CountFormatter
                                .formatLocalized(
                                        getString(R.string.app_home_rank_header_intimacy_value),
                                        CountFormatter.formatDoubleCount(key.getInfo().getProgress())
                                )
        );
        TUser user = SelfRepository.getInstance().getSelfUser();
        // The talk button shows only when viewing someone else's page, and either no one is logged
        // in, or the header guardian is not the viewer and the page owner's gender differs from
        // the viewer's. Until currentUser arrives a logged-in viewer gets no button;
        // showTargetUser then binds the header again.
        if (!isSelf
                && (user == null
                || (key.getUser().getUserId() != user.getUserId()
                && currentUser != null && currentUser.getGender() != SelfRepository.getInstance().getSelfUser().getGender()))) {
            talkButton.setVisibility(View.VISIBLE);
        } else {
            talkButton.setVisibility(View.GONE);
        }
        // The click listener is set even when the button is hidden; onGuardTalkClick checks
        // currentUser again before opening the dialog.
        talkButton.setOnClickListener(v -> onGuardTalkClick(key, v));
    }

    /**
     * Storing the owner first matters: bindGuardHeader reads currentUser for the talk button, so
     * the header is bound again only after the field is set.
     */
    private void showTargetUser(@NonNull TUser user) throws Exception {
        currentUser = user;
        if (headerEntry != null) {
            bindGuardHeader(headerEntry);
        }
        GlideHelper.getInstance().loadWithSize(this, user.getPortrait(), avatarView, 4, 8, null);
    }

    /**
     * The dialog receives both the page owner and the chosen guardian entry; it is reached only
     * through onGuardTalkClick, after currentUser is set.
     */
    public final void showGuardDialog(@NonNull IntimacyRankPage.Entry guardEntry) {
        UserGuardDialog dialog = new UserGuardDialog(this, currentUser, guardEntry);
        dialog.show();
    }

    /**
     * Opens the home page of the header guardian; the clicked view is not used.
     */
    public void openGuardProfile(@NonNull IntimacyRankPage.Entry item, @NonNull View view) {
        ActivityNavigator.getInstance().openUserHome(UserGuardianActivity.this, item.getUser().getUserId());
    }

    public void onGuardTalkClick(@NonNull IntimacyRankPage.Entry item, @NonNull View view) {
        if (currentUser == null)
            return;

        showGuardDialog(item);
    }

    public void closePage(View view) {
        finish();
    }

    /**
     * Positions count list rows only, so position 0 is the second entry of the first page, not the
     * header guardian.
     */
    private void onGuardItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        IntimacyRankPage.Entry entry = guardAdapter.getItem(position);
        ActivityNavigator.getInstance().openUserHome(UserGuardianActivity.this, entry.getUser().getUserId());
    }


    /**
     * Shows the explanation text in a popup aligned to the bottom-end of the explain icon, offset
     * by -2dp horizontally and -8dp vertically.
     */
    public void showExplainPopup(View view) {
        BasePopupWindow popupWindow = new MyVipPrivilegeDescPopupWindow(this)
                .setContent(getString(R.string.app_activity_guardian_explain))
                .setPopupGravityMode(BasePopupWindow.GravityMode.ALIGN_TO_ANCHOR_SIDE, BasePopupWindow.GravityMode.RELATIVE_TO_ANCHOR)
                .setPopupGravity(Gravity.BOTTOM | Gravity.END)
                .setOffsetX(-DensityUtils.dpToPx(this, 2.0F))
                .setOffsetY(-DensityUtils.dpToPx(this, 8.0F));
        popupWindow.showPopupWindow(explainView);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Mirrors initArguments, which reads this key from the restored bundle.
        outState.putLong(EXTRA_USER_ID, userId);
    }
}
