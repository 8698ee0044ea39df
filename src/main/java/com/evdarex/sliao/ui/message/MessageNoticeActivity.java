/*
 * Shows notice messages fetched from NotifyManager in pages of 20, in a reversed RecyclerView
 * whose rows render rich text. The first page is requested from a global layout callback once the
 * list width is known, and later pages from the scroll listener; both go through requestNotices,
 * which hands results to onNoticesLoaded on the main thread. The fields lastId, noMore, loading
 * and maxWidth are the paging and sizing state shared by these callbacks. A toolbar icon opens a
 * confirmation dialog that empties the list, and links inside rows call the listener methods at
 * the end, which open other screens, some after checking family membership.
 */
package com.evdarex.sliao.ui.message;

import com.chad.library.adapter.base.BaseQuickAdapter;

import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.config.ActivityNavigator;
import app.display.DensityUtils;
import app.usertask.UserSignHelper;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lsx.siyu.R;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.http.modules.business.peltelor.im.family.beans.RoleBean;
import com.evdarex.datacenter.proxy.beans.SelfInfo;
import com.evdarex.sliao.ui.widget.CommonWhiteDialog;
import com.evdarex.sliao.ui.widget.CustomActionBar;
import com.evdarex.uikit.activity.BaseActivity;
import com.blankj.utilcode.util.Utils;

import com.uber.autodispose.AutoDispose;
import locator.ServiceLocator;
import errors.ErrorConsumer;
import feedback.LoadingController;
import neg0.CountFormatter;
import richtext.RichTextHelper;
import schedulers.SchedulerProvider;

import app.peltelor.repository.NotifyManager;
import app.peltelor.repository.SelfRepository;
import app.peltelor.repository.UserListBuilder;

import app.beans.FamilyDetail;
import app.beans.NamedTimeSpan;

import java.util.Calendar;
import java.util.List;

public class MessageNoticeActivity extends BaseActivity implements RichTextHelper.LinkActionListener {
    private CustomActionBar actionBar;
    private RecyclerView recyclerView;
    private BaseQuickAdapter<NamedTimeSpan, BaseViewHolder> adapter;

    /**
     * Paging cursor: the start time of the last loaded notice, sent as the offset of the next
     * request. While it is null, the next result replaces the list instead of appending to it.
     */
    private Long lastId = null;
    /**
     * Set once a page comes back short. After that the scroll listener stops asking for more.
     */
    private boolean noMore;
    /**
     * True while a request is in flight, so scroll events cannot start a second, overlapping
     * request.
     */
    private boolean loading;
    /**
     * Maximum text width in pixels, computed after the first layout. While it is zero or negative
     * the scroll listener does nothing.
     */
    private int maxWidth;

    /**
     * Runs from doFinally, so the flag is reset after a successful page and after an error alike.
     */
    private void clearLoading()throws Exception {
        loading = false;
    }

