/*
 * Shows one moment, with its author, text and media in a header view, and below it either the
 * moment's comments or its likes in one shared RecyclerView. tabIndex chooses which list the
 * adapter shows. Both lists are kept in commentList and likeList and are paged 20 at a time, using
 * the last item's id or start time as a cursor, so switching tabs only copies the kept list into
 * the adapter. Requests go through MomentManager and are auto-disposed at ON_DESTROY. The results
 * of publish, delete and like calls are discarded: the lists and counters change only in the
 * @Subscribe handlers, which filter events by momentId. The activity registers on the
 * MomentManager event bus at the end of initViews, unregisters in releaseVoicePlayer, and returns
 * the final like and comment counts from finish.
 */
package com.evdarex.sliao.ui.dynamic;

import com.blankj.utilcode.util.ResourceUtils;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.display.DensityUtils;
import app.display.GlideHelper;
import app.display.SpanTextBuilder;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.github.florent37.shapeofview.shapes.RoundRectView;
import com.lsx.siyu.R;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.http.modules.business.voice.moment.content.beans.AudioBean;
import com.evdarex.datacenter.http.modules.business.voice.moment.content.beans.ImageBean;
import com.evdarex.datacenter.http.modules.business.voice.moment.content.beans.VideoBean;
import com.evdarex.datacenter.http.modules.business.voice.moment.reply.beans.DetailBean;
import com.evdarex.datacenter.proxy.beans.SelfInfo;
import com.evdarex.sliao.ui.widget.CustomActionBar;
import com.evdarex.sliao.util.TimeFormatter;
import com.evdarex.uikit.activity.BaseActivity;
import com.evdarex.uikit.dialog.CommonListSelectionDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import app.beans.CommentPage;
import app.beans.MomentItem;
import app.beans.SchedulePage;
import app.config.ActivityNavigator;
import app.event.LongRange;
import app.event.LongValueC;
import app.event.ReplyDetailHolder;
import app.event.TimedFlag;
import app.event.TimedPage;
import app.event.TripleLongHolder;
import app.peltelor.repository.AppConfigLoader;
import app.peltelor.repository.MomentManager;
import app.peltelor.repository.UserRepository;
import app.ui2.PhotoSaveFragment;

import com.uber.autodispose.AutoDispose;
import locator.ServiceLocator;
import errors.ErrorConsumer;
import feedback.LoadingController;

import neg0.AppUtils;
import neg0.CountFormatter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.droidsonroids.gif.GifImageView;

import schedulers.SchedulerProvider;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import functions.ActionUtil;

import app.model3.MediaItem;
import gallery.PreviewImageInfo;

public class DynamicDetailActivity extends BaseActivity {
    /**
     * Keys are prefixed with the class name. The moment id and comment flag are written by
     * buildArgs and onSaveInstanceState and read back in readArguments; the like and comment
     * counts are only put into the result Intent in finish.
     */
    public static final String EXTRA_MOMENT_ID =  DynamicDetailActivity.class.getName() + ".moment_id";
    public static final String EXTRA_LIKE_NUM =  DynamicDetailActivity.class.getName() + ".like_num";
    public static final String EXTRA_COMMENT_NUM =  DynamicDetailActivity.class.getName() + ".comment_num";
    public static final String EXTRA_IS_COMMENT =  DynamicDetailActivity.class.getName() + ".is_comment";

    public CustomActionBar actionBar;//标头
    public SmartRefreshLayout refreshLayout;
    public View likesTabView;
    public LinearLayout bottomMenu;
    public View commentTabView;
    public RecyclerView contentRecycler;
    public TextView userReplyText;
    public ImageView emotionIcon;
    public LinearLayout likesLayout;
    /**
     * Every event handler compares its incoming id with this value and ignores events for other
     * moments.
     */
    public long momentId;
    public boolean isCommentMode;//进入时是否直接打开评论输入框

