/*
 * Shows a refreshable list of moments that loads more as it scrolls, binds each moment's text,
 * image grid, single cover, video or voice clip, and handles taps on each row. The argument flag
 * picks the feed. With 0, requestPage loads numbered pages; with 1, loadList loads by cursor and
 * keeps the last item's id in lastId. Both pass their results to applyList, which replaces the
 * list on page 1 and appends after that, and both finish the refresh layout when the request ends.
 * initViews runs once on the first onResume and builds the adapter and its row binding; its
 * closing autoRefresh starts the first load. One MediaPlayer, with playingUrl and playingView, is
 * shared by every voice row, so only one clip plays at a time; it is paused when the fragment
 * pauses and released with the view, while results from the detail screen come back through
 * resultLauncher and update like and comment counts in place.
 */
package app.dynamic;

import com.blankj.utilcode.util.ResourceUtils;
import app.ui.StatusBarHelper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCaller;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.uber.autodispose.AutoDispose;

import app.display.DensityUtils;
import app.display.GlideHelper;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lsx.siyu.R;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.http.modules.business.peltelor.base.common.beans.ConfigBean;
import com.evdarex.datacenter.http.modules.business.peltelor.hall.heartbeat.beans.HeartbeatBean;
import com.evdarex.datacenter.http.modules.business.voice.moment.content.beans.ImageBean;
import com.evdarex.datacenter.http.modules.business.voice.moment.content.beans.VideoBean;
import com.evdarex.sliao.manager.effect.EffectManager;
import com.evdarex.sliao.ui.dynamic.DynamicDetailActivity;
import com.evdarex.sliao.ui.dynamic.DynamicGPreviewActivity;
import com.evdarex.sliao.ui.widget.CommonWhiteDialog;
import com.evdarex.sliao.util.TimeFormatter;

import functions.ActionUtil;

import gesture.HomeCallback;
import gesture.GestureListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ThreadLocalRandom;

import locator.ServiceLocator;

import app.config.ActivityNavigator;

import io.reactivex.Single;

import schedulers.SchedulerProvider;

import neg0.AppUtils;
import neg0.CountFormatter;

import app.ui2.PhotoSaveFragment;

import app.dynamic.list.MomentListHandler;

import app.peltelor.repository.AppConfigLoader;
import app.peltelor.repository.MomentManager;
import app.peltelor.repository.UserListBuilder;
import app.peltelor.repository.UserRepository;

/**
 * Most state is kept in public fields on the fragment, not in the adapter, and is shared between
 * the row binding, the request callbacks and the voice player.
 */
public class DynamicListFragment extends base.BaseFragment {
    public RecyclerView recyclerView;
    public SmartRefreshLayout refreshLayout;
    public BaseQuickAdapter<app.beans.MomentItem, BaseViewHolder> adapter;
    /**
     * Pull-to-refresh entry, also reached through every autoRefresh call. Both feeds restart from
     * page 1. The cursor feed must also drop lastId; otherwise fetchFocus would continue after the
     * old last item and the replaced list would start partway down the feed.
     */
    private void onRefresh(com.scwang.smart.refresh.layout.api.RefreshLayout event) {
        page=1;
        switch (flag) {
            case 0:
                requestPage(1);
                break;
            case 1:
                page=1;
                lastId = null;
                loadList(pageSize);
                break;
        }

    }

    /**
     * page is advanced before the request so both feeds see the new number: requestPage receives
     * it directly, and onPageLoaded reads the field, where a value above 1 makes applyList append.
     * Example: after a refresh page is 1, so the first load-more makes it 2 and the cursor feed
     * asks for the 10 items after lastId.
     */
    private void onLoadMore(com.scwang.smart.refresh.layout.api.RefreshLayout refreshEvent) {
        page++;

        switch (flag) {
            case 0:
                requestPage(page);
                break;
            case 1:
                loadList(pageSize);
                break;
        }
    }

    public interface Listener {

    }

