/*
 * Shows a paged list of interaction messages. Each item is a MomentBase whose numeric type, 0 to
 * 3, picks its subclass and decides the operation text and icon, plus a thumbnail, voice length or
 * text preview of the related post. initView wires the views and adapter, then requests the first
 * page and calls isNotifyEnabled on MomentManager. Pull-to-refresh and load-more both go through
 * loadInteractions, which keeps the creation time of the last received item in lastId as the
 * cursor for the next page. Tapping a row opens the related post's detail, tapping the avatar
 * opens that user's home, and the action bar icon runs clearInteractions.
 */
package com.evdarex.sliao.ui.message;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import app.beans.CommentMoment;
import app.beans.ContentMoment;
import app.beans.FullMoment;
import app.beans.MomentBase;
import app.beans.QuotedReplyMoment;

import app.config.ActivityNavigator;

import app.display.DensityUtils;
import app.display.GlideHelper;
import app.display.SpanTextBuilder;

import errors.ErrorConsumer;

import app.peltelor.repository.MomentManager;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import functions.ActionUtil;

import locator.ServiceLocator;

import neg0.CountFormatter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lsx.siyu.R;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.evdarex.datacenter.http.modules.business.voice.moment.content.beans.DetailBean;
import com.evdarex.sliao.ui.widget.CustomActionBar;
import com.evdarex.sliao.util.TimeFormatter;
import com.evdarex.uikit.activity.BaseActivity;

import java.util.ArrayList;

import com.uber.autodispose.AutoDispose;

import schedulers.SchedulerProvider;

public class MessageInteractionActivity extends BaseActivity {


    //互动消息
    public CustomActionBar actionBar;
    public RecyclerView recyclerView;
    public SmartRefreshLayout refreshLayout;
    public BaseQuickAdapter<MomentBase, BaseViewHolder> adapter;
    /**
     * Paging cursor: null asks for the first page; otherwise it holds the createTime of the last
     * item received so far.
     */
    public Long lastId;

    /**
     * Layout that BaseActivity inflates for this screen.
     */
    @Override
    public int getLayoutId() {
        return R.layout.app_activity_message_interaction;
    }