    public ImageView avatarView;
    public ImageView videoIcon;
    public ImageView authenticationIcon;
    public ImageView realAuthIcon;
    public TextView userNameText;
    public TextView ageText;
    public TextView timeText;
    public TextView contentText;
    public TextView commentNumText;
    public TextView allCommentText;
    public TextView thumbsUpText;
    public TextView thumbsNumText;
    public TextView likesText;
    public TextView commentText;
    public GifImageView heatGif;
    public ConstraintLayout dynamicTypeLayout;
    public RecyclerView imageRecycler;
    public RoundRectView coverCard;
    public ImageView coverImage;
    public TextView voiceInfoText;
    /**
     * 0 shows comments and 1 shows likes. It starts at -1 so switchTab(0) after the first moment
     * load is not skipped by its equality check, and so pages that arrive before then are only
     * stored in the lists, not pushed to the adapter.
     */
    public int tabIndex = -1;
    /**
     * Single shared instance: bindMoment removes it before adding it, so rebinding the header on
     * every refresh does not stack another 8dp offset per call.
     */
    public final RecyclerView.ItemDecoration itemSpacingDecoration = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Bottom and right offsets on each cell give an 8dp gap between grid images.
            outRect.bottom = DensityUtils.dp(8f);
            outRect.right = DensityUtils.dp(8f);
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_dynamic_detail;
    }

    @Override
    public int getStatusViewId() {
        return R.id.vw_status;
    }

    @Override
    public void readArguments(Bundle savedInstanceState) {
        super.readArguments(savedInstanceState);
        Bundle bundle;
        if (savedInstanceState != null) {
            bundle = savedInstanceState;
        } else {
            bundle = getIntent().getExtras();
        }
        momentId = bundle.getLong(EXTRA_MOMENT_ID);
        isCommentMode = bundle.getBoolean(EXTRA_IS_COMMENT);
    }

    /**
     * Produces exactly the keys readArguments expects; callers put this bundle into the Intent
     * that starts the activity.
     */
    public static Bundle buildArgs(long momentId, boolean isComment) {
        Bundle bundle = new Bundle();
        bundle.putLong(EXTRA_MOMENT_ID, momentId);
        bundle.putBoolean(EXTRA_IS_COMMENT, isComment);
        return bundle;
    }

    @Override
    public void releaseVoicePlayer() {
        super.releaseVoicePlayer();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        MomentManager.getInstance().getEventBus().unregister(this);
    }

    @Override
    public void onStop() {
        // Pauses voice playback and its animation when the activity stops. The player and
        // playingUrl are kept, so a later tap on the same voice goes through the same-URL branch
        // of toggleVoicePlayback.
        super.onStop();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        if (playingDrawable != null) {
            playingDrawable.stop();
        }
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        actionBar = findViewById(R.id.actionbar);
        refreshLayout = findViewById(R.id.srl_refresh);
        contentRecycler = findViewById(R.id.rv_content);
        bottomMenu = findViewById(R.id.ll_bottom_menu);
        userReplyText = findViewById(R.id.tv_user_reply);
        emotionIcon = findViewById(R.id.iv_emotion);
        // The action-bar icon opens showMomentMenu, which does nothing until the moment has
        // loaded.
        actionBar.setStyleWithIcon(getString(R.string.app_activity_dynamic_detail), R.mipmap.app_dynamic_detail_more_icon, this::showMomentMenu);

        //刷新
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        refreshLayout.setOnRefreshListener(this::onRefreshTriggered);//执行刷新和重新加载第一页数据
        refreshLayout.setOnLoadMoreListener(this::onLoadMoreTriggered);//执行加载更多

        userReplyText.setOnClickListener(this::openCommentDialogFromBar);//打开键盘
        emotionIcon.setOnClickListener(this::openCommentDialogFromEmotion);//打开键盘


        // The listener receives an outer index already corrected for the header (see
        // CommentAdapter.handleSubClick), so adapter.getItem(position) yields the CommentEntry,
        // and childPosition indexes that comment's reply list.
        adapter = new CommentAdapter(new CommentAdapter.CommentActionListener() {
            @Override
            public void onSubAvatarClick(int position, int childPosition) {
                DetailBean detailBean = ((CommentEntry) adapter.getItem(position)).getComment().getReplies().get(childPosition);
                ActivityNavigator.getInstance().openUserHome(DynamicDetailActivity.this, detailBean.getUser().getUserId());
            }

            @Override
            public void onSubReplyClick(int position, int childPosition) {
                CommentPage.CommentItem commentItem = ((CommentEntry) adapter.getItem(position)).getComment();
                // Replying to a reply passes the parent comment id as commentId and the reply's
                // own id as detailId, so onCommentTextSubmitted routes the text to sendReply with
                // both.
                DetailBean detailBean = commentItem.getReplies().get(childPosition);
                //回复子评论
                showCommentDialog(detailBean.getUser().getNickName(), commentItem.getComment().getId(), detailBean.getId(), detailBean.getUser().getUserId());
            }

            @Override
            public void onCommentLongClick(int position, int childPosition) {
                CommentPage.CommentItem commentItem = ((CommentEntry) adapter.getItem(position)).getComment();
                DetailBean detailBean = commentItem.getReplies().get(childPosition);
                // Self info can be null; then the reply is treated as someone else's, and the menu
                // offers reply and report.
                SelfInfo.SelfUserInfo selfInfo = UserRepository.getInstance().getSelfInfo();
                if (selfInfo != null && detailBean.getUser().getUserId() == selfInfo.getUserId()) {
                    //我发布的评论
                    showMenu(
                            new MenuItem(getString(R.string.app_activity_dynamic_list_reply), () -> {
                                //回复子评论
                                showCommentDialog(detailBean.getUser().getNickName(), commentItem.getComment().getId(), detailBean.getId(), detailBean.getUser().getUserId());
                            }),
                            new MenuItem(getString(R.string.app_activity_dynamic_list_delete), () -> {
                                //删除自己子评论
                                deleteReplyRequest(momentId, commentItem.getComment().getId(), detailBean.getId());
                            }));
                } else {
                    //不包括我发布的评论
                    showMenu(
                            new MenuItem(getString(R.string.app_activity_dynamic_list_reply),//回复子评论
                                    () -> showCommentDialog(detailBean.getUser().getNickName(), commentItem.getComment().getId(), detailBean.getId(), detailBean.getUser().getUserId())),
                            new MenuItem(getString(R.string.app_activity_dynamic_list_report), () -> ActivityNavigator.getInstance().openReport(DynamicDetailActivity.this, detailBean.getUser().getUserId())));
                }
            }
        });
        // The header holds the moment. Its count (getHeaderLayoutCount) is added to list indices
        // wherever adapter positions are needed, as in onReplyCreated.
        adapter.addHeaderView(createHeaderView());//头部
        // Registering these ids is what makes onCommentItemChildClick fire for the avatar and the
        // reply button.
        adapter.addChildClickViewIds(R.id.tv_comment_reply, R.id.iv_comment_avatar);
        adapter.setOnItemChildClickListener(this::onCommentItemChildClick);//头像打开用户首页,回复按钮回复评论
        adapter.setOnItemClickListener(this::onCommentItemClick);//回复/删除/举报菜单
        // In comment mode the input dialog opens immediately, before the moment or comments have
        // loaded.
        if (isCommentMode) {
            showCommentDialog(null, null, null, null);
        }
        contentRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        contentRecycler.setAdapter(adapter);
        // The empty layout shows when the current tab's list has no rows.
        adapter.setEmptyView(R.layout.app_recyclerview_empty2);
        adapter.setUseEmpty(true);
        adapter.setHeaderWithEmptyEnable(true); // the moment (the header) stays above an empty list

        // init true makes the first successful load show the refresh layout and select the
        // comments tab.
        loadMoment(true);//动态详情
        // lastCommentId is still null here, so the first page is requested in parallel with the
        // moment. Because tabIndex is -1 until the moment arrives, the result is only stored in
        // commentList.
        loadComments(lastCommentId);//评论
        // Registered last, once the views and adapter exist, because the handlers write to
        // heatGif, the adapter and momentDetail.
        MomentManager.getInstance().getEventBus().register(this);
    }

    /**
     * Inflates the header and stores its views in fields. It must run before bindMoment, which
     * writes to all of them.
     */
    public final View createHeaderView() {
        View likesView = View.inflate(this, R.layout.app_item_dynamic_detail_header, null);
        avatarView = likesView.findViewById(R.id.iv_avatar);
        userNameText = likesView.findViewById(R.id.tv_user_name);
        authenticationIcon = likesView.findViewById(R.id.iv_is_authentication);//认证图标
        realAuthIcon = likesView.findViewById(R.id.iv_real_authentication);//真人认证图
        ageText = likesView.findViewById(R.id.tv_age);
        contentText = likesView.findViewById(R.id.tv_dynamic_txt);
        timeText = likesView.findViewById(R.id.tv_dynamic_time);
        commentNumText = likesView.findViewById(R.id.tv_comment_num);
        allCommentText = likesView.findViewById(R.id.tv_all_comment);
        thumbsUpText = likesView.findViewById(R.id.tv_thumbs_up);
        thumbsNumText = likesView.findViewById(R.id.tv_thumbs_num);
        commentTabView = likesView.findViewById(R.id.vw_comment);
        likesTabView = likesView.findViewById(R.id.vw_likes);
        heatGif = likesView.findViewById(R.id.gif_heat);//心跳图标
        likesLayout = likesView.findViewById(R.id.ll_likes);//点赞
        commentText = likesView.findViewById(R.id.tv_comment);
        likesText = likesView.findViewById(R.id.tv_likes);
        dynamicTypeLayout = likesView.findViewById(R.id.cl_dynamic_type);
        imageRecycler = likesView.findViewById(R.id.rv_dynamic_img);//多图
        coverCard = likesView.findViewById(R.id.rrv_cover);
        coverImage = likesView.findViewById(R.id.iv_header_image_and_video_cover);
        videoIcon = likesView.findViewById(R.id.iv_video_icon);
        voiceInfoText = likesView.findViewById(R.id.tv_voice_info);
        coverImage.setOnClickListener(this::onImagesClick);
        // The voice animation is set as the left compound drawable. toggleVoicePlayback casts
        // getCompoundDrawables()[0] back to AnimationDrawable, so it has to stay in that slot.
        // Bounds are set explicitly because setCompoundDrawables uses the drawable's bounds as
        // given.
        Drawable dorpable = ResourceUtils.getDrawable(R.drawable.app_voice_dynamic_open_anim);
        dorpable.setBounds(0, 0, DensityUtils.dp(28.7f), DensityUtils.dp(12f));
        voiceInfoText.setCompoundDrawables(dorpable, null, null, null);
        voiceInfoText.setOnClickListener(this::onVoiceClick);
        avatarView.setOnClickListener(this::onAvatarClick);//查看用户资料
        likesLayout.setOnClickListener(this::onLikeClick);//点赞
        commentText.setOnClickListener(this::onCommentEntryClick);//评论
        allCommentText.setOnClickListener(this::onAllCommentsClick);//全部评论
        thumbsUpText.setOnClickListener(this::onLikesTabClick);//全部点赞
        return likesView;
    }

    private void deleteMoment() {
        deleteMomentRequest(momentId);
    }

    /**
     * No loading indicator and no success handling here. If the matching LongValueC event arrives,
     * onMomentDeleted closes the screen.
     */
    public final void deleteMomentRequest(long momentId) {
        MomentManager.getInstance().deleteMoment(momentId)
                .subscribeOn(SchedulerProvider.io())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(ActionUtil.emptyConsumer(), ServiceLocator.get(ErrorConsumer.class)::accept);
    }

    private void reportMoment() {
        // Only reachable from showMomentMenu, which has already returned when momentDetail is
        // null.
        ActivityNavigator.getInstance().openReport(DynamicDetailActivity.this, momentDetail.getContent().getUser().getUserId());
    }


    /**
     * Pairs a menu row's title with the action to run. showMenu keeps the two aligned by array
     * index.
     */
    public static class MenuItem {
        public final String title;//标题
        public final Runnable action;//操作

        public MenuItem(String title, Runnable action) {
            this.title = title;
            this.action = action;
        }

        public Runnable getAction() {
            return action;
        }

        public String getTitle() {
            return title;
        }
    }

    /**
     * Titles are listed in argument order, and the dialog's index i runs menuItems[i]. For
     * example, showMenu(reply, delete) makes a tap on the second row run the delete action.
     */
    public void showMenu(MenuItem... menuItems) {
        List<String> items = new ArrayList<>(menuItems.length);
        for (MenuItem menuItem : menuItems) {
            items.add(menuItem.getTitle());
        }
        CommonListSelectionDialog dialog = new CommonListSelectionDialog(this, items);
        dialog.setListener((dialogInterface, i) -> {
            menuItems[i].getAction().run();
        });
        dialog.show();
    }


    /**
     * Own moment: only delete is offered. Anyone else's moment: only report.
     */
    private void showMomentMenu(View view) {
        if (momentDetail == null) {
            return;
        }
        SelfInfo.SelfUserInfo selfInfo = UserRepository.getInstance().getSelfInfo();
        // The author id is compared with the signed-in user; a null self info always falls to the
        // report branch.
        if (selfInfo != null && momentDetail.getContent().getUser().getUserId() == selfInfo.getUserId()) {
            //我发布的动态,显示删除
            showMenu(new MenuItem(getString(R.string.app_activity_dynamic_list_delete), this::deleteMoment));//删除
        } else {
            showMenu(new MenuItem(getString(R.string.app_activity_dynamic_list_report), this::reportMoment));//举报
        }
    }


    /**
     * Called as sendReply(momentId, commentId, detailId, userId, reply) from
     * onCommentTextSubmitted. The loading indicator shown here is dismissed in doFinally on both
     * success and error. The new reply reaches the list only through onReplyCreated.
     */
    public final void sendReply(long roomId, long userId, Long detailId, long userId1, String reply) {
        ServiceLocator.get(LoadingController.class).show();
        MomentManager.getInstance().publishCommentReply(roomId, userId, detailId, userId1, reply)
                .subscribeOn(SchedulerProvider.io())
                .doFinally(DynamicDetailActivity::hideLoadingAfterReply)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(ActionUtil.emptyConsumer(), ServiceLocator.get(ErrorConsumer.class)::accept);
    }

    /**
     * Static so it can serve as the doFinally action without capturing the activity.
     */
    private static void hideLoadingAfterReply() throws Exception {
        ServiceLocator.get(LoadingController.class).dismiss();
    }

    /**
     * The reply leaves the list only when onReplyDeleted receives the matching event. Loading is
     * dismissed in doFinally whatever the outcome.
     */
    public final void deleteReplyRequest(long momentId, long commentId, long replyId) {
        ServiceLocator.get(LoadingController.class).show();
        MomentManager.getInstance().deleteReply(momentId, commentId, replyId)
                .subscribeOn(SchedulerProvider.io())
                .doFinally(DynamicDetailActivity::hideLoadingAfterDeleteReply)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(ActionUtil.emptyConsumer(), ServiceLocator.get(ErrorConsumer.class)::accept);

    }

    private static void hideLoadingAfterDeleteReply() throws Exception {
        ServiceLocator.get(LoadingController.class).dismiss();
    }

    /**
     * Refresh resets only the visible tab's cursor to null, so that tab's list is replaced by a
     * fresh first page while the other list stays as it is. The moment is reloaded with init
     * false, so the tab and the layout visibility are not reset.
     */
    private void onRefreshTriggered(com.scwang.smart.refresh.layout.api.RefreshLayout layout) {
        switch (tabIndex) {
            case 0:
                lastCommentId = null;
                loadComments(lastCommentId);
                break;
            case 1:
                lastLikeId = null;
                loadLikes(lastLikeId);
                break;
            default:
                break;
        }
        loadMoment(false);//说说详情
    }

    /**
     * Holds the in-flight moment request; cleared in doFinally once it ends.
     */
    public io.reactivex.disposables.Disposable momentDisposable;

    /**
     * Disposing any earlier request first keeps at most one moment load active, so a second
     * refresh during a slow load cancels the first instead of binding twice.
     */
    public final void loadMoment(boolean init) {
        if (momentDisposable != null) {
            momentDisposable.dispose();
        }
        momentDisposable = MomentManager.getInstance().fetchMoment(momentId)
                .subscribeOn(SchedulerProvider.io())
                .observeOn(SchedulerProvider.mainThread())
                .doFinally(this::clearMomentDisposable)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(momentItem -> onMomentLoaded(init, momentItem), ServiceLocator.get(ErrorConsumer.class)::accept);
    }

    /**
     * bindMoment runs first because it sets momentDetail, which the count refreshers and event
     * handlers read.
     */
    private void onMomentLoaded(boolean init, MomentItem momentItem) throws Exception {
        bindMoment(momentItem);
        TUser self = UserRepository.getInstance().getSelfUser();
        //自己发布的动态才加载点赞列表
        if (self != null && self.getUserId() == momentItem.getContent().getUser().getUserId()) {
            loadLikes(null);
        }
        // Only the first load reveals the refresh layout and selects the comments tab; refreshes
        // leave the chosen tab alone.
        if (init) {
            refreshLayout.setVisibility(View.VISIBLE);
            switchTab(0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMomentDeleted(LongValueC itemEntity) {
        // The event's value is compared with momentId. Clearing momentDetail before finish makes
        // finish skip setting a result.
        if (itemEntity.getValue() == momentId) {
            momentDetail = null;
            DynamicDetailActivity.this.finish();
        }
    }


    /**
     * Loads the next page from the stored cursor of the visible tab; while tabIndex is -1 nothing
     * is requested.
     */
    private void onLoadMoreTriggered(com.scwang.smart.refresh.layout.api.RefreshLayout layout) {
        switch (tabIndex) {
            case 0:
                loadComments(lastCommentId);//评论
                break;
            case 1:
                loadLikes(lastLikeId);//点赞
                break;
            default:
                break;
        }
    }

    /**
     * All loaded comments, kept whatever the tab. The adapter receives copies of it, so handlers
     * must update both this list and, when tab 0 is visible, the adapter.
     */
    public List<CommentEntry> commentList = new ArrayList<>();
    /**
     * Null means the next load fetches the first page and replaces the list.
     */
    public Long lastCommentId;//最后的评论id
    public List<LikeItem> likeList = new ArrayList<>();
    /**
     * Holds the start time of the last like row rather than an id.
     */
    public Long lastLikeId;//最后的点赞id
    public BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> adapter;

    /**
     * Page size 20 matches the "< 20" end test in onCommentsLoaded. The parameter shadows the
     * field, and its captured value tells onCommentsLoaded whether this was a first page.
     */
    public final void loadComments(Long lastCommentId) {
        MomentManager.getInstance().fetchComments(momentId, lastCommentId, 20)
                .subscribeOn(SchedulerProvider.io())
                .observeOn(SchedulerProvider.mainThread())
                .doFinally(this::onCommentsLoadFinished)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(results -> onCommentsLoaded(lastCommentId, results), ServiceLocator.get(ErrorConsumer.class)::accept);
    }

    /**
     * Both finish calls are made because the same load serves both pull-to-refresh and load-more.
     */
    private void onCommentsLoadFinished() throws Exception {
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
    }

    public boolean commentNoMore = false;//没有更多评论

    /**
     * Example: a first page of 20 replaces commentList, sets the cursor to the 20th comment's id
     * and leaves commentNoMore false. The next page of 7 is appended (27 rows), moves the cursor
     * to the 7th new id and sets commentNoMore true.
     */
    private void onCommentsLoaded(Long lastCommentId, CommentPage page) throws Exception {
        List<CommentEntry> items = new ArrayList<>(page.getComments().size());
        for (CommentPage.CommentItem identity : page.getComments()) {
            CommentEntry item = new CommentEntry(identity);
            items.add(item);
        }
        if (lastCommentId == null) {
            commentList = items;
            if (tabIndex == 0) {
                // The adapter gets a copy, so its own addData/remove calls never change
                // commentList, which the handlers maintain separately.
                adapter.setNewData(new ArrayList<>(items));
            }
        } else {
            commentList.addAll(items);
            if (tabIndex == 0) {
                adapter.addData(items);
            }
        }
        // An empty page keeps the previous cursor.
        if (!page.getComments().isEmpty()) {
            this.lastCommentId = page.getComments().get(page.getComments().size() - 1).getComment().getId();//更新最后一条的id
        }
        // A short page is taken as the end of the list.
        commentNoMore = page.getComments().size() < 20;
        updateLoadMoreState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentCreated(TimedPage timedEntity) {
        // The event's timestamp field carries the moment id, and its page is the new comment.
        if (timedEntity.getTimestamp() == momentId) {//说说id相等
            CommentEntry item = new CommentEntry(timedEntity.getPage());
            // New comments go on top. The cursor is recomputed from the last element, so it
            // changes only when the list was empty; then the new comment becomes the cursor.
            commentList.add(0, item);
            lastCommentId = commentList.get(commentList.size() - 1).getComment().getComment().getId();//最后的评论id
            if (tabIndex == 0) {
                adapter.addData(0, item);
            }
            // setCommentNum2 also refreshes both comment-count texts.
            setCommentNum2(momentDetail.getContent().getCommentNum() + 1);//更新评论数
        }
    }

    /**
     * Writes into momentDetail, so finish later reports the updated count.
     */
    public final void setCommentNum2(int commentNum) {
        momentDetail.getContent().setCommentNum(commentNum);//评论数
        refreshCommentNumText();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentDeleted(LongRange longRangeEntity) {
        // start carries the moment id and end the deleted comment id.
        if (longRangeEntity.getStart() == momentId) {//说说id相等
            for (int i = 0, size = commentList.size(); i < size; i++) {
                CommentEntry item = commentList.get(i);
                // Only the first match is removed. adapter.remove(i) uses the same index because,
                // while tab 0 is shown, the adapter's data is a copy of commentList in the same
                // order.
                if (item.getComment().getComment().getId() == longRangeEntity.getEnd()) {
                    commentList.remove(i);
                    if (commentList.isEmpty()) {
                        lastCommentId = null;
                    } else {
                        lastCommentId = commentList.get(commentList.size() - 1).getComment().getComment().getId();
                    }
                    if (tabIndex == 0) {
                        adapter.remove(i);
                    }
                    break;
                }
            }
            setCommentNum2(momentDetail.getContent().getCommentNum() - 1);
        }
    }

    /**
     * Like pages are also 20 rows; the cursor passed in is the start time of the last like.
     */
    public final void loadLikes(Long lastLikeId) {
        MomentManager.getInstance().fetchLikes(momentId, lastLikeId, 20)
                .subscribeOn(SchedulerProvider.io())
                .observeOn(SchedulerProvider.mainThread())
                .doFinally(this::onLikesLoadFinished)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(results -> onLikesLoaded(lastLikeId, results), ServiceLocator.get(ErrorConsumer.class)::accept);
    }

    private void onLikesLoadFinished() throws Exception {
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
    }

    public boolean likeNoMore = false;//没有更多点赞

    /**
     * Same replace-or-append scheme as onCommentsLoaded. items and the page have equal size, so
     * items.size() - 1 indexes the page's last entry, whose start time becomes the cursor.
     */
    private void onLikesLoaded(Long lastLikeId, SchedulePage page) throws Exception {
        List<LikeItem> items = new ArrayList<>(page.getItems().size());
        for (SchedulePage.ScheduleItem identity : page.getItems()) {
            LikeItem item = new LikeItem(identity);
            items.add(item);
        }
        if (lastLikeId == null) {
            likeList = items;
            if (tabIndex == 1) {
                adapter.setNewData(new ArrayList<>(items));
            }
        } else {
            likeList.addAll(items);
            if (tabIndex == 1) {
                adapter.addData(items);
            }
        }
        if (!page.getItems().isEmpty()) {
            this.lastLikeId = page.getItems().get(items.size() - 1).getStartTime();
        }
        likeNoMore = page.getItems().size() < 20;
        updateLoadMoreState();
    }


    /**
     * isLike true likes and false unlikes. The result is ignored; onMomentLike updates the icon,
     * the count and the like list.
     */
    public final void requestLikeMoment(long momentId, boolean isLike) {
        MomentManager.getInstance().toggleLike(momentId, isLike)
                .subscribeOn(SchedulerProvider.io())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(ActionUtil.emptyConsumer(), ServiceLocator.get(ErrorConsumer.class)::accept);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMomentLike(TimedFlag timedEntity) {
        // The timestamp field carries the moment id, and the flag is the new liked state.
        long timestamp = timedEntity.getTimestamp();
        boolean flag = timedEntity.isFlag();
        if (timestamp == momentId) {
            heatGif.setImageResource(flag ? R.mipmap.app_dynamic_likes_red : R.mipmap.app_dynamic_likes_gray);
            com.evdarex.datacenter.http.modules.business.voice.moment.content.beans.DetailBean contentBean = momentDetail.getContent();
            contentBean.setIsLike(flag);
            int likeNum = contentBean.getLikeNum();
            // Example: with likeNum 5, a like event sets 6 and an unlike event sets 4.
            setLikeNum2(flag ? (likeNum + 1) : (likeNum - 1));
            TUser user = UserRepository.getInstance().getSelfUser();
            if (user != null) {
                if (flag) {
                    //点赞
                    SchedulePage.ScheduleItem scheduleItem = new SchedulePage.ScheduleItem();
                    // The locally added like gets start time -1 and the current time as end time;
                    // the like row displays the end time.
                    scheduleItem.setStartTime(-1L);
                    scheduleItem.setUser(user);
                    scheduleItem.setEndTime(System.currentTimeMillis());
                    LikeItem likeItem = new LikeItem(scheduleItem);
                    likeList.add(0, new LikeItem(scheduleItem));
                    if (tabIndex == 1) {
                        adapter.addData(0, likeItem);
                    }
                } else {
                    //取消点赞
                    int size = likeList.size();
                    // Removes the first row whose user is the signed-in user.
                    for (int i = 0; i < size; i++) {
                        LikeItem item = likeList.get(i);
                        if (item.getLike().getUser().getUserId() == user.getUserId()) {
                            likeList.remove(i);
                            // The cursor changes only when the removed row was last. With size 3
                            // and i 2 it becomes likeList.get(1)'s start time, the new last row;
                            // with size 1 it becomes null, so the next load starts from the first
                            // page.
                            if (i == size - 1) {
                                if (size <= 1) {
                                    lastLikeId = null;
                                } else {
                                    lastLikeId = likeList.get(i - 1).getLike().getStartTime();
                                }
                            }
                            if (tabIndex == 1) {
                                adapter.remove(i);
                            }
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Counterpart of setCommentNum2 for likes; finish reports this value.
     */
    public final void setLikeNum2(int likeNum) {
        momentDetail.getContent().setLikeNum(likeNum);//点赞
        refreshLikeNumText();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReplyCreated(ReplyDetailHolder replyDetailEntity) {
        // The room id is compared with momentId, and the holder's user id is compared with comment
        // ids to find the parent comment. getDetail is the new reply.
        if (replyDetailEntity.getRoomId() == momentId) {//说说id相等
            //增加评论
            for (int i = 0, size = commentList.size(); i < size; i++) {
                CommentEntry item = commentList.get(i);
                if (item.getComment().getComment().getId() == replyDetailEntity.getUserId()) {
                    // The replies are copied into a new list, the new reply is put first, and the
                    // list is set back, instead of the existing list being changed in place.
                    List<DetailBean> replies = new ArrayList<>(item.getComment().getReplies());
                    replies.add(0, replyDetailEntity.getDetail());
                    item.getComment().setReplies(replies);
                    if (tabIndex == 0) {
                        // Adding the header count turns a list index into an adapter position:
                        // commentList index 2 with one header is position 3. Rebinding rebuilds
                        // the nested reply adapter from the new list.
                        adapter.notifyItemChanged(i + adapter.getHeaderLayoutCount());
                    }
                    // Replies count toward the moment's comment total.
                    setCommentNum2(momentDetail.getContent().getCommentNum() + 1);//评论加1
                    break;
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReplyDeleted(TripleLongHolder tripleLongEntity) {
        // first is the moment id, second the parent comment id and third the deleted reply id.
        if (tripleLongEntity.getFirst() == momentId) {
            for (int i = 0, size = commentList.size(); i < size; i++) {
                CommentEntry item = commentList.get(i);
                if (item.getComment().getComment().getId() == tripleLongEntity.getSecond()) {
                    List<DetailBean> replies = new ArrayList<>(item.getComment().getReplies());
                    for (int k = 0, size2 = replies.size(); k < size2; k++) {
                        DetailBean detailBean = replies.get(k);
                        //被删除的回复是否相等
                        if (detailBean.getId() == tripleLongEntity.getThird()) {
                            replies.remove(k);
                            item.getComment().setReplies(replies);
                            if (tabIndex == 0) {
                                adapter.notifyItemChanged(i + adapter.getHeaderLayoutCount());
                            }
                            setCommentNum2(momentDetail.getContent().getCommentNum() - 1);//评论减1
                            // return leaves both loops at once after a match. If the comment is
                            // found but no reply matches, the break below exits without changing
                            // the count.
                            return;
                        }
                    }
                    break;
                }
            }
        }
    }


    private void clearMomentDisposable() throws Exception {
        momentDisposable = null;
    }

    /**
     * Runs on every load, refreshes included, so each media branch sets the visibility of every
     * media view instead of relying on the previous state.
     */
    public final void bindMoment(MomentItem momentItem) {
        momentDetail = momentItem;
        com.evdarex.datacenter.http.modules.business.voice.moment.content.beans.DetailBean content = momentItem.getContent();
        GlideHelper.getInstance().loadImage(this, momentItem.getContent().getUser().getPortrait(), avatarView, null);
        userNameText.setText(content.getUser().getNickName());
        contentText.setText(content.getContent());
        contentText.setVisibility(TextUtils.isEmpty(content.getContent()) ? View.GONE : View.VISIBLE);
        timeText.setText(TimeFormatter.formatDateTime(content.getTime()));//发送时间
        refreshCommentNumText();//评论数
        refreshLikeNumText();//点赞数
        heatGif.setImageResource(momentItem.getContent().getIsLike() ? R.mipmap.app_dynamic_likes_red : R.mipmap.app_dynamic_likes_gray);
        authenticationIcon.setVisibility(momentItem.getContent().getUser().getIsCertified() ? View.VISIBLE : View.GONE);//实名认证
        realAuthIcon.setVisibility(momentItem.getContent().getUser().getIsRealPerson() ? View.VISIBLE : View.GONE);//真人认证
        //年龄
        if (momentItem.getContent().getUser().getGender() == 0) {//女
            Drawable drawable = ResourceUtils.getDrawable(R.mipmap.app_dynamic_age_sex_nv);
            // Both bounds use the minimum width, so the icon is drawn square.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumWidth());
            ageText.setCompoundDrawables(drawable, null, null, null);
            ageText.setBackgroundResource(R.drawable.app_solid_ffffe9eb_corners_25dp);
            ageText.setTextColor(Color.parseColor("#FE909A"));
        } else if (momentItem.getContent().getUser().getGender() == 1) {//男
            Drawable drawable = ResourceUtils.getDrawable(R.mipmap.app_dynamic_age_sex_nan);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumWidth());
            ageText.setCompoundDrawables(drawable, null, null, null);
            ageText.setBackgroundResource(R.drawable.app_solid_ffe7f2fd_corners_25dp);
            ageText.setTextColor(Color.parseColor("#88BCF3"));
        } else {
            ageText.setVisibility(View.GONE);
        }
        ageText.setText(String.valueOf(momentItem.getContent().getUser().getAge()));
        // Types other than 0, 1 and 2 leave the media layout as it was.
        switch (content.getType()) {
            case 0://图片
                // getImages returns an array; Arrays.asList wraps it for the adapters and for
                // previewImages.
                List<ImageBean> imageBeans = Arrays.asList(content.getImages());
                if (imageBeans.size() == 0) {
                    //无显示
                    dynamicTypeLayout.setVisibility(View.GONE);
                } else if (imageBeans.size() == 1) {
                    //单张显示    图片
                    dynamicTypeLayout.setVisibility(View.VISIBLE);
                    coverCard.setVisibility(View.VISIBLE);
                    videoIcon.setVisibility(View.GONE);
                    voiceInfoText.setVisibility(View.GONE);
                    imageRecycler.setVisibility(View.GONE);
                    // A single image is sized by showCoverSize with isVideo false, so Glide loads
                    // it at exactly the computed size.
                    showCoverSize(imageBeans.get(0).getWidth(), imageBeans.get(0).getHeight(), imageBeans.get(0).getUrl(), false);
                } else if (imageBeans.size() == 2 || imageBeans.size() == 4) {
                    //2张或4张显示
                    dynamicTypeLayout.setVisibility(View.VISIBLE);
                    coverCard.setVisibility(View.GONE);
                    videoIcon.setVisibility(View.GONE);
                    voiceInfoText.setVisibility(View.GONE);
                    imageRecycler.setVisibility(View.VISIBLE);
                    // Two columns with fixed 165dp cells, used for 2 or 4 images.
                    imageRecycler.setLayoutManager(new GridLayoutManager(this, 2));
                    BaseQuickAdapter<ImageBean, BaseViewHolder> imgTwoAdapter = new BaseQuickAdapter<ImageBean, BaseViewHolder>(R.layout.app_item_dynamic_image, imageBeans) {
                        @Override
                        public void convert(BaseViewHolder helper, ImageBean item) {
                            View view = helper.getView(R.id.rrv_cover);
                            ViewGroup.LayoutParams params = view.getLayoutParams();
                            params.height = DensityUtils.dp(165f);//限定高度
                            view.setLayoutParams(params);
                            GlideHelper.getInstance().loadSized(DynamicDetailActivity.this, item.getUrl(), helper.getView(R.id.iv_image_and_video_cover), 0, DensityUtils.dp(165f), DensityUtils.dp(165f), null);
                        }
                    };
                    // A tap opens the preview at the tapped index, with the tapped cell as the
                    // source of the bounds.
                    imgTwoAdapter.setOnItemClickListener((adapter, view, position) -> onSubImagesClick(imgTwoAdapter, adapter, view, position));
                    imageRecycler.removeItemDecoration(itemSpacingDecoration);
                    imageRecycler.addItemDecoration(itemSpacingDecoration);
                    imageRecycler.setAdapter(imgTwoAdapter);
                } else {
                    //多张显示
                    dynamicTypeLayout.setVisibility(View.VISIBLE);
                    coverCard.setVisibility(View.GONE);
                    videoIcon.setVisibility(View.GONE);
                    voiceInfoText.setVisibility(View.GONE);
                    imageRecycler.setVisibility(View.VISIBLE);
                    // Three columns with 107dp cells, used for 3 images and for 5 or more.
                    imageRecycler.setLayoutManager(new GridLayoutManager(this, 3));
                    BaseQuickAdapter<ImageBean, BaseViewHolder> imgTwoAdapter = new BaseQuickAdapter<ImageBean, BaseViewHolder>(R.layout.app_item_dynamic_image, imageBeans) {
                        @Override
                        public void convert(BaseViewHolder helper, ImageBean item) {
                            View view = helper.getView(R.id.rrv_cover);
                            ViewGroup.LayoutParams params = view.getLayoutParams();
                            params.height = DensityUtils.dp(107f);//限定高度
                            view.setLayoutParams(params);
                            GlideHelper.getInstance().loadSized(DynamicDetailActivity.this, item.getUrl(), helper.getView(R.id.iv_image_and_video_cover), 0, DensityUtils.dp(107f), DensityUtils.dp(107f), null);
                        }
                    };
                    imgTwoAdapter.setOnItemClickListener((adapter, view, position) -> onTwoImagesClick(imgTwoAdapter, adapter, view, position));
                    imageRecycler.removeItemDecoration(itemSpacingDecoration);
                    imageRecycler.addItemDecoration(itemSpacingDecoration);
                    imageRecycler.setAdapter(imgTwoAdapter);
                }
                break;
            case 2://音频
                if (content.getAudio() != null) {
                    dynamicTypeLayout.setVisibility(View.VISIBLE);
                    coverCard.setVisibility(View.GONE);
                    videoIcon.setVisibility(View.GONE);
                    voiceInfoText.setVisibility(View.VISIBLE);
                    imageRecycler.setVisibility(View.GONE);
                    AudioBean audioBean = content.getAudio();
                    // The duration is divided by 1000 before formatting, so 15000 shows as 15.
                    voiceInfoText.setText(CountFormatter.formatLocalized(getString(R.string.app_activity_dynamic_list_voice_time), audioBean.getDuration() / 1000L));
                } else {
                    dynamicTypeLayout.setVisibility(View.GONE);
                }
                break;
            case 1://视频

                if (content.getVideo() != null) {
                    dynamicTypeLayout.setVisibility(View.VISIBLE);
                    coverCard.setVisibility(View.VISIBLE);
                    videoIcon.setVisibility(View.VISIBLE);
                    voiceInfoText.setVisibility(View.GONE);
                    imageRecycler.setVisibility(View.GONE);
                    VideoBean videoBean = content.getVideo();
                    // The video cover is sized like a single image but loaded by URI without a
                    // target size; the play icon stays visible over it.
                    showCoverSize(videoBean.getWidth(), videoBean.getHeight(), videoBean.getUrl(), true);
                } else {
                    dynamicTypeLayout.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Fits the media into a box while keeping its aspect ratio: a wider item gets width dp(282),
     * otherwise height dp(170), and square counts as not wider. Example: 1000x500 gives scale
     * dp(282)/1000, so width dp(282) and height dp(141). 600x900 gives height dp(170) and width
     * 600*dp(170)/900, two thirds of that.
     */
    public final void showCoverSize(int videoWidth, int videoHeight, String url, boolean isVideo) {
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(dynamicTypeLayout);
        int maxSize;
        int scaleSize;
        if (videoWidth > videoHeight) {
            //宽大于高
            maxSize = DensityUtils.dp(282f);
            scaleSize = videoWidth;
        } else {
            maxSize = DensityUtils.dp(170f);
            scaleSize = videoHeight;
        }
        // With 0x0 the divisor is 0, so the scale is Infinity; 0 times Infinity is NaN, which
        // casts to int 0.
        double scale = (maxSize) / (scaleSize * 1.0);
        int width = (int) (videoWidth * scale);
        int height = (int) (videoHeight * scale);
        // The set is cloned from the live layout, so only the cover's size changes when it is
        // applied back.
        constraintSet.constrainWidth(R.id.rrv_cover, width);
        constraintSet.constrainHeight(R.id.rrv_cover, height);
        constraintSet.applyTo(dynamicTypeLayout);
        if (isVideo) {
            GlideHelper.getInstance().loadUri(this, url, coverImage, 0, null);
        } else {
            GlideHelper.getInstance().loadSized(this, url, coverImage, 0, width, height, null);
        }
    }


    public final void switchTab(int index) {
        // Re-selecting the visible tab does nothing. Otherwise the stored list for the new tab is
        // copied into the adapter, and its no-more-data flag is applied.
        if (tabIndex == index) {
            return;
        }
        tabIndex = index;
        switch (tabIndex) {
            case 0:
                //评论
                allCommentText.setTextColor(Color.parseColor("#242A38"));
                commentNumText.setTextColor(Color.parseColor("#242A38"));
                thumbsUpText.setTextColor(Color.parseColor("#B1B7C8"));
                thumbsNumText.setTextColor(Color.parseColor("#B1B7C8"));
                // The comment input bar shows only on the comments tab.
                bottomMenu.setVisibility(View.VISIBLE);
                refreshLayout.setNoMoreData(commentNoMore);
                commentTabView.setVisibility(View.VISIBLE);
                likesTabView.setVisibility(View.INVISIBLE);
                // A copy, so later adapter edits leave commentList untouched.
                adapter.setNewData(new ArrayList<>(commentList));
                updateLoadMoreState();
                break;
            case 1:
                //点赞
                allCommentText.setTextColor(Color.parseColor("#B1B7C8"));
                commentNumText.setTextColor(Color.parseColor("#B1B7C8"));
                thumbsUpText.setTextColor(Color.parseColor("#242A38"));
                thumbsNumText.setTextColor(Color.parseColor("#242A38"));
                bottomMenu.setVisibility(View.GONE);
                refreshLayout.setNoMoreData(likeNoMore);
                commentTabView.setVisibility(View.INVISIBLE);
                likesTabView.setVisibility(View.VISIBLE);
                // A copy of likeList, for the same reason as on the comments tab.
                adapter.setNewData(new ArrayList<>(likeList));
                updateLoadMoreState();
                break;
        }
    }

    /**
     * A cover tap plays the video for type 1, or previews the images from index 0 for type 0;
     * audio moments do nothing.
     */
    public void onImagesClick(View view) {
        if (momentDetail != null) {
            if (momentDetail.getContent().getType() == 1 && momentDetail.getContent().getVideo() != null) {
                playVideo(momentDetail.getContent().getVideo(), momentDetail.getContent().getUser().getUserId());
            } else if (momentDetail.getContent().getType() == 0 && momentDetail.getContent().getImages().length > 0) {
                previewImages(Arrays.asList(momentDetail.getContent().getImages()), 0, coverImage);
            }
        }
    }

    /**
     * Both grid sizes end in the same preview call, with the adapter's full image list and the
     * tapped position.
     */
    private void onSubImagesClick(BaseQuickAdapter<ImageBean, BaseViewHolder> imageAdapter, BaseQuickAdapter adapter, View view, int position) {
        previewImages(imageAdapter.getData(), position, view);
    }

    private void onTwoImagesClick(BaseQuickAdapter<ImageBean, BaseViewHolder> imageAdapter, BaseQuickAdapter adapter, View view, int position) {
        previewImages(imageAdapter.getData(), position, view);
    }

    /**
     * The player receives a MediaItem whose id is the author's user id, with the video URL and
     * size copied from the bean.
     */
    public final void playVideo(VideoBean videoBean, long userId) {
        MediaItem mediaItem = new MediaItem();
        mediaItem.setId(userId);
        mediaItem.setEnabled(false);
        mediaItem.setPath(videoBean.getUrl());
        mediaItem.setType(3);
        mediaItem.setHeight(videoBean.getHeight());
        mediaItem.setWidth(videoBean.getWidth());
        ActivityNavigator.getInstance().openVideoPlayer(this, mediaItem);
    }

    /**
     * Created lazily on the first voice tap and released in releaseVoicePlayer. playingUrl is the
     * full joined URL of the last prepared source.
     */
    public MediaPlayer mediaPlayer;
    public String playingUrl;
    public AnimationDrawable playingDrawable;
    /**
     * Set true in the prepared callback and false on every reset; a same-URL replay waits for it.
     */
    private boolean voicePrepared;

    public void onVoiceClick(View view) {
        if (momentDetail != null && momentDetail.getContent().getAudio() != null) {
            toggleVoicePlayback(momentDetail.getContent().getAudio().getUrl(), voiceInfoText);
        }
    }

    /**
     * The full URL joins the cached config's file server address with the path. requireNonNull
     * throws if no config has been cached yet.
     */
    public final void toggleVoicePlayback(String urlPath, TextView textView) {
        final AnimationDrawable drawable = (AnimationDrawable) textView.getCompoundDrawables()[0];
        String url = AppUtils.joinPath(Objects.requireNonNull(AppConfigLoader.getInstance().getCachedConfig()).getFileServerUrl(), urlPath);
        // Listeners are attached only when the player is created, so the completion listener stops
        // the drawable captured on that first call.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnErrorListener((mediaPlayer, what, extra) -> {
                return false;
            });
            mediaPlayer.setOnCompletionListener(mediaPlayer -> {
                drawable.stop();
            });
            //准备完成后再开始播放
            mediaPlayer.setOnPreparedListener(mp -> {
                // Playback starts only here, once prepareAsync has finished.
                voicePrepared = true;
                mp.start();
            });
        }
        // Same URL: a tap pauses while playing. Otherwise, if prepared, it restarts from position
        // 0, so playback does not resume mid-clip. Before preparation finishes, a tap does
        // nothing.
        if (Objects.equals(playingUrl, url)) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                drawable.stop();
            } else if (voicePrepared) {
                mediaPlayer.seekTo(0);
                mediaPlayer.start();
                drawable.start();
            }
        } else {
            // A new source needs reset before setDataSource. prepareAsync returns at once, and the
            // prepared listener starts playback.
            mediaPlayer.reset();
            voicePrepared = false;
            try {
                mediaPlayer.setDataSource(url);
                mediaPlayer.prepareAsync();
            } catch (IOException ex) {
                ex.printStackTrace();
                return;
            }
            if (playingDrawable != null) {
                drawable.stop();
            }
            // The animation starts immediately, before preparation completes.
            drawable.start();
            playingUrl = url;
            playingDrawable = drawable;
        }
    }

    public void onAvatarClick(View view) {
        if (momentDetail != null) {
            ActivityNavigator.getInstance().openUserHome(DynamicDetailActivity.this, momentDetail.getContent().getUser().getUserId());
        }
    }

    /**
     * Only adds a like: an already-liked moment shows a message instead. After that check
     * getIsLike is false, so the second argument is always true.
     */
    public void onLikeClick(View view) {
        if (momentDetail.getContent() != null) {
            if (momentDetail.getContent().getIsLike()) {
                //已经点赞
                ServiceLocator.get(ErrorConsumer.class).showMessage(R.string.app_activity_dynamic_list_like_toasty);
                return;
            }
            //点赞
            requestLikeMoment(momentDetail.getContent().getId(), !momentDetail.getContent().getIsLike());
        }
    }

    public void onCommentEntryClick(View view) {
        showCommentDialog(null, null, null, null);
    }

    public void onAllCommentsClick(View view) {
        switchTab(0);//所有评论
    }

    public void onLikesTabClick(View view) {
        switchTab(1);
    }

    /**
     * Only type-0 rows (comments) get a menu; like rows are ignored. The author of the comment
     * gets reply and delete; everyone else gets reply and report.
     */
    public void onCommentItemClick(BaseQuickAdapter baseAdapter, View view, int position) {
        MultiItemEntity item = adapter.getItem(position);
        if (item.getItemType() == 0) {
            CommentPage.CommentItem comment = ((CommentEntry) item).getComment();
            SelfInfo.SelfUserInfo selfInfo = UserRepository.getInstance().getSelfInfo();
            MenuItem replyItem = new MenuItem(getString(R.string.app_activity_dynamic_list_reply), () -> replyToComment(comment));
            if (selfInfo != null && comment.getComment().getUser().getUserId() == selfInfo.getUserId()) {
                //我发布的评论
                showMenu(replyItem, new MenuItem(getString(R.string.app_activity_dynamic_list_delete), () -> deleteComment(comment)));
            } else {
                showMenu(replyItem, new MenuItem(getString(R.string.app_activity_dynamic_list_report), () -> reportCommenter(comment)));
            }
        }
    }

    public void onCommentItemChildClick(BaseQuickAdapter baseAdapter, View view, int position) {
        // The cast holds because the registered child ids exist only in the comment row layout.
        CommentEntry commentItem = (CommentEntry) adapter.getItem(position);
        if (view.getId() == R.id.iv_comment_avatar) {
            //查看用户资料
            ActivityNavigator.getInstance().openUserHome(this, commentItem.getComment().getComment().getUser().getUserId());
        } else if (view.getId() == R.id.tv_comment_reply) {
            //回复评论
            showCommentDialog(commentItem.getComment().getComment().getUser().getNickName(), commentItem.getComment().getComment().getId(), null, commentItem.getComment().getComment().getUser().getUserId());
        }
    }

    /**
     * Publishes a top-level comment; it appears in the list through onCommentCreated, and loading
     * is dismissed in doFinally.
     */
    public final void sendComment(String textString) {
        ServiceLocator.get(LoadingController.class).show();
        MomentManager.getInstance().publishComment(momentId, textString)
                .subscribeOn(SchedulerProvider.io())
                .doFinally(DynamicDetailActivity::hideLoadingAfterComment)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(ActionUtil.emptyConsumer(), ServiceLocator.get(ErrorConsumer.class)::accept);
    }

    private static void hideLoadingAfterComment() throws Exception {
        ServiceLocator.get(LoadingController.class).dismiss();
    }

    /**
     * The input bar and the emotion icon both open a blank top-level comment dialog.
     */
    private void openCommentDialogFromBar(View view) {
        showCommentDialog(null, null, null, null);
    }

    private void openCommentDialogFromEmotion(View view) {
        showCommentDialog(null, null, null, null);
    }

    /**
     * A reply to a top-level comment passes a null detailId, unlike a reply to a reply.
     */
    private void replyToComment(CommentPage.CommentItem comment) {
        showCommentDialog(comment.getComment().getUser().getNickName(), comment.getComment().getId(), null, comment.getComment().getUser().getUserId());
    }

    private void deleteComment(CommentPage.CommentItem comment) {
        deleteCommentRequest(momentId, comment.getComment().getId());
    }

    private void reportCommenter(CommentPage.CommentItem comment) {
        ActivityNavigator.getInstance().openReport(this, comment.getComment().getUser().getUserId());
    }

    /**
     * The comment is removed from the list only when onCommentDeleted receives the matching event.
     */
    public final void deleteCommentRequest(long momentId, long commentId) {
        ServiceLocator.get(LoadingController.class).show();
        MomentManager.getInstance().deleteComment(momentId, commentId)
                .subscribeOn(SchedulerProvider.io())
                .doFinally(DynamicDetailActivity::hideLoadingAfterDeleteComment)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(ActionUtil.emptyConsumer(), ServiceLocator.get(ErrorConsumer.class)::accept);
    }

    private static void hideLoadingAfterDeleteComment() throws Exception {
        ServiceLocator.get(LoadingController.class).dismiss();
    }


    /**
     * With 0 comments the count text is blank and the entry text shows its label; with 3, both
     * show "3".
     */
    public final void refreshCommentNumText() {
        com.evdarex.datacenter.http.modules.business.voice.moment.content.beans.DetailBean content = momentDetail.getContent();
        commentNumText.setText(content.getCommentNum() == 0 ? "" : String.valueOf(content.getCommentNum()));
        commentText.setText(content.getCommentNum() == 0 ? getString(R.string.app_activity_dynamic_list_comment) : String.valueOf(content.getCommentNum()));
    }

    /**
     * With 0 likes the entry text shows its label, otherwise a formatted string with the count.
     * thumbsNumText always shows the plain number, including "0".
     */
    public final void refreshLikeNumText() {
        com.evdarex.datacenter.http.modules.business.voice.moment.content.beans.DetailBean content = momentDetail.getContent();
        likesText.setText(content.getLikeNum() == 0 ? getString(R.string.app_activity_dynamic_list_like) : CountFormatter.formatLocalized(getString(R.string.app_activity_dynamic_list_like_value), content.getLikeNum()));
        thumbsNumText.setText(String.valueOf(content.getLikeNum()));
    }

    /**
     * Null until the first bindMoment and again after onMomentDeleted; the click handlers' null
     * checks cover that window.
     */
    public MomentItem momentDetail;

    /**
     * Applies the visible tab's no-more-data flag; at tabIndex -1 nothing changes.
     */
    public final void updateLoadMoreState() {
        switch (tabIndex) {
            case 0:
                refreshLayout.setNoMoreData(commentNoMore);
                break;
            case 1:
                refreshLayout.setNoMoreData(likeNoMore);
                break;
            default:
                break;
        }
    }

    /**
     * The dialog is dismissed first. Both ids null sends a new comment; a non-null commentId sends
     * a reply, with detailId null for a reply to a comment and set for a reply to a reply. Empty
     * text shows the toast for that kind and sends nothing.
     */
    private void onCommentTextSubmitted(Long commentId, Long detailId, Long userId, DynamicTextDialog commentTextDialog, String reply) {
        commentTextDialog.dismiss();
        if (TextUtils.isEmpty(reply)) {
            if (commentId == null && detailId == null) {
                ServiceLocator.get(ErrorConsumer.class).showToast(R.string.app_activity_dynamic_list_comment_empty);
            } else if (commentId != null) {
                ServiceLocator.get(ErrorConsumer.class).showToast(R.string.app_activity_dynamic_list_reply_empty);
            }
            return;
        }
        if (commentId == null && detailId == null) {
            //发送评论
            sendComment(reply);
        } else if (commentId != null) {
            sendReply(momentId, commentId, detailId, userId, reply);
        }

    }

    /**
     * replyName is null for a top-level comment. The ids are captured by the send listener; for
     * example, replyToComment passes the nickname, the comment id, null and the author id.
     */
    public void showCommentDialog(String replyName, Long commentId, Long detailId, Long userId) {
        final DynamicTextDialog commentTextDialog = new DynamicTextDialog(this, replyName);
        commentTextDialog.setOnSendListener((dialog, reply) -> {
            onCommentTextSubmitted(commentId, detailId, userId, dialog, reply);
        });
        commentTextDialog.show();
    }

    /**
     * Does nothing for an empty list or when there is no signed-in user. pos picks the image shown
     * first.
     */
    public final void previewImages(List<ImageBean> images, int pos, View view) {
        if (images.isEmpty()) {
            return;
        }
        TUser self = UserRepository.getInstance().getSelfUser();
        if (self == null) {
            return;
        }
        final List<PreviewImageInfo> imageItems = new ArrayList<>(images.size());
        for (ImageBean image : images) {
            PreviewImageInfo item = new PreviewImageInfo();
            item.setKey(image.getUrl());
            Rect rect = new Rect();
            // Every entry gets the bounds of the one tapped view, so the preview transition for
            // any image starts from there.
            view.getGlobalVisibleRect(rect);
            item.setBounds(rect);
            item.setHeight(image.getHeight());
            item.setWidth(image.getWidth());
            imageItems.add(item);
        }
        // The last argument of newArgs is true only when the author is not the signed-in user and
        // their genders differ.
        com.previewlibrary.GPreviewBuilder.from(this)
                .to(DynamicGPreviewActivity.class, DynamicGPreviewActivity.newArgs(
                        momentDetail.getContent().getUser().getUserId(),
                        momentDetail.getContent().getId(), momentDetail.getContent().getIsLike(),
                        momentDetail.getContent().getLikeNum(),
                        momentDetail.getContent().getUser().getUserId() != self.getUserId() && momentDetail.getContent().getUser().getGender() != self.getGender()))
                .setData(imageItems)
                .setUserFragment(PhotoSaveFragment.class)
                .setCurrentIndex(pos)
                .setSingleFling(true)
                .setDrag(true)
                .setFullscreen(false)
                .start(com.previewlibrary.GPreviewBuilder.IndicatorType.Dot);
    }

    @Override
    public void finish() {
        // Returns the moment id and final counts with RESULT_OK only if a moment was loaded; after
        // onMomentDeleted clears momentDetail, no result is set.
        if (momentDetail != null) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putLong(EXTRA_MOMENT_ID, momentId);
            bundle.putInt(EXTRA_LIKE_NUM, momentDetail.getContent().getLikeNum());
            bundle.putInt(EXTRA_COMMENT_NUM, momentDetail.getContent().getCommentNum());
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
        }
        super.finish();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores the same keys readArguments reads, so a recreated activity restores the moment
        // and the comment mode.
        super.onSaveInstanceState(outState);
        outState.putLong(EXTRA_MOMENT_ID, momentId);
        outState.putBoolean(EXTRA_IS_COMMENT, isCommentMode);
    }

    /**
     * A comment row; type 0 must match CommentAdapter's addItemType(0, ...).
     */
    public static class CommentEntry implements MultiItemEntity {
        public final CommentPage.CommentItem comment;

        public CommentEntry(CommentPage.CommentItem comment) {
            this.comment = comment;
        }

        @Override
        public int getItemType() {
            return 0;
        }

        public CommentPage.CommentItem getComment() {
            return comment;
        }
    }

    /**
     * A like row; type 1 must match CommentAdapter's addItemType(1, ...).
     */
    public static class LikeItem implements MultiItemEntity {
        public final SchedulePage.ScheduleItem like;

        public LikeItem(SchedulePage.ScheduleItem like) {
            this.like = like;
        }

        @Override
        public int getItemType() {
            return 1;
        }

        public SchedulePage.ScheduleItem getLike() {
            return like;
        }
    }

    /**
     * One adapter with two row types. In practice a single type is shown at a time, because
     * switchTab replaces the whole data set.
     */
    public static class CommentAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
        public final CommentActionListener listener;

        public CommentAdapter(CommentActionListener listener) {
            this(listener, null);
        }

        public CommentAdapter(CommentActionListener listener, List<MultiItemEntity> data) {
            super(data);
            this.listener = listener;
            // These type ids must equal the getItemType values of CommentEntry and LikeItem.
            addItemType(0, R.layout.app_item_dynamic_detail);
            addItemType(1, R.layout.app_item_dynamic_likes_user_list);
        }

        @Override
        public void convert(BaseViewHolder helper, MultiItemEntity item) {
            switch (item.getItemType()) {
                case 0: {
                    CommentPage.CommentItem comment = ((CommentEntry) item).getComment();
                    GlideHelper.getInstance().loadImage(getContext(), comment.getComment().getUser().getPortrait(), ((ImageView) helper.getView(R.id.iv_comment_avatar)), null);
                    helper.setText(R.id.tv_user_name, comment.getComment().getUser().getNickName());
                    helper.setText(R.id.tv_comment_txt, comment.getComment().getContent());
                    helper.setText(R.id.tv_time, TimeFormatter.formatDateTime(comment.getComment().getTime()));
                    RecyclerView recyclerView = helper.getView(R.id.rv_sub_comment);
                    // A new reply adapter is built on every bind over the comment's current reply
                    // list, so the list swaps in onReplyCreated/onReplyDeleted show up after
                    // notifyItemChanged.
                    recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
                    BaseQuickAdapter<DetailBean, BaseViewHolder> adapter = new BaseQuickAdapter<DetailBean, BaseViewHolder>(R.layout.app_item_dynamic_detail_sub, comment.getReplies()) {
                        @Override
                        public void convert(BaseViewHolder helper, DetailBean item) {
                            GlideHelper.getInstance().loadImage(getContext(), item.getUser().getPortrait(), ((ImageView) helper.getView(R.id.iv_sub_avatar)), null);
                            helper.setText(R.id.tv_sub_user_name, item.getUser().getNickName());
                            TextView view = helper.getView(R.id.tv_sub_comment_txt);
                            // A reply with a target is drawn as the reply label, then the target's
                            // name in a separate colour, then the text.
                            if (item.getTarget() != null) {
                                //回复
                                SpanTextBuilder builder = SpanTextBuilder.from(view);
                                builder.append(getContext().getString(R.string.app_activity_dynamic_detail_reply));
                                builder.append(CountFormatter.formatLocalized(" %s: ", item.getTarget().getNickName())).color(0xFF777C85);
                                builder.append(item.getContent());
                                builder.build();
                            } else {
                                //评论
                                view.setText(item.getContent());
                            }
                            helper.setText(R.id.tv_sub_time, TimeFormatter.formatDateTime(item.getTime()));
                        }
                    };

                    // Taps on the avatar container or the reply button go to handleSubClick.
                    adapter.addChildClickViewIds(R.id.clv_sub_avatar, R.id.tv_sub_reply);
                    adapter.setOnItemChildClickListener((adapter2, view, position) -> handleSubClick(helper, adapter2, view, position));//单击打开资料,或进入
                    // A plain tap on a reply row is passed on as onCommentLongClick, which opens
                    // the reply menu.
                    adapter.setOnItemClickListener((adapter2, view, position) -> handleSubLongClick(helper, adapter2, view, position));
                    recyclerView.setAdapter(adapter);
                    break;
                }
                case 1: {
                    SchedulePage.ScheduleItem like = ((LikeItem) item).getLike();
                    GlideHelper.getInstance().loadImage(getContext(), like.getUser().getPortrait(), ((ImageView) helper.getView(R.id.iv_user_avatar)), null);
                    helper.setText(R.id.tv_user_name, like.getUser().getShowName());
                    // The like time shown is the end time; for a like added in onMomentLike that
                    // is the moment of the tap.
                    helper.setText(R.id.tv_time, TimeFormatter.formatTime(like.getEndTime()));
                    break;
                }
                default:
                    break;
            }
        }

        /**
         * The outer index is the holder's binding position minus the header count: position 3 with
         * one header gives commentList index 2. position is the reply's index in the nested
         * adapter.
         */
        public void handleSubClick(BaseViewHolder helper, BaseQuickAdapter adapter, View view, int position) {
            if (view.getId() == R.id.clv_sub_avatar) {
                //头像
                if (listener != null) {
                    listener.onSubAvatarClick(helper.getBindingAdapterPosition() - getHeaderLayoutCount(), position);
                }
            } else if (view.getId() == R.id.tv_sub_reply) {
                if (listener != null) {
                    listener.onSubReplyClick(helper.getBindingAdapterPosition() - getHeaderLayoutCount(), position);
                }
            }
        }

        public void handleSubLongClick(BaseViewHolder helper, BaseQuickAdapter adapter, View view, int position) {
            if (listener != null) {
                listener.onCommentLongClick(helper.getBindingAdapterPosition() - getHeaderLayoutCount(), position);
            }
        }

        /**
         * position is the outer data index, with the header excluded, and childPosition is the
         * index in that comment's reply list.
         */
        public interface CommentActionListener {
            void onSubAvatarClick(int position, int childPosition);

            void onSubReplyClick(int position, int childPosition);

            void onCommentLongClick(int position, int childPosition);
        }
    }
}