    public ActivityResultCaller host;
    /**
     * Built once in initViews; onTouch feeds it every touch on the list, and it forwards single
     * and double taps to gestureListener.
     */
    public GestureDetector gestureDetector;
    /**
     * Optional receiver of taps on the list, set through setGestureListener. It may stay null,
     * which both forwarding callbacks check before calling it.
     */
    public gesture.HomeCallback gestureListener;
    /**
     * Owner whose ON_DESTROY ends the like and heartbeat requests; newInstance sets it on the
     * instance rather than putting it in the arguments Bundle.
     */
    public LifecycleOwner lifecycleOwner;
    /**
     * Feed selector read from the arguments in onCreate: 0 is the numbered recommend feed, 1 the
     * cursor-based focus feed.
     */
    public int flag;
    /**
     * Launches the detail screen so that its result comes back to onDetailResult.
     */
    public ActivityResultLauncher<Intent> resultLauncher;
    /**
     * Adapter position of the row last picked by highlightRandomItem, or null before any pick.
     */
    public Integer highlightIndex;
    /**
     * The flag travels in the arguments Bundle and is read back in onCreate; the lifecycle owner
     * is set directly on the new instance.
     */
    public static DynamicListFragment newInstance(LifecycleOwner lifecycle, int flag) {
        DynamicListFragment fragment = new DynamicListFragment();
        fragment.setLifecycleOwner(lifecycle);
        Bundle args = new Bundle();
        args.putInt("flag", flag);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireArguments throws if the fragment was created without arguments, so instances
        // should come from newInstance.
        flag = requireArguments().getInt("flag");
        host = this;
        // Activity Result launchers must be registered before the fragment reaches STARTED, which
        // is why this happens in onCreate and not in the lazy initViews.
        resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), (result) -> onDetailResult(result));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops and frees the shared MediaPlayer together with the view, so no clip keeps playing
        // behind a destroyed row.
        releasePlayer();
        UserListBuilder.initInstance().getBus().unregister(this);

    }

    @Override
    public int getLayoutRes() {
        return R.layout.app_fragment_recommend_city_a;
    }

    @Override
    public View getTitleView() {
        return null;
    }

    @Override
    public boolean shouldInterceptTouch(ViewGroup list) {
        return false;
    }

    // --- 常量 ---
    public final int pageSize = 10;
    /**
     * Page number for the recommend feed. In the cursor feed it only tells applyList whether to
     * replace (1) or append.
     */
    public int page = 1;
    /**
     * Cursor for the focus feed: the id of the last item received, or null to start from the top.
     * captureLastId sets it and onRefresh clears it.
     */
    public Long lastId;

    // --- 网络 ---
    public io.reactivex.disposables.Disposable pendingRequest;

    /**
     * Builds the list once and is called from the first onResume. The gesture detector is created
     * only if absent, and the closing autoRefresh triggers onRefresh, which performs the first
     * load.
     */
    @SuppressLint("ClickableViewAccessibility")
    public final void initViews() {
        recyclerView = (RecyclerView) findView(R.id.rv_user);
        refreshLayout = (SmartRefreshLayout) findView(R.id.srl_refresh);
        // A drag rate below 1 makes the header move a little less than the finger.
        refreshLayout.setDragRate(0.9f);
        refreshLayout.setRefreshHeader(new ClassicsHeader(requireContext()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(requireContext()));

        refreshLayout.setOnLoadMoreListener(this::onLoadMore);
        refreshLayout.setOnRefreshListener(this::onRefresh);
        if (gestureDetector == null) {
            gestureDetector = new GestureDetector(requireContext(), new GestureListener(new HomeCallback() {
                @Override
                public void onSingleTap() {
                    if (DynamicListFragment.this.gestureListener != null) {
                        DynamicListFragment.this.gestureListener.onSingleTap();
                    }
                }

                @Override
                public void onDoubleTap() {
                    if (DynamicListFragment.this.gestureListener != null) {
                        DynamicListFragment.this.gestureListener.onDoubleTap();
                    }
                }
            }));
        }
        // Every touch on the list goes through the gesture detector first; see onTouch.
        recyclerView.setOnTouchListener(this::onTouch);
        (adapter = new BaseQuickAdapter<app.beans.MomentItem, BaseViewHolder>(R.layout.app_item_dynamic_dongtai) {
            @Override
            public void convert(BaseViewHolder holder, app.beans.MomentItem item) {
                Context context = holder.itemView.getContext();
                // --- 头像 ---
                GlideHelper.getInstance().loadPathWithoutPlaceholder(context, item.getContent().getUser().getPortrait(), holder.getView(R.id.iv_avatar),null);

                // --- 用户名与年龄/性别标签 ---
                holder.setText(R.id.tv_user_name, item.getContent().getUser().getNickName());
                TextView ageView = holder.getView(R.id.tv_age);
                ageView.setVisibility(View.VISIBLE);
                // Gender 0 and gender 1 each get their own icon, pill background and text colour.
                // Any other value hides the age pill, although its text is still set below.
                if (item.getContent().getUser().getGender() == 0) {
                    Drawable drawable = ResourceUtils.getDrawable(R.mipmap.app_dynamic_age_sex_nv);
                    // Both bounds use the minimum width, so the icon is drawn square.
                    // setCompoundDrawables draws nothing without bounds, unlike its
                    // WithIntrinsicBounds variant.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumWidth());
                    ageView.setCompoundDrawables(drawable, null, null, null);
                    ageView.setBackgroundResource(R.drawable.app_solid_ffffe9eb_corners_25dp);
                    ageView.setTextColor(Color.parseColor("#FE909A"));
                } else if (item.getContent().getUser().getGender() == 1) {
                    Drawable drawable = ResourceUtils.getDrawable(R.mipmap.app_dynamic_age_sex_nan);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumWidth());
                    ageView.setCompoundDrawables(drawable, null, null, null);
                    ageView.setBackgroundResource(R.drawable.app_solid_ffe7f2fd_corners_25dp);
                    ageView.setTextColor(Color.parseColor("#88BCF3"));
                } else {
                    ageView.setVisibility(View.GONE);
                }
                ageView.setText(String.valueOf(item.getContent().getUser().getAge()));

                // --- 认证标记 ---
                holder.setGone(R.id.iv_is_authentication, !item.getContent().getUser().getIsCertified());
                // setGone hides each badge when its flag is false.
                holder.setGone(R.id.iv_real_authentication, !item.getContent().getUser().getIsRealPerson());

                // --- 发布时间 ---
                holder.setText(R.id.tv_dynamic_time, TimeFormatter.formatDateTime(item.getContent().getTime()));

                // --- 点赞 ---
                TextView likesView = holder.getView(R.id.tv_likes);
                // The heart icon follows isLike, so the icon and the like count below stay in
                // step.
                holder.setImageResource(R.id.gif_heat, item.getContent().getIsLike() ? R.mipmap.app_dynamic_likes_red : R.mipmap.app_dynamic_likes_gray);
                // A count of zero shows the string resource instead of a number. Above 99 the
                // count is passed with the "%d+" pattern instead of "%d"; for example, 150 is
                // formatted with the trailing plus.
                likesView.setText(item.getContent().getLikeNum() == 0 ? com.blankj.utilcode.util.Utils.getApp().getString(R.string.app_activity_dynamic_list_like) : CountFormatter.formatLocalized(item.getContent().getLikeNum() > 99 ? "%d+" : "%d", item.getContent().getLikeNum()));

                // --- 评论 ---
                TextView commentView = holder.getView(R.id.tv_comment);
                // Comment count text and formatting are handled by MomentListHandler.
                MomentListHandler.setCommentCountText(commentView, item.getContent().getCommentNum());

                // --- 文本 ---
                holder.setText(R.id.tv_dynamic_txt, (TextUtils.isEmpty(item.getContent().getContent()) ? "" : item.getContent().getContent()));
                // Empty or null text is bound as an empty string, and the view is hidden.
                holder.setGone(R.id.tv_dynamic_txt, TextUtils.isEmpty(item.getContent().getContent()));

                // --- 心动按钮 ---
                TextView heartbeatTextView = holder.getView(R.id.tv_btn_txt);
                View heartbeatBgView = holder.getView(R.id.vw_btn_bg);
                ImageView iv_dl_delete = holder.getView(R.id.iv_dl_delete);
                ImageView iv_icon = holder.getView(R.id.iv_icon);
                // The signed-in user, possibly null; it decides which of the heartbeat and delete
                // controls the row shows.
                TUser user = UserRepository.getInstance().getSelfUser();


                // For another user of a different gender, the heartbeat area is kept and the
                // delete icon is hidden. Every other case hides the heartbeat views, and delete
                // shows only on your own moments.
                if (user != null && user.getUserId() != item.getContent().getUser().getUserId() &&
                        user.getGender() != item.getContent().getUser().getGender()) {
                    iv_dl_delete.setVisibility(View.GONE);
                    heartbeatTextView.setVisibility(View.VISIBLE);
                    heartbeatBgView.setVisibility(View.VISIBLE);
                    iv_icon.setVisibility(View.VISIBLE);
                    item.getLiked();
                } else {
                    heartbeatTextView.setVisibility(View.GONE);
                    heartbeatBgView.setVisibility(View.GONE);
                    iv_icon.setVisibility(View.GONE);
                    iv_dl_delete.setVisibility(user != null && user.getUserId() == item.getContent().getUser().getUserId() ? View.VISIBLE : View.GONE);
                }


                // The moment type selects the media area: 0 images, 1 video, 2 voice. Each branch
                // shows exactly one of the single cover, the image grid and the voice pill, or
                // hides the whole area when there is nothing to show.
                switch (item.getContent().getType()) {
                    case 0:
                        // Arrays.asList wraps the array, so the grid adapter below sees it as a
                        // fixed-size list.
                        List<ImageBean> imageList = Arrays.asList(item.getContent().getImages());
                        if (imageList.size() == 0) {
                            holder.setGone(R.id.cl_dynamic_context, true);
                        } else if (imageList.size() == 1) {
                            holder.setGone(R.id.cl_dynamic_context, false);
                            holder.setGone(R.id.rrv_cover, false);
                            holder.setGone(R.id.iv_video_icon, true);
                            holder.setGone(R.id.tv_voice_info, true);
                            holder.setGone(R.id.rv_dynamic_img, true);
                            bindMediaCover(holder, imageList.get(0).getWidth(), imageList.get(0).getHeight(), imageList.get(0).getUrl(), false);
                        } else if (imageList.size() == 2 || imageList.size() == 4) {
                            holder.setGone(R.id.cl_dynamic_context, false);
                            holder.setGone(R.id.rrv_cover, true);
                            holder.setGone(R.id.iv_video_icon, true);
                            holder.setGone(R.id.tv_voice_info, true);
                            holder.setGone(R.id.rv_dynamic_img, false);
                            RecyclerView gridView = holder.getView(R.id.rv_dynamic_img);
                            gridView.setLayoutManager(new GridLayoutManager(context, 2));
                            // A new grid adapter is made on every bind, so the grid shows this
                            // row's images and its click handler captures this row's moment.
                            BaseQuickAdapter<ImageBean, BaseViewHolder> gridAdapter = new BaseQuickAdapter<ImageBean, BaseViewHolder>(R.layout.app_item_dynamic_image, imageList) {
                                @Override
                                public void convert(BaseViewHolder helper, ImageBean item) {
                                    View v = helper.getView(R.id.rrv_cover);
                                    ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
                                    // The cell height is fixed to the same 126dp that Glide is
                                    // asked to load, so each cell is a square slot.
                                    layoutParams.height = DensityUtils.dp((float) 126);
                                    v.setLayoutParams(layoutParams);
                                    GlideHelper.getInstance().loadSized(v.getContext(), item.getUrl(), helper.getView(R.id.iv_image_and_video_cover), 0, DensityUtils.dp((float) 126), DensityUtils.dp((float) 126),null);
                                }
                            };
                            gridAdapter.setOnItemClickListener((adapter1, view, position) -> onGridClick2(gridView, gridAdapter, item, adapter1, view, position));
                            // One decoration instance is shared by every grid. Removing it first
                            // keeps a recycled grid from getting the 8dp spacing twice.
                            gridView.removeItemDecoration(spaceDecoration);
                            gridView.addItemDecoration(spaceDecoration);
                            gridView.setAdapter(gridAdapter);
                        } else {
                            holder.setGone(R.id.cl_dynamic_context, false);
                            holder.setGone(R.id.rrv_cover, true);
                            holder.setGone(R.id.iv_video_icon, true);
                            holder.setGone(R.id.tv_voice_info, true);
                            holder.setGone(R.id.rv_dynamic_img, false);
                            RecyclerView gridView = holder.getView(R.id.rv_dynamic_img);
                            gridView.setLayoutManager(new GridLayoutManager(context, 3));
                            BaseQuickAdapter<ImageBean, BaseViewHolder> gridAdapter = new BaseQuickAdapter<ImageBean, BaseViewHolder>(R.layout.app_item_dynamic_image, imageList) {
                                @Override
                                public void convert(BaseViewHolder helper, ImageBean item) {
                                    View v = helper.getView(R.id.rrv_cover);
                                    ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
                                    layoutParams.height = DensityUtils.dp((float) 82);
                                    v.setLayoutParams(layoutParams);
                                    GlideHelper.getInstance().loadSized(v.getContext(), item.getUrl(), helper.getView(R.id.iv_image_and_video_cover), 0, DensityUtils.dp((float) 82), DensityUtils.dp((float) 82),null);
                                }
                            };
                            gridAdapter.setOnItemClickListener((adapter1, view, position) -> onGridClick3(gridView, gridAdapter, item, adapter1, view, position));
                            gridView.removeItemDecoration(spaceDecoration);
                            gridView.addItemDecoration(spaceDecoration);
                            gridView.setAdapter(gridAdapter);
                        }
                        break;
                    case 1:
                        // A video moment without a video object hides the media area instead of
                        // binding an empty cover.
                        if (item.getContent().getVideo() != null) {
                            holder.setGone(R.id.cl_dynamic_context, false);
                            holder.setGone(R.id.rrv_cover, false);
                            holder.setGone(R.id.iv_video_icon, false);
                            holder.setGone(R.id.tv_voice_info, true);
                            holder.setGone(R.id.rv_dynamic_img, true);
                            // Video covers go through bindMediaCover with isVideo true, which
                            // loads the URL without the size hint and placeholder used for images.
                            bindMediaCover(holder, item.getContent().getVideo().getWidth(), item.getContent().getVideo().getHeight(), item.getContent().getVideo().getUrl(), true);
                        } else {
                            holder.setGone(R.id.cl_dynamic_context, true);
                        }
                        break;
                    case 2:
                        if (item.getContent().getAudio() != null) {
                            holder.setGone(R.id.cl_dynamic_context, false);
                            holder.setGone(R.id.rrv_cover, true);
                            holder.setGone(R.id.iv_video_icon, true);
                            holder.setGone(R.id.tv_voice_info, false);
                            holder.setGone(R.id.rv_dynamic_img, true);
                            TextView voiceInfoView = holder.getView(R.id.tv_voice_info);
                            // The duration is divided by 1000 with integer division before
                            // formatting; for example, 15300 becomes 15.
                            holder.setText(R.id.tv_voice_info, CountFormatter.formatLocalized(com.blankj.utilcode.util.Utils.getApp().getString(R.string.app_activity_dynamic_list_voice_time), item.getContent().getAudio().getDuration() / 1000L));
                            // Puts a fresh animation drawable on the pill that is not yet running;
                            // playVoice starts it later.
                            startVoiceAnim(voiceInfoView);
                        } else {
                            holder.setGone(R.id.cl_dynamic_context, true);
                        }
                        break;
                }
            }
        }).addChildClickViewIds(R.id.clv_avatar, R.id.iv_dl_delete, R.id.ll_likes, R.id.tv_comment, R.id.tv_voice_info, R.id.rrv_cover, R.id.vw_btn_bg);
        adapter.setOnItemChildClickListener(this::onChildClick);

        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // When scrolling stops, the rows on screen become the range for a new highlight.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:

                        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                        // -1 means no row is laid out, for example when the list is empty.
                        if (firstVisibleItemPosition == -1) {
                            return;
                        }
                        int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                        if (lastVisibleItemPosition == -1) {
                            return;
                        }
                        // The end is exclusive, so the last visible row is passed as one past it
                        // (within the data: a load-more footer row holds none).
                        highlightRandomItem(firstVisibleItemPosition, Math.min(lastVisibleItemPosition + 1, adapter.getData().size()));
                        break;
                }
            }
        });
        // With no item animator, the notifyItemChanged calls from highlighting and count updates
        // rebind rows in place without the default change cross-fade.
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(adapter);
        refreshLayout.autoRefresh();
        // The like handler is built around the adapter once the adapter exists, and registerEvents
        // starts it.
        momentLikeHandler = new MomentListHandler(adapter);
        momentLikeHandler.registerEvents();
    }

    /**
     * Sizes the single cover so it keeps the media's aspect ratio: the longer side becomes 261dp
     * for landscape media and 157dp for portrait or square media. Example: 1080x720 gives a ratio
     * of 261dp/1080, so 261dp by 174dp; 720x1280 gives 157dp/1280, so about 88dp by 157dp. If both
     * sides are 0 the ratio is infinite, and the int casts of the products yield 0.
     */
    public final void bindMediaCover(BaseViewHolder holder, int width, int height, String url, boolean isVideo) {
        ConstraintLayout contentLayout = holder.getView(R.id.cl_dynamic_context);
        ConstraintSet constraintSet = new ConstraintSet();
        // The ConstraintSet is cloned from the live layout, so applying it changes only the
        // cover's width and height.
        constraintSet.clone(contentLayout);
        double targetSize = width > height ? DensityUtils.dp((float) 261) : DensityUtils.dp((float) 157);
        double ratio = targetSize / ((double) (width > height ? width : height) * 1.0);
        int scaledWidth = (int) ((double) width * ratio);
        int scaledHeight = (int) ((double) height * ratio);
        constraintSet.constrainWidth(R.id.rrv_cover, scaledWidth);
        constraintSet.constrainHeight(R.id.rrv_cover, scaledHeight);
        constraintSet.applyTo(contentLayout);
        if (isVideo) {
            ImageView coverView5 = holder.getView(R.id.iv_list_image_and_video_cover);
            GlideHelper.getInstance().loadUri(coverView5.getContext(), url, coverView5, 0,null);
        } else {
            ImageView coverView13 = holder.getView(R.id.iv_list_image_and_video_cover);
            // Images are requested at the scaled size with a placeholder; video covers above are
            // loaded without either.
            GlideHelper.getInstance().loadSized(coverView13.getContext(), url, coverView13, R.mipmap.app_today_star_moren, scaledWidth, scaledHeight,null);
        }
    }

    /**
     * Grid taps pass the grid itself, so openPreview can take each cell's on-screen bounds.
     */
    private void onGridClick2(RecyclerView recyclerView, BaseQuickAdapter<ImageBean,BaseViewHolder> adapter, app.beans.MomentItem item, BaseQuickAdapter<?, ?> adapter1, View view, int position) {
        this.openPreview(recyclerView, adapter.getData(), position, view, item);
    }
    private void onGridClick3(RecyclerView recyclerView, BaseQuickAdapter<ImageBean,BaseViewHolder> adapter, app.beans.MomentItem item, BaseQuickAdapter<?, ?> adapter1, View view, int position) {
        this.openPreview(recyclerView, adapter.getData(), position, view, item);

    }
  
    /**
     * Returning true when the detector handled the event consumes it, so the RecyclerView does not
     * act on it; otherwise the event continues to the list as usual.
     */
    private boolean onTouch(View view, MotionEvent event) {
        boolean b = gestureDetector.onTouchEvent(event);
        if (b) {
            return true;
        }

        return false;
    }

    /**
     * Dispatches a tap on a registered child view of the row at position to playback, preview,
     * navigation, delete, like or heartbeat.
     */
    private void onChildClick(BaseQuickAdapter<?, ?> a, View view, int position) {
        app.beans.MomentItem item = this.adapter.getItem(position);
        if (view.getId() == R.id.rrv_cover) {
            // The video and single-image layouts share the cover, so the type decides between
            // playing a video and previewing from index 0. Passing null as the grid makes
            // openPreview use the tapped cover's bounds.
            if (item.getContent().getType() == 1 && item.getContent().getVideo() != null) {
                playVideo(item.getContent().getVideo(),item.getContent().getUser().getUserId());
            }else if (item.getContent().getType() == 0 && item.getContent().getImages().length >0) {
                openPreview(null,Arrays.asList(item.getContent().getImages()), 0,view, item);
            }

        } else if (view.getId() == R.id.tv_voice_info) {
            if (item.getContent().getAudio() != null) {
                String voiceUrl = item.getContent().getAudio().getUrl();
                // The tapped pill is passed so playVoice can animate it and later reset it.
                playVoice(voiceUrl, (TextView) view);
            }
        } else if (view.getId() == R.id.clv_avatar) {
            ActivityNavigator.getInstance().openUserHome(requireActivity(), item.getContent().getUser().getUserId());
        } else if (view.getId() == R.id.iv_dl_delete) {
            if (item.getContent() != null) {
                showDeleteDialog(item.getContent().getId());
            }
        }else if (view.getId() == R.id.ll_likes) {
            // An already liked moment only shows a toast. Otherwise the second argument is always
            // true, so this path only ever likes.
            if (item.getContent().getIsLike()) {
                ServiceLocator.get(errors.ErrorConsumer.class).showToast(R.string.app_activity_dynamic_list_like_toasty);
            } else {
                toggleLike(item.getContent().getId(),!item.getContent().getIsLike());
            }
        } else if (view.getId() == R.id.tv_comment || view.getId() == R.id.tv_dynamic_txt) {
            app.config.ActivityNavigator.getInstance().openDynamicDetailForResult(requireActivity(), resultLauncher, item.getContent().getId(), true);
        } else if (view.getId() == R.id.vw_btn_bg) {
            // The item's liked flag, which highlightRandomItem sets, switches the heart button
            // between opening a private chat and sending a heartbeat.
            if (!item.getLiked() ) {
                ActivityNavigator.getInstance().openPrivateChat(requireActivity(), item.getContent().getUser().getUserId(), false);
            } else {
                sendHeartbeat(item.getContent().getUser().getUserId());
            }
        }

    }

    public final void sendHeartbeat(long userId) {
        // Tied to the ON_DESTROY of lifecycleOwner, not of this fragment; failures go to the
        // shared ErrorConsumer.
        UserListBuilder.initInstance().sendHeartbeat(userId).subscribeOn(SchedulerProvider.io()).as(AutoDispose.autoDisposable(com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from(lifecycleOwner, Lifecycle.Event.ON_DESTROY))).subscribe(result -> handleHeartbeat(result), ServiceLocator.get(errors.ErrorConsumer.class)::accept);
    }

    /**
     * Gift id 0 means a plain heartbeat and only shows a toast; any other id plays that gift's
     * effect.
     */
    public static void handleHeartbeat(HeartbeatBean result) throws Exception {
        if (result.getGiftId() == 0) {
            ServiceLocator.get(errors.ErrorConsumer.class).showToast(R.string.app_common_heartbeat_success);
        } else {
            EffectManager.getInstance().playGiftEffect(result.getGiftId(), null);
        }
    }

    /**
     * Scoped to the ON_DESTROY of getLifecycleOwner(); failures go to the shared ErrorConsumer.
     */
    public final void toggleLike(long momentId, boolean isLike) {
        MomentManager.getInstance().toggleLike(momentId, isLike)
                .subscribeOn(SchedulerProvider.io())
                .as(AutoDispose.autoDisposable(com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from(getLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))
                .subscribe((o) -> onLikeResult(momentId, isLike, o), ServiceLocator.get(errors.ErrorConsumer.class)::accept);
    }

    /**
     * The list is updated by momentLikeHandler, which hears the like on MomentManager's bus (the
     * repository posts it there), so it is not handed the like a second time here.
     */
    private void onLikeResult(long momentId, boolean isLike, response.ApiResponse o) throws Exception {
    }

    /**
     * Any result other than RESULT_OK, or one without data or extras, leaves the list untouched.
     * Keys missing from the Bundle read as 0.
     */
    private void onDetailResult(ActivityResult result) {
        if (result.getResultCode() != Activity.RESULT_OK) {
            return;
        }
        Intent data = result.getData();
        if (data == null) {
            return;
        }
        Bundle bundle = data.getExtras();
        if (bundle == null) {
            return;
        }
        long momentId = bundle.getLong(DynamicDetailActivity.EXTRA_MOMENT_ID);
        int likeNum = bundle.getInt(DynamicDetailActivity.EXTRA_LIKE_NUM);
        int commentNum = bundle.getInt(DynamicDetailActivity.EXTRA_COMMENT_NUM);
        updateItemCounts(momentId, likeNum, commentNum);
    }

    // --- 网络回调 ---

    private void onPageLoaded(int limit, List<app.beans.MomentItem> result) throws Exception {
        // 先应用列表
        applyList(result, page);
        // 根据本次返回条数决定是否还有更多
        boolean noMore = result.size() < limit;
        // Fewer items than requested marks the end: for example, 7 of 10 disables further
        // load-more. Exactly 10 keeps it on, even if the next page turns out empty.
        refreshLayout.setNoMoreData(noMore);

    }
    /**
     * Page 1 replaces the data and runs a first highlight over the top five rows, or fewer if the
     * list is shorter; later pages append each item in order.
     */
    public final void applyList(List<app.beans.MomentItem> finalList, int finalPage) {
        if (finalPage == 1) {
            adapter.setList(finalList);
            // min keeps the end inside the list; for example, a 3-item page highlights among rows
            // 0 to 2.
            highlightRandomItem(0, Math.min(5, finalList.size()));
        } else {
            // 第二页及以后：追加
            Set<Long> existIds = new HashSet<>(adapter.getData().size());
            for (app.beans.MomentItem item : adapter.getData()) {
            }
            List<app.beans.MomentItem> newData = new ArrayList<>();
            for (app.beans.MomentItem item : finalList) {
                adapter.addData(item);

            }
        }
    }
    /**
     * Runs however a recommend request ends, including disposal by a newer requestPage. Both
     * indicators are finished because the same path serves refresh and load-more, and the empty
     * view is installed only once, so afterwards it appears whenever the data is empty.
     */
    private void onRequestFinished() throws Exception {
        pendingRequest = null;
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
        if (adapter.getEmptyLayout() == null || adapter.getEmptyLayout().getChildCount() == 0) {
            adapter.setEmptyView(R.layout.app_recyclerview_empty);
        }
    }
    // --- 加载逻辑 ---

    public final void loadList(int limit) {
        // Cursor feed load: fetchList advances lastId, doFinally ends the refresh or load-more
        // animation whatever the outcome, and the subscription ends at the fragment's own
        // ON_DESTROY.
        fetchList(limit).subscribeOn(SchedulerProvider.io()).doFinally(this::finishRefreshAndCheckEmpty).as(AutoDispose.autoDisposable(com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))).subscribe((result) -> onPageLoaded(limit, result), ServiceLocator.get(errors.ErrorConsumer.class)::accept);
    }

    /**
     * Only one recommend request is kept. A pending one is disposed before the next starts, so a
     * slow earlier page cannot land after a newer one.
     */
    public final void requestPage(int nextPage) {
        if (pendingRequest != null) {
            pendingRequest.dispose();
            pendingRequest = null;
        }
        // On failure a load-more page is handed back, so the next attempt asks for the same page.
        // Example: onLoadMore moves page from 2 to 3, the request fails and page returns to 2; the
        // page == nextPage check skips this if page has moved on since. Page 1 is never rolled
        // back.
        pendingRequest = MomentManager.getInstance().fetchRecommend(nextPage, pageSize).subscribeOn(SchedulerProvider.io()).doFinally(this::onRequestFinished).doOnError(e -> { if (nextPage > 1 && page == nextPage) page = nextPage - 1; }).as(AutoDispose.autoDisposable(com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))).subscribe((result) -> onLoadMoreLoaded(nextPage, result), ServiceLocator.get(errors.ErrorConsumer.class)::accept);
    }

    /**
     * nextPage, not the page field, chooses between replace and append, so the outcome belongs to
     * this request.
     */
    private void onLoadMoreLoaded(int nextPage, List<app.beans.MomentItem> result) throws Exception {
        applyList(result, nextPage);

        // 设置是否继续加载
        boolean noMore = result.size() < pageSize;

        refreshLayout.setNoMoreData(noMore);
    }
    /**
     * Requests up to limit items after lastId and records the new cursor before the list reaches
     * the subscriber, so the next load-more continues from it.
     */
    public final Single<List<app.beans.MomentItem>> fetchList(int limit) {
        return MomentManager.getInstance()
                .fetchFocus(lastId, limit)
                .subscribeOn(SchedulerProvider.io())
                .map(this::captureLastId);

    }
    /**
     * Finishes a cursor-feed request the same way onRequestFinished does, but has no pending
     * request to clear.
     */
    private void finishRefreshAndCheckEmpty() throws Exception {
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
        if (adapter.getEmptyLayout() == null || adapter.getEmptyLayout().getChildCount() == 0) {
            adapter.setEmptyView(R.layout.app_recyclerview_empty);
        }
    }

    /**
     * An empty page keeps the old cursor, so asking again starts from the same point.
     */
    private List<app.beans.MomentItem> captureLastId(List<app.beans.MomentItem> list) throws Exception {
        if (!list.isEmpty()) {
            lastId = list.get(list.size() - 1).getContent().getId();
        }
        return list;
    }
    public LifecycleOwner getLifecycleOwner() {
        return lifecycleOwner;
    }
    /**
     * Asks for confirmation, then deletes the moment. When the delete ends, whether it succeeded
     * or failed, the list refreshes from the top and the dialog closes.
     */
    public final void showDeleteDialog(long id) {
        FragmentActivity activity = requireActivity();
        if (activity != null) {
            CommonWhiteDialog centerDialogFragment = new CommonWhiteDialog(activity);
            centerDialogFragment.setTitle(activity.getString(R.string.app_remove_tips));
            centerDialogFragment.setContent(activity.getString(R.string.app_delete_dl_context_tips));
            centerDialogFragment.show();
            centerDialogFragment.showButtons();
            centerDialogFragment.setCancelable(true);
            centerDialogFragment.setListener(new CommonWhiteDialog.WhiteListener() {
                @Override
                public void onConfirm(CommonWhiteDialog dialog) {
                    MomentManager.getInstance().deleteMoment(id)
                            .doFinally(() -> {
                                refreshLayout.autoRefresh();
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                            })
                            .subscribeOn(SchedulerProvider.io())
                            .as(AutoDispose.autoDisposable(com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from(getLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))
                            .subscribe(ActionUtil.emptyConsumer(), ServiceLocator.get(errors.ErrorConsumer.class)::accept);
                }

                @Override
                public void onCancel(CommonWhiteDialog dialog) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });
        }
    }
    public int getFlag() {
        return flag;
    }

    /**
     * One player shared by all voice rows; the first playVoice creates it and releasePlayer frees
     * it.
     */
    public MediaPlayer mediaPlayer;
    /**
     * Full URL of the clip loaded in mediaPlayer; playVoice compares against it to tell a toggle
     * from a new clip.
     */
    public String playingUrl;


    /**
     * Pill of the clip loaded in mediaPlayer; its icon is reset when playback stops or moves to
     * another clip.
     */
    public TextView playingView;


    /**
     * Adds 8dp to the right and bottom of each grid cell.
     */
    public final RecyclerView.ItemDecoration spaceDecoration = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.bottom = DensityUtils.dp((float) 8);
            outRect.right = DensityUtils.dp((float) 8);
        }
    };

    /**
     * Opens the image viewer at position, with one entry per image. Each entry is keyed by its
     * URL, carries the image size and, where it can be found, its on-screen bounds for the open
     * animation. Any playing voice is paused first; an empty list or no signed-in user opens
     * nothing.
     */
    public final void openPreview(RecyclerView recyclerView, List<ImageBean> imageList, int position, View view, app.beans.MomentItem item) {
        stopVoice();
        if (imageList.isEmpty()) {
            return;
        }
        TUser user = UserRepository.getInstance().getSelfUser();
        if (user == null) {
            return;
        }

        List<gallery.PreviewImageInfo> items = new ArrayList<>(imageList.size());
        for (int i = 0, size = imageList.size(); i < size; i++) {
            ImageBean imageBean = imageList.get(i);
            gallery.PreviewImageInfo previewData = new gallery.PreviewImageInfo();
            previewData.setKey(imageBean.getUrl());
            // A single cover is one view, so every entry gets its bounds unchanged, while grid
            // cells below are shifted down by the status bar height.
            if (recyclerView == null) {
                Rect sourceBounds = new Rect();
                view.getGlobalVisibleRect(sourceBounds);
                previewData.setBounds(sourceBounds);
            } else {
                // A cell with no laid-out holder gets no bounds.
                RecyclerView.ViewHolder vh = recyclerView.findViewHolderForLayoutPosition(i);
                if (vh != null) {
                    Rect sourceBounds = new Rect();
                    vh.itemView.getGlobalVisibleRect(sourceBounds);
                    sourceBounds.offset(0, StatusBarHelper.getStatusBarHeight());
                    previewData.setBounds(sourceBounds);
                }
            }
            previewData.setHeight(imageBean.getHeight());
            previewData.setWidth(imageBean.getWidth());
            items.add(previewData);
        }
        com.previewlibrary.GPreviewBuilder builder = com.previewlibrary.GPreviewBuilder.from(requireActivity());
        // The last argument repeats the row's rule for showing the heartbeat button: another user
        // of a different gender.
        builder.to(DynamicGPreviewActivity.class, DynamicGPreviewActivity.newArgs(item.getContent().getUser().getUserId(),item.getContent().getId(),item.getContent().getIsLike(),item.getContent().getLikeNum(),item.getContent().getUser().getUserId() != user.getUserId() && item.getContent().getUser().getGender() != user.getGender()))
                .setData(items)
                .setUserFragment(PhotoSaveFragment.class)
                .setCurrentIndex(position)
                .setSingleFling(true)
                .setDrag(true)
                .setFullscreen(false)
                .start(com.previewlibrary.GPreviewBuilder.IndicatorType.Dot);
    }

    /**
     * Picks at random one item in [start, end) whose liked flag is set, sets the flag, rebinds the
     * row and stores its position in highlightIndex. If the previous pick is still in the range,
     * nothing changes. If it lies outside the range and its item is flagged, that row is rebound
     * before the new pick. Example: with highlightIndex 2 and range [4, 9), row 2 is rebound and
     * one flagged row among 4 to 8 is chosen.
     */
    public final void highlightRandomItem(int start, int end) {
        if (end < 0) {
            return;
        }
        if (end < start) {
            return;
        }
        if (adapter==null){
            return;
        }
        List<app.beans.MomentItem> sourceList = adapter.getData();
        // subList throws when end exceeds the data size, which is why both callers cap end at the
        // list size.
        List<app.beans.MomentItem> subList = sourceList.subList(start, end);
        List<app.beans.MomentItem> temp = new ArrayList<>();
        if (highlightIndex != null) {
            // The range is [start, end), so a highlight sitting exactly at start counts as inside,
            // and one at end does not.
            if (highlightIndex >= start && highlightIndex < end) {
                return;
            }
            if (sourceList.isEmpty()) {
                return;
            }
            app.beans.MomentItem item =null;
            // A stale index past the end of the data, for example after a refresh returned fewer
            // rows, is logged and ends the call.
            try {
                item=sourceList.get(highlightIndex);
            }catch (IndexOutOfBoundsException e){
                Log.d("\u6570\u7ec4\u8d8a\u754c\u5f02\u5e38","size:"+sourceList.size()+" index:"+highlightIndex);
            }
               if (item==null){
                   return;
               }
            if (item.getLiked() ) {
                adapter.notifyItemChanged(highlightIndex);
            }
        }
        for (app.beans.MomentItem item2 : subList) {
            if (item2.getLiked()) {
            temp.add(item2);
            }
        }
        // With no flagged item in the range, highlightIndex keeps its old value.
        if (temp.size() > 0) {
            app.beans.MomentItem item = temp.get(ThreadLocalRandom.current().nextInt(temp.size()));
            item.setLiked(true);
            // indexOf gives the position in the whole data, not in the sublist, which is what
            // notifyItemChanged needs.
            int index = sourceList.indexOf(item);
            adapter.notifyItemChanged(index);
            highlightIndex = index;
        }
    }


    /**
     * Returning false makes MediaPlayer go on to call the completion listener after an error.
     */
    public static boolean onPlayError(MediaPlayer mp, int what, int extra) {
        return false;
    }

    /**
     * When a clip ends, a fresh, stopped animation drawable replaces the running one.
     */
    private void onPlayCompleted(MediaPlayer mp) {
        startVoiceAnim(playingView);
    }

    /**
     * Called from onDestroyView. A released player cannot be reused, so the field is nulled and
     * playingUrl cleared; the next playVoice builds a new player and prepares the clip again.
     */
    public final void releasePlayer() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
            mediaPlayer.release();
            mediaPlayer = null;
            playingUrl = null;

            if (playingView != null) {
                resetVoiceIcon(playingView);
            }
        }
    }

    /**
     * Pauses any voice, then hands the video URL and the user id to the player screen.
     */
    public final void playVideo(VideoBean video,long userId) {
        stopVoice();
        app.model3.MediaItem itemInfo = new app.model3.MediaItem();
        itemInfo.setId(userId);
        itemInfo.setPath(video.getUrl());
        itemInfo.setEnabled(true);
        itemInfo.setType(3);
        ActivityNavigator.getInstance().openVideoPlayer(requireActivity(), itemInfo);
    }

    /**
     * Toggles or switches voice playback on the shared player. Example: tapping clip A prepares
     * and starts it; tapping A again pauses it; a third tap restarts it from 0. Tapping clip B
     * then resets the player, loads B and gives A's pill a fresh stopped animation.
     */
    public final void playVoice(String rawUrl, TextView voiceInfoView) {
        // The pill may still hold the stop icon from resetVoiceIcon, so it gets the animation
        // drawable first; the cast below relies on this.
        if (!(voiceInfoView.getCompoundDrawables()[0] instanceof AnimationDrawable)) {
            startVoiceAnim(voiceInfoView);
        }
        AnimationDrawable drawableAnim = (AnimationDrawable) voiceInfoView.getCompoundDrawables()[0];

        ConfigBean configBean = AppConfigLoader.getInstance().getCachedConfig();
        // Throws if no config has been cached, because the file server URL is needed to build the
        // full path.
        Objects.requireNonNull(configBean);
        String fullUrl = AppUtils.joinPath(configBean.getFileServerUrl(), rawUrl);
        // The player and its listeners are created once and then reused for every clip.
        if (mediaPlayer == null) {
            // 第一次播放，创建一个MediaPlayer对象
            mediaPlayer = new MediaPlayer();
            // 设置当播放出错时，调用的监听器
            mediaPlayer.setOnErrorListener((mp, what, extra) -> onPlayError(mp, what, extra));
            mediaPlayer.setOnCompletionListener((mp) -> onPlayCompleted(mp)); // 播放完成监听
        }

        // 如果是同一份文件，不需要重复准备
        if (Objects.equals(playingUrl, fullUrl)) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                drawableAnim.stop();
            } else {
                mediaPlayer.seekTo(0); // 从头开始播放
                mediaPlayer.start(); // 开始播放
                drawableAnim.start();
            }
        } else {
            // 所播放文件变更
            mediaPlayer.reset(); // 重置为初始状态
            try {
                mediaPlayer.setDataSource(fullUrl); // 配置音频资源
                // 准备完成后开始播放
                mediaPlayer.setOnPreparedListener(MediaPlayer::start);
                // Playback begins only when async preparation completes, while the animation
                // starts right away.
                mediaPlayer.prepareAsync(); // 初始化播放器
            } catch (IOException e) {
                // With a bad source the call ends before playingUrl and playingView are updated,
                // so the old values stay.
                e.printStackTrace();
                return;
            }
            if (playingView != null) {
                startVoiceAnim(playingView);
            }
            drawableAnim.start();
            playingUrl = fullUrl;
            playingView = voiceInfoView;
        }
    }

    /**
     * Bounds are set explicitly because setCompoundDrawables draws nothing without them.
     */
    public final void startVoiceAnim(TextView voiceInfoView) {
        Drawable drawable2 = ResourceUtils.getDrawable(R.drawable.app_voice_dynamic_open_anim);
        drawable2.setBounds(0, 0, DensityUtils.dp((float) 28.7), DensityUtils.dp((float) 12));
        voiceInfoView.setCompoundDrawables(drawable2, null, null, null);
    }

    /**
     * Swaps the animation for the stop icon, background and text colour that mark a pill as not
     * playing.
     */
    public final void resetVoiceIcon(TextView playingView) {
        Drawable drawable1 = ResourceUtils.getDrawable(R.mipmap.app_home_user_item_voice_wave_stop);
        drawable1.setBounds(0, 0, DensityUtils.dp((float) 44), DensityUtils.dp((float) 12));
        playingView.setCompoundDrawables(drawable1, null, null, null);
        playingView.setBackgroundResource(R.mipmap.app_home_user_item_voice_top_bg);
        playingView.setTextColor(Color.parseColor("#C37BFA"));
    }

    /**
     * Pauses without releasing, so playingUrl is kept and the next tap on the same pill starts
     * again from 0 in playVoice. The pill shows the stop icon.
     */
    public final void stopVoice() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        if (playingView != null) {
            resetVoiceIcon(playingView);
        }
    }

    /**
     * Finds the first row with momentId and writes any changed like and comment counts into it,
     * rebinding that row only if something changed. Later rows with the same id are not touched,
     * and an unknown id changes nothing.
     */
    public final void updateItemCounts(long momentId, int likeNum, int commentNum) {
        int count = adapter.getData().size();
        for (int i = 0; i < count; i++) {
            app.beans.MomentItem item = adapter.getItem(i);
            if (item.getContent().getId() != momentId) {
                continue;
            }
            boolean changed = false;
            if (item.getContent().getLikeNum() != likeNum) {
                item.getContent().setLikeNum(likeNum);
                changed = true;
            }
            if (item.getContent().getCommentNum() != commentNum) {
                item.getContent().setCommentNum(commentNum);
                changed = true;
            }
            if (changed) {
                adapter.notifyItemChanged(i);
            }
            return;
        }
    }

    // --- 生命周期 ---
    @Override
    public void onResume() {

        // Views are built lazily on the first resume; initialized keeps them from being built
        // twice and tells scrollToTop whether they exist.
        if (!initialized) {
            initialized = true;
            initViews();
        }
        // A non-null PrefsCache.token triggers one refresh and is then cleared, so later resumes
        // do not refresh again until it is set.
        if (refreshLayout != null && app.prefs.PrefsCache.token !=null) {
            refreshLayout.autoRefresh();
            app.prefs.PrefsCache.token=null;
        }
        super.onResume();
    }
    public boolean initialized =false;
    @Override
    public void onPause() {
        super.onPause();
        // 离开停止语音
        stopVoice();
    }

    /**
     * Does nothing before initViews has run, since recyclerView and refreshLayout are still null
     * then; otherwise it jumps to the first row and reloads.
     */
    public void scrollToTop() {
        if (!initialized) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager != null) {
            layoutManager.scrollToPosition(0);
        }
        refreshLayout.autoRefresh();
    }

    public void setGestureListener(gesture.HomeCallback listener) {
        this.gestureListener= listener;
    }

    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner;
    }

    /**
     * Created and registered in initViews, right after the adapter is attached.
     */
    public MomentListHandler momentLikeHandler;
}