    /**
     * offset is the value sent with the request, so a null offset marks the first page and
     * replaces the adapter data, while any other value appends. A first page of 20 sets lastId to
     * the 20th item's start time and leaves noMore false; a later page of 7 appends and sets
     * noMore.
     */
    private void onNoticesLoaded(Long offset, List<NamedTimeSpan> notices)throws Exception {
        if (offset == null) {
            adapter.setNewData(notices);
        } else {
            adapter.addData(notices);
        }
        // An empty page keeps the previous cursor, and the size check below then marks the end.
        if (!notices.isEmpty()) {
            lastId = notices.get(notices.size() - 1).getStartTime();
        }
        // A page shorter than the requested size means there is nothing more to load
        if (notices.size() < 20) {
            noMore = true;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_message_notice;
    }

    @Override
    public int getStatusViewId() {
        return R.id.vw_status;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        actionBar = findViewById(R.id.actionbar);
        recyclerView = findViewById(R.id.rv_notice);
        // Tapping the action bar icon runs onClearClick.
        actionBar.setStyleWithIcon(getString(R.string.app_message_notice), R.mipmap.app_clear_notice_message_black,this::onClearClick);
        actionBar.setStyleColor(getResources().getColor(R.color.app_color_white));
        initRecyclerView();
    }

    public void onClearClick(View v) {
        showClearDialog();
    }

    /**
     * When the list is empty, no dialog is shown.
     */
    private void showClearDialog() {
        if (adapter.getData().size() > 0) {
            CommonWhiteDialog dialog = new CommonWhiteDialog(MessageNoticeActivity.this);
            dialog.setTitle(getString(R.string.app_apply_member_clear_msg));
            dialog.setContent(getString(R.string.app_msg_notice_sure_clear_msg));
            dialog.setListener(new CommonWhiteDialog.WhiteListener() {
                @Override
                public void onConfirm(CommonWhiteDialog dialog) {
                    // The loading overlay is shown before subscribing and hidden in doFinally,
                    // however the stream ends.
                    ServiceLocator.get(LoadingController.class).show();
                    // The unread count stream acts as the trigger for clearing. clearNotices
                    // receives the count but removes every row whatever its value, and errors go
                    // to the shared ErrorConsumer with the list left as it was.
                    NotifyManager.getInstance().observeUnreadCount()
                            .observeOn(SchedulerProvider.mainThread())
                            .doFinally(() -> ServiceLocator.get(LoadingController.class).dismiss())
                            .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(MessageNoticeActivity.this)))
                            .subscribe(unreadCount -> clearNotices(unreadCount), ServiceLocator.get(ErrorConsumer.class)::accept);
                    // The dialog closes right after subscribing, without waiting for the result.
                    dialog.dismiss();
                }

                @Override
                public void onCancel(CommonWhiteDialog dialog) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    private void clearNotices(Integer unreadCount)throws Exception  {
        // The size is read before clearing because afterwards it is zero. With 12 rows, positions
        // 0 to 11 are reported as removed.
        int data = adapter.getData().size();
        adapter.getData().clear();
        adapter.notifyItemRangeRemoved(0, data);
    }

    /**
     * Returns at once if a request is already running. The flag is set before subscribing and
     * cleared in doFinally.
     */
    private void requestNotices(Long offset) {
        if (loading) {
            return;
        }
        loading = true;

        // Asks for at most 20 items after offset, the same 20 that onNoticesLoaded compares
        // against. AutoDispose ties delivery to the activity lifecycle scope.
        NotifyManager.getInstance()
                .observeNotifyList(offset, 20)
                .observeOn(SchedulerProvider.mainThread())
                .doFinally(() -> this.clearLoading())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(notifies -> this.onNoticesLoaded(offset, notifies), ServiceLocator.get(ErrorConsumer.class)::accept);
    }

    private void initRecyclerView() {
        // The third argument reverses the layout, so position 0 sits at the bottom and higher
        // positions go upward. With stackFromEnd the list fills from the bottom of the screen.
        LinearLayoutManager layoutManager = new LinearLayoutManager(MessageNoticeActivity.this, LinearLayoutManager.VERTICAL, true);
        layoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Ignores scrolling before the first layout has set maxWidth, during a request,
                // and after the last page.
                if (maxWidth <= 0 || loading || noMore) {
                    return;
                }
                final RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
                if (lm instanceof LinearLayoutManager) {
                    final LinearLayoutManager llm = (LinearLayoutManager) lm;
                    // In the reversed layout, the last visible position is the one nearest the top
                    // edge of the screen.
                    final int last = llm.findLastVisibleItemPosition();
                    // Load the next page when close to the end of the list
                    if (last != RecyclerView.NO_POSITION && adapter.getData().size() - last <= 2) {
                        // With 20 rows loaded and position 18 visible, 20 - 18 = 2 triggers a
                        // request with lastId. At position 17 the difference is 3 and nothing
                        // happens.
                        MessageNoticeActivity.this.requestNotices(lastId);
                    }
                }
            }
        });
        adapter = new BaseQuickAdapter<NamedTimeSpan, BaseViewHolder>(R.layout.app_item_msg_notice) {
            @Override
            public void convert(BaseViewHolder helper, NamedTimeSpan item) {
                // The row shows the end time, while paging uses the start time.
                final Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(item.getEndTime());
                // Calendar months are zero-based, hence the +1, so a month field of 0 prints as
                // 01.
                helper.setText(R.id.tv_time, CountFormatter.formatLocalized("%02d-%02d %02d:%02d", cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DATE), cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE)));
                final TextView textView = helper.getView(R.id.tv_msg_notice_content);
                // maxWidth is set in the layout callback before the first request is made, so
                // every bound row gets that limit.
                textView.setMaxWidth(maxWidth);
                textView.setTextColor(getResources().getColor(R.color.app_color_white));
                // The helper gets this activity as its LinkActionListener, so tapping a link in
                // the text calls one of the overrides below.
                new RichTextHelper(textView, item.getName(), MessageNoticeActivity.this);
            }
        };
        recyclerView.setAdapter(adapter);
        // Shown while the adapter data is empty, including after a clear.
        adapter.setEmptyView(R.layout.app_systom_notice_empty);

        // The first page is requested once the list width is known
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first so the callback runs once. Otherwise every relayout would
                // recompute the width and send another request.
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Subtracts 72 dp and 48 dp from the list width. A 1080 px list at density 3 gives
                // 1080 - 216 - 144 = 720 px.
                maxWidth = recyclerView.getWidth() - DensityUtils.dp2px(72.0f) - DensityUtils.dp2px(48.0f);
                // lastId is still null here, so this first response replaces the list.
                requestNotices(lastId);
            }
        });
    }

    @Override
    public void openWallet() {
        ActivityNavigator.getInstance().openMyIncome(this);
    }

    @Override
    public void openUserProfile(long userId) {
        ActivityNavigator.getInstance().openUserHome(this, userId);
    }

    @Override
    public void openExternalUrlFromListener(String url) {
        ActivityNavigator.getInstance().openUrl(this, url);
    }

    @Override
    public void openFriendList() {
        // Does nothing when no self info is available.
        SelfInfo.SelfUserInfo selfUserInfo = SelfRepository.getInstance().getSelfInfo();
        if (selfUserInfo != null) {
            ActivityNavigator.getInstance().openAlbumEdit(this, selfUserInfo.getUserId());
        }
    }

    @Override
    public void openChatWithUser(long userId) {
        ActivityNavigator.getInstance().openPrivateChat(this, userId, true);
    }

    @Override
    public void openTaskType(int taskType) {
        // Hands the task type to UserSignHelper together with this activity.
        UserSignHelper.getInstance().handleTaskAction(this, taskType);
    }

    @Override
    public void openHelpCenter() {
        ActivityNavigator.getInstance().openMyVisitorList(this);
    }

    @Override
    public void showRealPersonVerified() {
        ActivityNavigator.getInstance().openRealPersonVerified(this);
    }

    @Override
    public void openMyPage() {
        ActivityNavigator.getInstance().openNewMessageSettings(this);
    }

    @Override
    public void onTaskCompleted() {
        ActivityNavigator.getInstance().openMedalWall(this, 0);
    }

    @Override
    public void openOnlineUsers() {
        ActivityNavigator.getInstance().openViolationUserList(this);
    }

    @Override
    public void openFamilyHome(long familyIndex) {
        ActivityNavigator.getInstance().openFamilyDetail(this, familyIndex);
    }

    @Override
    public void openFamilyApply(long familyIndex) {
        // Fetches the user's role in the family before navigating. The ON_DESTROY scope keeps the
        // subscription alive until the activity is destroyed.
        UserListBuilder.initInstance().getRoleInfo(familyIndex)
                .observeOn(SchedulerProvider.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(MessageNoticeActivity.this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(roleBean -> onRoleChecked(familyIndex, roleBean), ServiceLocator.get(ErrorConsumer.class)::accept);
    }

    /**
     * A null role shows the quit-family message, a role of 2 shows the no-authority message, and
     * any other role opens the family application screen for familyId.
     */
    private void onRoleChecked(long familyId, RoleBean role) throws Exception {
        if (role.getRole() == null) {
            ServiceLocator.get(ErrorConsumer.class).showMessage(R.string.app_family_quited);
        } else {
            if (role.getRole() == 2) {
                ServiceLocator.get(ErrorConsumer.class).showMessage(R.string.app_family_apply_no_authority);
            } else {
                ActivityNavigator.getInstance().openFamilyApply(this, familyId);
            }
        }
    }

    @Override
    public void openFamilyMembers(long familyIndex) {
        // Loads the family detail first so membership can be checked before the chat opens.
        UserListBuilder.initInstance()
                .loadLevelDetail(familyIndex)
                .observeOn(SchedulerProvider.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(MessageNoticeActivity.this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(family -> onFamilyMemberChecked(familyIndex, family), ServiceLocator.get(ErrorConsumer.class)::accept);
    }

    /**
     * A null self info in the detail shows the quit-family message. Otherwise the family chat
     * opens with the leader taken from the detail.
     */
    private void onFamilyMemberChecked(long familyIndex, FamilyDetail family)throws Exception {
        if (family.getSelfInfo() == null) {
            ServiceLocator.get(ErrorConsumer.class).showMessage(R.string.app_family_quited);
        } else {
            ActivityNavigator.getInstance().openFamilyChat(this, familyIndex, family.getLeader());
        }
    }

    /**
     * Links of this kind have no effect on this screen.
     */
    @Override
    public void openCreateFamily() {
    }

    @Override
    public void openGiftPage() {
        // Returns without navigating when no self user is stored. Otherwise it passes 1, the sign
        // title and the current sign to the modify screen.
        TUser self = SelfRepository.getInstance().getSelfUser();
        if (self == null) {
            return;
        }
        ActivityNavigator.getInstance().openModifyCommon(this, 1, Utils.getApp().getString(R.string.app_mine_modify_sign_title), self.getSign());
    }

    @Override
    public void openSearch() {
        // Opens the same level screen as openMessageCenter, but with 1 instead of 0 as the second
        // argument.
        ActivityNavigator.getInstance().openMyLevel(this, 1);
    }

    /**
     * Ignored on this screen. The name is not applied anywhere.
     */
    @Override
    public void setNickname(long userId, String name) {

    }

    /**
     * Has no effect here, like openCreateFamily.
     */
    @Override
    public void openActivity() {

    }

    @Override
    public void openMessageCenter() {
        ActivityNavigator.getInstance().openMyLevel(this, 0);
    }

    @Override
    public void openProfilePage() {
        ActivityNavigator.getInstance().openVideoMatch(this, false);
    }

    @Override
    public void showRealPersonRequired() {
        ActivityNavigator.getInstance().openMyRealAuthentication(this);
    }

    @Override
    public void openRankings() {
        ActivityNavigator.getInstance().openEditInformation(this);
    }

    @Override
    public void openProfileEdit() {
        ActivityNavigator.getInstance().openVoiceMatch(this, false);
    }

    @Override
    public void openUserHomepage(long userId) {
        // Opens the private chat with false as the third argument, where openChatWithUser passes
        // true.
        ActivityNavigator.getInstance().openPrivateChat(this, userId, false);
    }

    @Override
    public void openInvite() {
        ActivityNavigator.getInstance().openMyVip(this);
    }

    @Override
    public void openSettingsPage() {
        ActivityNavigator.getInstance().openSetting(this);
    }

    @Override
    public void openWebPageWithTitle(String url, String title) {
        ActivityNavigator.getInstance().openWebWithTitle(this, url, title);
    }

    @Override
    public void openSignIn() {
        ActivityNavigator.getInstance().openVoiceIdentify(this);
    }

    /**
     * Has no effect on this screen.
     */
    @Override
    public void openCharmRank() {
    }

    @Override
    public void openTaskCenter() {
        ActivityNavigator.getInstance().openDynamicRelease(this);
    }

    @Override
    public void openNotice() {
        // Opens the recharge screen with a null second argument.
        ActivityNavigator.getInstance().openRecharge(this,null);
    }
}