    @Override
    public int getStatusViewId() {
        // View that BaseActivity uses for the status bar area.
        return R.id.vw_status;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        actionBar = findViewById(R.id.actionbar);
        recyclerView = findViewById(R.id.rv_interaction);
        refreshLayout = findViewById(R.id.srl_refresh);

        // The icon on the right of the title calls onClearClick.
        actionBar.setStyleWithIcon(this.getString(R.string.app_fans_dynamic_interaction_message), R.mipmap.app_clear_notice_message_white, this::onClearClick);
        actionBar.setStyleColor(getResources().getColor(R.color.app_color_white));

        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        // Load-more stays off until the first response returns a full page of 20 and
        // loadInteractions turns it back on.
        refreshLayout.setNoMoreData(true);
        refreshLayout.setOnRefreshListener(this::onRefresh);
        refreshLayout.setOnLoadMoreListener(this::onLoadMore);
        // convert rebinds recycled rows, so every view it may change is first reset to a known
        // state.
        adapter = new BaseQuickAdapter<MomentBase, BaseViewHolder>(R.layout.app_item_message_interaction) {
            @Override
            public void convert(BaseViewHolder helper, MomentBase momentBase) {
                GlideHelper.getInstance().loadImage(MessageInteractionActivity.this,momentBase.getUser().getPortrait(),helper.getView(R.id.iv_avatar),null);
                //头像
                helper.setText(R.id.tv_user_name,momentBase.getUser().getNickName());
                //用户昵称
                helper.setText(R.id.tv_time, TimeFormatter.formatDateTime(momentBase.getUpdateTime()));
                //时间
                TextView tvOperation = helper.getView(R.id.tv_operation);
                DetailBean detailBean = null;

                //默认隐藏所有内容框
                helper.setGone(R.id.rrv_cover, true);
                helper.setGone(R.id.iv_video, true);
                helper.setGone(R.id.tv_dynamic_voice, true);
                helper.setGone(R.id.tv_dynamic_txt, true);

                // Clear leftover text, since the like case sets none of its own.
                tvOperation.setText("");
                // The cast in each case assumes type 0 is ContentMoment, 1 CommentMoment, 2
                // FullMoment and 3 QuotedReplyMoment; any other type leaves detailBean null.
                switch (momentBase.getType()) {
                    case 0: {
                        ContentMoment contentMoment = (ContentMoment) momentBase;
                        //动态点赞
                        tvOperation.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.app_message_interaction_like_icon, 0, 0, 0);
                        detailBean = contentMoment.getContent();
                    }
                    break;
                    case 1: {
                        CommentMoment commentMoment = (CommentMoment) momentBase;
                        //动态评论
                        tvOperation.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                        // A null comment shows the deleted-comment string instead of its content.
                        tvOperation.setText(commentMoment.getComment() == null ? getString(R.string.app_fans_dynamic_interaction_message_comment_delete) : commentMoment.getComment().getContent());
                        detailBean = commentMoment.getContent();
                    }
                    break;
                    case 2: {
                        FullMoment fullMoment = (FullMoment) momentBase;
                        //评论评论
                        tvOperation.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                        if (fullMoment.getReply() == null) {
                            tvOperation.setText(R.string.app_fans_dynamic_interaction_message_comment_delete);
                        } else {
                            tvOperation.setText(fullMoment.getReply().getContent());
                        }
                        detailBean = fullMoment.getContent();
                    }
                    break;
                    case 3: {
                        QuotedReplyMoment quotedReplyMoment = (QuotedReplyMoment) momentBase;
                        //回复评论
                        tvOperation.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                        detailBean = quotedReplyMoment.getContent();
                        // Without the quoted reply the deleted-comment string is shown; without a
                        // reply only the quoted content is shown; with both, a styled line is
                        // built.
                        if (quotedReplyMoment.getQuotedReply() == null) {
                            tvOperation.setText(R.string.app_fans_dynamic_interaction_message_comment_delete);
                        } else {
                            if (quotedReplyMoment.getReply() == null) {
                                tvOperation.setText(quotedReplyMoment.getQuotedReply().getContent());
                            } else {
                                // Builds "<reply label>@<name>:<content>", with the name in
                                // #B4A1F7 and the rest in #333333.
                                SpanTextBuilder.with(tvOperation)
                                        .append(MessageInteractionActivity.this.getString(R.string.app_activity_dynamic_detail_reply))
                                        .setForegroundColor(Color.parseColor("#333333"))
                                        .append("@" + quotedReplyMoment.getReply().getUser().getShowName())
                                        .setForegroundColor(Color.parseColor("#B4A1F7"))
                                        .append(":" + quotedReplyMoment.getQuotedReply().getContent())
                                        .setForegroundColor(Color.parseColor("#333333"))
                                        .create();
                            }
                        }
                    }
                    break;
                    default:
                        break;
                }
                //处理附属内容
                if (detailBean != null) {
                    // Post types: 2 shows the voice length, 0 shows the first image or else the
                    // text, 1 shows the video cover. A null audio or video, or any other type,
                    // leaves all attachment views hidden.
                    switch (detailBean.getType()) {
                        case 2:
                            if (detailBean.getAudio() != null) {
                                helper.setGone(R.id.tv_dynamic_voice, false);
                                // The duration is divided by 1000L before formatting, so 45000
                                // becomes 45.
                                helper.setText(R.id.tv_dynamic_voice, CountFormatter.formatLocalized(getString(R.string.app_activity_dynamic_list_voice_time), detailBean.getAudio().getDuration() / 1000L));
                            }
                            break;
                        case 0:
                            if (detailBean.getImages().length > 0) {
                                helper.setGone(R.id.rrv_cover, false);
                                // Only the first image is loaded, sized to 38dp by 38dp.
                                GlideHelper.getInstance().loadSized(MessageInteractionActivity.this, detailBean.getImages()[0].getUrl(), helper.getView(R.id.iv_cover), 0, DensityUtils.dp2px(38.0F), DensityUtils.dp2px(38.0F), null);
                            } else {
                                helper.setGone(R.id.tv_dynamic_txt, false);
                                helper.setText(R.id.tv_dynamic_txt, detailBean.getContent());
                            }
                            break;
                        case 1:
                            if (detailBean.getVideo() != null) {
                                helper.setGone(R.id.rrv_cover, false);
                                helper.setGone(R.id.iv_video, false);
                                // The video URL is loaded as the cover, with the video icon shown
                                // over it.
                                GlideHelper.getInstance().loadUri(MessageInteractionActivity.this, detailBean.getVideo().getUrl(), helper.getView(R.id.iv_cover), 0, null);
                            }
                            break;
                        default:
                            break;
                    }
                } else {
                    // With no related post, the deleted-post text is shown in the text slot.
                    helper.setGone(R.id.tv_dynamic_txt, false);
                    helper.setText(R.id.tv_dynamic_txt, R.string.app_fans_dynamic_interaction_message_dynamic_delete);
                }

            }
        };
        // The avatar container must be registered here, or onChildClick never fires for it.
        adapter.addChildClickViewIds(R.id.clv_avatar);
        adapter.setOnItemChildClickListener(this::onChildClick);
        adapter.setOnItemClickListener(this::onItemClick);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);

        // Both requests run asynchronously, and neither waits for the other.
        loadInteractions(null);
        markInteractionsRead();
    }

    public void onClearClick(View view) {
        // Clearing only happens once the MomentManager call succeeds.
        clearInteractions();
    }

    private void onLoadMore(RefreshLayout refreshLayout) {
        // Continues from the cursor that the previous page stored.
        loadInteractions(lastId);
    }

    private void onRefresh(RefreshLayout refreshLayout) {
        // Resetting the cursor makes loadInteractions replace the list instead of appending to it.
        lastId = null;
        loadInteractions(lastId);
    }

    //点击头像
    private void onChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Reads the item from the field adapter rather than the callback parameter.
        MomentBase momentBase = this.adapter.getItem(position);
        ActivityNavigator.getInstance().openUserHome(this, momentBase.getUser().getUserId());
    }


    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        MomentBase momentBase = this.adapter.getItem(position);
        // All four types open the detail of the related post by its id, and only when that post is
        // non-null; other types do nothing.
        switch (momentBase.getType()) {
            case 0:
                ContentMoment contentMoment = (ContentMoment) momentBase;
                //动态点赞
                if (contentMoment.getContent() != null) {
                    ActivityNavigator.getInstance().openDynamicDetail(this, contentMoment.getContent().getId(), false);
                }
                break;
            case 1:
                CommentMoment commentMoment = (CommentMoment) momentBase;
                //动态评论
                if (commentMoment.getContent() != null) {
                    ActivityNavigator.getInstance().openDynamicDetail(this, commentMoment.getContent().getId(), false);
                }
                break;
            case 2:
                FullMoment fullMoment = (FullMoment) momentBase;
                //评论评论
                if (fullMoment.getContent() != null) {
                    ActivityNavigator.getInstance().openDynamicDetail(this, fullMoment.getContent().getId(), false);
                }
                break;
            case 3:
                QuotedReplyMoment quotedReplyMoment = (QuotedReplyMoment) momentBase;
                //回复评论
                if (quotedReplyMoment.getContent() != null) {
                    ActivityNavigator.getInstance().openDynamicDetail(this, quotedReplyMoment.getContent().getId(), false);
                }
                break;
            default:
                break;
        }
    }

    //请求获取互动消息列表
    public final void loadInteractions(Long lastId) {
        MomentManager.getInstance()
                .loadInteractives(lastId, 20)
                .observeOn(SchedulerProvider.mainThread())
                .doFinally(() -> {
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                    // Sets the empty view only when none with children exists yet, so repeated
                    // loads do not inflate it again.
                    if (adapter.getEmptyLayout() == null || adapter.getEmptyLayout().getChildCount() == 0) {
                        adapter.setEmptyView(R.layout.app_systom_notice_empty);
                    }
                })
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(res -> {
                    // A null cursor means the first page or a refresh, so the list is replaced;
                    // otherwise the page is appended.
                    if (lastId == null) {
                        adapter.setList(res);
                    } else {
                        adapter.addData(res);
                    }
                    int count = res.size();
                    // A short page ends paging: 20 items keep load-more on, while 13 items mark no
                    // more data.
                    refreshLayout.setNoMoreData(count < 20);
                    if (count > 0) {
                        // An empty page keeps the old cursor, so a later load-more asks from the
                        // same point.
                        this.lastId = res.get(count - 1).getCreateTime();
                    }
                }, ServiceLocator.getService(ErrorConsumer.class)::onError);
    }


    //请求清空互动消息
    public final void clearInteractions() {
        MomentManager.getInstance()
                .checkStatus()
                .observeOn(SchedulerProvider.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(res -> {
                    // On success the adapter is emptied locally by giving it a new empty list.
                    adapter.setList(new ArrayList<>());
                }, ServiceLocator.getService(ErrorConsumer.class)::onError);
    }


    public final void markInteractionsRead() {
        // The result is discarded by the empty consumer, and only errors are passed to
        // ErrorConsumer.
        MomentManager.getInstance()
                .isNotifyEnabled()
                .observeOn(SchedulerProvider.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(ActionUtil.emptyConsumer(), ServiceLocator.getService(ErrorConsumer.class)::onError);
    }
}
