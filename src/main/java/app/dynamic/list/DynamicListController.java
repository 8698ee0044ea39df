/*
 * Drives a feed of moment posts in a pull-to-refresh RecyclerView: it binds each post's author,
 * like and comment counts, text and one of three media kinds (image grid, video cover, voice
 * clip), and routes taps to preview, playback, navigation, liking, heartbeats and deletion. Pages
 * come from a caller-supplied PageLoader in pages of 20; each result runs on the IO scheduler and
 * is disposed when the lifecycle owner reaches ON_DESTROY. A single shared MediaPlayer, with
 * playingUrl, playingView and prepared, tracks which voice row is playing. Bus events from two
 * repositories patch rows in place, so initViews must run before any event or click and
 * onDestroyView must undo its registration.
 */
package app.dynamic.list;

import app.display.DensityUtils;
import app.display.GlideHelper;
import app.peltelor.repository.AppConfigLoader;
import app.peltelor.repository.MomentManager;
import app.peltelor.repository.UserListBuilder;
import app.peltelor.repository.SelfRepository;
import app.beans.MomentItem;
import app.event.LongRange;
import app.event.LongValueB;
import app.event.LongValueC;
import app.event.ReplyDetailHolder;
import app.event.TimedFlag;
import app.event.TimedPage;
import app.event.TripleLongHolder;
import app.ui2.PhotoSaveFragment;
import gallery.PreviewImageInfo;
import app.model3.MediaItem;
import app.config.ActivityNavigator;
import locator.ServiceLocator;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import com.blankj.utilcode.util.ResourceUtils;
import app.ui.StatusBarHelper;

import com.chad.library.adapter.base.BaseQuickAdapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.BaseBundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCaller;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.Utils;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lsx.siyu.R;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.http.modules.business.peltelor.hall.heartbeat.beans.HeartbeatBean;
import com.evdarex.datacenter.http.modules.business.voice.moment.content.beans.AudioBean;
import com.evdarex.datacenter.http.modules.business.voice.moment.content.beans.DetailBean;
import com.evdarex.datacenter.http.modules.business.voice.moment.content.beans.ImageBean;
import com.evdarex.datacenter.http.modules.business.voice.moment.content.beans.VideoBean;
import com.evdarex.sliao.manager.effect.EffectManager;
import com.evdarex.sliao.ui.dynamic.DynamicDetailActivity;
import com.evdarex.sliao.ui.dynamic.DynamicGPreviewActivity;
import com.evdarex.sliao.ui.widget.CommonWhiteDialog;
import com.evdarex.sliao.util.TimeFormatter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import neg0.AppUtils;
import neg0.CountFormatter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.droidsonroids.gif.GifImageView;

import io.reactivex.Single;

/**
 * Holds no view of its own: the host passes a root view to initViews and forwards onPause and
 * onDestroyView. The constructor registers an activity-result callback, and AndroidX only allows
 * that before the caller is started, so the controller has to be built while the host is being
 * created.
 */
public class DynamicListController {

    // ==================== 常量 ====================

    private static final String TAG_LOG = "BaseQuickAdapter";

    // ==================== 成员变量 ====================

    public final PageLoader pageLoader;
    /**
     * Scope for every Rx call made here. AutoDispose ends each subscription at ON_DESTROY, so late
     * results are dropped instead of touching views that are gone.
     */
    public final LifecycleOwner lifecycleOwner;
    /**
     * Launches the moment detail screen. When it returns, onActivityResult copies the like and
     * comment counts it reports back into the matching row.
     */
    public final ActivityResultLauncher<Intent> activityResultLauncher;

    /**
     * Used only to build the delete confirmation dialog; if it is null, the delete tap does
     * nothing.
     */
    public Activity activity;

    public RecyclerView recyclerView;
    public SmartRefreshLayout refreshLayout;
    public BaseQuickAdapter<MomentItem, BaseViewHolder> adapter;
    public ReloadListener reloadListener;
    /**
     * Created lazily on the first voice tap and shared by every voice row. It is released and set
     * back to null in releasePlayer.
     */
    public MediaPlayer mediaPlayer;
    /**
     * The full URL, already joined with the file server base, of the clip last handed to the
     * player. It is compared with the next tap's URL to tell a pause or replay from a switch to
     * another clip.
     */
    public String playingUrl;
    /**
     * Voice label whose icon is animating; its drawable is reset whenever playback stops, fails or
     * moves to another row.
     */
    public TextView playingView;
    /**
     * True only between the player's prepared callback and the next reset, error or release.
     * Start, pause and seek are only used on the same clip while this is set.
     */
    private boolean prepared;

    /**
     * One decoration instance shared by every nested image grid. It gives each cell 8dp below and
     * to its right; at about 3 px per dp that is a 24 px gap.
     */
    public final RecyclerView.ItemDecoration spacingDecoration = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.bottom = (DensityUtils.dpToPx(8));
            outRect.right = (DensityUtils.dpToPx(8));
        }
    };

    // ==================== 构造方法 ====================

    public DynamicListController(Activity activity, LifecycleOwner lifecycleOwner,
                                 ActivityResultCaller activityResultRegistry,
                                 PageLoader pageLoader) {
        this.lifecycleOwner = lifecycleOwner;
        this.pageLoader = pageLoader;
        this.activity = activity;
        // StartActivityForResult passes the raw result back; onActivityResult reads only RESULT_OK
        // results that carry extras.
        this.activityResultLauncher = activityResultRegistry.registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                this::onActivityResult);
    }

    // ==================== 公共方法 ====================

    public void initViews(@NonNull View rootView) {
        refreshLayout = rootView.findViewById(R.id.srl_refresh);
        recyclerView = rootView.findViewById(R.id.rv_dynamic);

        // Binds one moment per row. Rows are recycled, so every branch below sets each view it
        // touches again rather than relying on earlier state.
        adapter = new BaseQuickAdapter<MomentItem, BaseViewHolder>(R.layout.app_item_dynamic) {
            @Override
            public void convert(BaseViewHolder helper, MomentItem item) {
                Context context = helper.itemView.getContext();

                // 头像
                GlideHelper.getInstance().loadPathWithoutPlaceholder(context, item.getContent().getUser().getPortrait(), helper.getView(R.id.iv_avatar), null);
                // 名称
                helper.setText(R.id.tv_user_name, item.getContent().getUser().getNickName());
                TextView tv_age = helper.getView(R.id.tv_age);
                TextView tv_adress = helper.getView(R.id.tv_dynamic_adress);
                // The region text and icon are only set when a region exists. Otherwise both are
                // cleared, so a recycled row does not keep the previous user's region.
                if (item.getContent().getUser().getRegion() != null) {
                    Drawable drawable = ResourceUtils.getDrawable(R.mipmap.app_outline);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumWidth());
                    tv_adress.setCompoundDrawables(drawable, null, null, null);
                    Log.e(TAG_LOG, TAG_LOG + "--getRegion--" + item.getContent().getUser().getRegion());
                    tv_adress.setText(" " + item.getContent().getUser().getRegion());
                } else {
                    tv_adress.setCompoundDrawables(null, null, null, null);
                    tv_adress.setText("");
                }
                tv_age.setVisibility(View.GONE);
                // The age text is filled in even though the view is hidden just above.
                tv_age.setText(String.valueOf(item.getContent().getUser().getAge()));

                //是否认证显示
                helper.setGone(R.id.iv_is_authentication, true);
                //实名认证显示
                helper.setGone(R.id.iv_real_authentication, true);

                // 时间
                helper.setText(R.id.tv_dynamic_time, TimeFormatter.formatDateTime(item.getContent().getTime()));

                // 点赞
                TextView likesTextView = helper.getView(R.id.tv_likes);
                // The heart icon follows the post's own like flag; onMomentLike later swaps it in
                // place without a full rebind.
                helper.setImageResource(R.id.gif_heat, item.getContent().getIsLike() ? R.mipmap.app_dynamic_likes_red : R.mipmap.app_dynamic_likes_gray);
                String likeNumber;
                // Zero shows the localized like label instead of a number. Counts above 99 get a
                // trailing plus from the "%d+" pattern.
                if (item.getContent().getLikeNum() == 0) {
                    likeNumber = Utils.getApp().getString(R.string.app_activity_dynamic_list_like);
                } else {
                    likeNumber = CountFormatter.formatLocalized((item.getContent().getLikeNum() > 99 ? "%d+" : "%d"), item.getContent().getLikeNum());
                }
                likesTextView.setText(likeNumber);

                // 评论
                DynamicListController.this.setCommentCountText(helper.getView(R.id.tv_comment), item.getContent().getCommentNum());

                // 文字
                helper.setText(R.id.tv_dynamic_txt, TextUtils.isEmpty(item.getContent().getContent()) ? "" : item.getContent().getContent());
                helper.setGone(R.id.tv_dynamic_txt, TextUtils.isEmpty(item.getContent().getContent()));

                //控制 私聊心动按钮显示
                TextView tv_btn_txt = helper.getView(R.id.tv_btn_txt);
                View vw_btn_bg = helper.getView(R.id.vw_btn_bg);
                ImageView iv_dl_delete = helper.getView(R.id.iv_dl_delete);
                ImageView iv_icon = helper.getView(R.id.iv_icon);
                // The logged-in user may be null; both branches below check for that before
                // comparing ids or genders.
                TUser tUser = SelfRepository.getInstance().getSelfUser();
                // The private chat / heartbeat button applies only to another user of the other
                // gender, and only while someone is logged in. The delete icon shows only on the
                // logged-in user's own moment.
                if (tUser != null && (tUser.getUserId() != item.getContent().getUser().getUserId()) && (tUser.getGender() != item.getContent().getUser().getGender())) {
                    iv_dl_delete.setVisibility(View.GONE);
                    tv_btn_txt.setVisibility(View.GONE);
                    vw_btn_bg.setVisibility(View.GONE);
                    iv_icon.setVisibility(View.GONE);
                    if (item.getLiked() == false) {
                        tv_btn_txt.setText(R.string.app_home_private_letter);
                        vw_btn_bg.setBackgroundResource(R.mipmap.app_home_user_list_bg);
                        iv_icon.setImageResource(R.mipmap.app_home_user_list_letter);
                    } else {
                        tv_btn_txt.setText(R.string.app_home_title_heart);
                        vw_btn_bg.setBackgroundResource(R.mipmap.app_home_user_list_bg);
                        iv_icon.setImageResource(R.mipmap.app_home_user_list_heart);
                    }
                } else {
                    tv_btn_txt.setVisibility(View.GONE);
                    vw_btn_bg.setVisibility(View.GONE);
                    iv_icon.setVisibility(View.GONE);
                    iv_dl_delete.setVisibility(tUser != null && tUser.getUserId() == item.getContent().getUser().getUserId() ? View.VISIBLE : View.GONE);
                }

                // 封面 | 图片 | 声音
                switch (item.getContent().getType()) {
                    // The image count picks the layout: none hides the media block, one uses the
                    // single sized cover, 2 or 4 use a two-column grid, and 3 or 5 and more use
                    // three columns. For example, 4 images give a 2×2 grid of 126dp cells, and 6
                    // give two rows of 82dp cells.
                    case 0: //图片
                        // Wraps the array without copying it; the grid adapters below read their
                        // items from this same list.
                        List<ImageBean> images = Arrays.asList(item.getContent().getImages());
                        if (images.size() == 0) {
                            helper.setGone(R.id.cl_dynamic_context, true);
                        } else if (images.size() == 1) {
                            helper.setGone(R.id.cl_dynamic_context, false);
                            helper.setGone(R.id.rrv_cover, false);
                            helper.setGone(R.id.iv_video_icon, true);
                            helper.setGone(R.id.tv_voice_info, true);
                            helper.setGone(R.id.rv_dynamic_img, true);
                            DynamicListController.this.bindMediaCover(helper, images.get(0).getWidth(), images.get(0).getHeight(), images.get(0).getUrl(), false);
                        } else if (images.size() == 2 || images.size() == 4) {
                            helper.setGone(R.id.cl_dynamic_context, false);
                            helper.setGone(R.id.rrv_cover, true);
                            helper.setGone(R.id.iv_video_icon, true);
                            helper.setGone(R.id.tv_voice_info, true);
                            helper.setGone(R.id.rv_dynamic_img, false);

                            //用两列
                            RecyclerView rv_dynamic_img = helper.getView(R.id.rv_dynamic_img);
                            // A new layout manager and adapter are created on every bind, so a
                            // recycled row never shows the images of the post it held before.
                            rv_dynamic_img.setLayoutManager(new GridLayoutManager(context, 2));
                            // Each grid cell is forced to 126dp high, and the image is requested
                            // at 126×126dp to match.
                            BaseQuickAdapter<ImageBean, BaseViewHolder> twoColumnImageAdapter = new BaseQuickAdapter<ImageBean, BaseViewHolder>(R.layout.app_item_dynamic_image, images) {
                                @Override
                                public void convert(BaseViewHolder helper, ImageBean imageBean) {
                                    View rrv_cover = helper.getView(R.id.rrv_cover);
                                    ViewGroup.LayoutParams layoutParams = rrv_cover.getLayoutParams();
                                    layoutParams.height = (DensityUtils.dpToPx(126));
                                    rrv_cover.setLayoutParams(layoutParams);

                                    GlideHelper.getInstance().loadSized(helper.itemView.getContext(), imageBean.getUrl(), helper.getView(R.id.iv_image_and_video_cover), 0, (DensityUtils.dpToPx(126)), (DensityUtils.dpToPx(126)), null);
                                }
                            };
                            // The click handler gets this row's grid, adapter and item, so
                            // previewImages can measure the visible cells of this post.
                            twoColumnImageAdapter.setOnItemClickListener((listAdapter, listView, listPosition) -> forwardTwoColumnClick(rv_dynamic_img, twoColumnImageAdapter, item, listAdapter, listView, listPosition));
                            // RecyclerView adds up the insets of every decoration it holds.
                            // Removing the shared decoration before adding it keeps a recycled
                            // grid from getting double or triple spacing.
                            rv_dynamic_img.removeItemDecoration(spacingDecoration);
                            rv_dynamic_img.addItemDecoration(spacingDecoration);
                            rv_dynamic_img.setAdapter(twoColumnImageAdapter);
                        } else {
                            helper.setGone(R.id.cl_dynamic_context, false);
                            helper.setGone(R.id.rrv_cover, true);
                            helper.setGone(R.id.iv_video_icon, true);
                            helper.setGone(R.id.tv_voice_info, true);
                            helper.setGone(R.id.rv_dynamic_img, false);

                            //用三列
                            RecyclerView rv_dynamic_img = helper.getView(R.id.rv_dynamic_img);
                            rv_dynamic_img.setLayoutManager(new GridLayoutManager(context, 3));
                            // Same as the two-column grid, but with smaller 82dp cells so three
                            // fit across.
                            BaseQuickAdapter<ImageBean, BaseViewHolder> threeColumnImageAdapter = new BaseQuickAdapter<ImageBean, BaseViewHolder>(R.layout.app_item_dynamic_image, images) {
                                @Override
                                public void convert(BaseViewHolder helper, ImageBean imageBean) {
                                    View rrv_cover = helper.getView(R.id.rrv_cover);
                                    ViewGroup.LayoutParams layoutParams = rrv_cover.getLayoutParams();
                                    layoutParams.height = (DensityUtils.dpToPx(82));
                                    rrv_cover.setLayoutParams(layoutParams);

                                    GlideHelper.getInstance().loadSized(helper.itemView.getContext(), imageBean.getUrl(), helper.getView(R.id.iv_image_and_video_cover), 0, (DensityUtils.dpToPx(82)), (DensityUtils.dpToPx(82)), null);
                                }
                            };
                            threeColumnImageAdapter.setOnItemClickListener((listAdapter, listView, listPosition) -> forwardThreeColumnClick(rv_dynamic_img, threeColumnImageAdapter, item, listAdapter, listView, listPosition));
                            rv_dynamic_img.removeItemDecoration(spacingDecoration);
                            rv_dynamic_img.addItemDecoration(spacingDecoration);
                            rv_dynamic_img.setAdapter(threeColumnImageAdapter);
                        }
                        break;
                    case 1: //视频
                        VideoBean videoBean = item.getContent().getVideo();
                        // A video post with no video bean hides the whole media block instead of
                        // showing an empty cover.
                        if (videoBean != null) {
                            helper.setGone(R.id.cl_dynamic_context, false);
                            helper.setGone(R.id.rrv_cover, false);
                            helper.setGone(R.id.iv_video_icon, false);
                            helper.setGone(R.id.tv_voice_info, true);
                            helper.setGone(R.id.rv_dynamic_img, true);

                            // The video cover is sized from the bean's own width and height, and
                            // the flag makes bindMediaCover load the URL without the image
                            // placeholder.
                            DynamicListController.this.bindMediaCover(helper, videoBean.getWidth(), videoBean.getHeight(), videoBean.getUrl(), true);
                        } else {
                            helper.setGone(R.id.cl_dynamic_context, true);
                        }
                        break;
                    case 2: //声音
                        // A voice post shows only the duration label. Tapping it reaches
                        // toggleVoicePlayback through the child-click listener.
                        AudioBean audioBean = item.getContent().getAudio();
                        if (audioBean != null) {
                            helper.setGone(R.id.cl_dynamic_context, false);
                            helper.setGone(R.id.rrv_cover, true);
                            helper.setGone(R.id.iv_video_icon, true);
                            helper.setGone(R.id.tv_voice_info, false);
                            helper.setGone(R.id.rv_dynamic_img, true);

                            TextView voiceTextView = helper.getView(R.id.tv_voice_info);
                            // The bean's duration divided by 1000 and cast to long fills the
                            // localized voice-time template.
                            String voiceInfo = CountFormatter.formatLocalized(Utils.getApp().getString(R.string.app_activity_dynamic_list_voice_time), (long) (audioBean.getDuration() / 1000L));
                            helper.setText(R.id.tv_voice_info, voiceInfo);
                            // Installs the voice icon drawable that toggleVoicePlayback later
                            // casts and animates. Binding it again also drops any animation state
                            // left by the row's previous post.
                            DynamicListController.this.setVoiceAnimation(voiceTextView);
                        } else {
                            helper.setGone(R.id.cl_dynamic_context, true);
                        }
                        break;
                }
            }
        };
        // Only these child ids are sent to onItemChildClick. Other children, such as the grid
        // cells, handle their own clicks.
        adapter.addChildClickViewIds(R.id.clv_avatar, R.id.iv_dl_delete, R.id.ll_likes, R.id.tv_comment, R.id.tv_voice_info, R.id.rrv_cover, R.id.vw_btn_bg);
        adapter.setOnItemChildClickListener(this::onItemChildClick);
        recyclerView.setLayoutManager(new LinearLayoutManager(rootView.getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);

        // Shown by the adapter whenever its data list is empty, for example after a refresh that
        // returns no items.
        adapter.setEmptyView(R.layout.app_dynamic_recyclerview_empty);
        refreshLayout.setRefreshHeader(new ClassicsHeader(rootView.getContext()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(rootView.getContext()));
        refreshLayout.setOnRefreshListener(this::onLoadMore);
        refreshLayout.setOnLoadMoreListener(this::onRefresh);
        // Starts the first load through the layout's own callback as soon as the views exist.
        refreshLayout.autoRefresh();

        // Both buses deliver the @Subscribe methods below on the main thread. This registration
        // must be matched by onDestroyView, or the buses keep a reference to this controller.
        UserListBuilder.initInstance().getBus().register(this);
        MomentManager.getInstance().getBus().register(this);
    }

    /**
     * Releases the player first so no sound or animation outlives the view, then leaves both
     * buses.
     */
    public void onDestroyView() {
        releasePlayer();
        UserListBuilder.initInstance().getBus().unregister(this);
        MomentManager.getInstance().getBus().unregister(this);
    }

    /**
     * Pauses voice playback and resets the icon when the host is paused, but keeps the player so
     * it can be used again.
     */
    public void onPause() {
        stopPlayback();
    }

    public void setReloadListener(ReloadListener listener) {
        this.reloadListener = listener;
    }

    /**
     * Builds one PreviewImageInfo per image, keyed by URL, so the gallery can animate from each
     * image's place on screen. position is the index opened first: the grid cell index, or 0 for
     * the single cover.
     */
    public final void previewImages(RecyclerView rv_dynamic_img, @NonNull List<ImageBean> list, int position, View rrv_cover, MomentItem item) {
        // Runs before the early returns, so voice audio stops even if no preview opens.
        stopPlayback();
        if (list.isEmpty()) return;
        TUser tUser = SelfRepository.getInstance().getSelfUser();
        // Needs the logged-in user to decide the gallery's chat flag; without one, nothing opens.
        if (tUser == null) return;
        List<PreviewImageInfo> result = new ArrayList<>(list.size());
        for (int i = 0, size = list.size(); i < size; i++) {
            ImageBean bean = list.get(i);
            PreviewImageInfo item1 = new PreviewImageInfo();
            item1.setKey(bean.getUrl());
            // With no grid, as for the single cover, every entry gets the cover view's bounds.
            if (rv_dynamic_img == null) {
                Rect bounds = new Rect();
                rrv_cover.getGlobalVisibleRect(bounds);
                item1.setBounds(bounds);
            } else {
                // Only laid-out cells have a holder. An image without one keeps no bounds.
                RecyclerView.ViewHolder holder = rv_dynamic_img.findViewHolderForLayoutPosition(i);
                if (holder != null) {
                    Rect bounds = new Rect();
                    holder.itemView.getGlobalVisibleRect(bounds);
                    // Grid cell bounds are shifted down by the status bar height; the single-cover
                    // bounds above are not.
                    bounds.offset(0, StatusBarHelper.getStatusBarHeight());
                    item1.setBounds(bounds);
                }
            }
            item1.setHeight(bean.getHeight());
            item1.setWidth(bean.getWidth());
            result.add(item1);
        }
        com.previewlibrary.GPreviewBuilder arU_2 = com.previewlibrary.GPreviewBuilder.from(ActivityUtils.getTopActivity());
        // The last argument is true only when the viewer is neither the author nor the same gender
        // as the author. This is the same test the row uses for its chat and heartbeat button.
        arU_2.to(DynamicGPreviewActivity.class, DynamicGPreviewActivity.newArgs(item.getContent().getUser().getUserId(), item.getContent().getId(), item.getContent().getIsLike(), item.getContent().getLikeNum(),
                        item.getContent().getUser().getUserId() == tUser.getUserId() || item.getContent().getUser().getGender() == tUser.getGender() ? false : true))
                .setData(result)
                .setUserFragment(PhotoSaveFragment.class)
                .setCurrentIndex(position)
                .setSingleFling(true)
                .setDrag(true)
                .setFullscreen(false)
                .start(com.previewlibrary.GPreviewBuilder.IndicatorType.Dot);
    }

    /**
     * Fits the cover into a 261dp-wide box for landscape media and a 157dp-high box otherwise,
     * keeping the aspect ratio. It writes the size through a ConstraintSet cloned from the current
     * layout, so the other constraints stay as they are. Width and height are expected to be
     * positive.
     */
    public final void bindMediaCover(BaseViewHolder helper, int width, int height, String url, boolean isVideo) {
        ConstraintLayout clDynamicContext = helper.getView(R.id.cl_dynamic_context);
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(clDynamicContext);

        // Square media takes the 157dp branch because the test is strictly greater-than. For
        // example, with dpToPx(261)=783 and a 1000×500 image, scale=0.783, which gives a 783×391
        // px cover.
        double scale = width > height
                ? DensityUtils.dpToPx(261) / (width * 1.0d)
                : DensityUtils.dpToPx(157) / (height * 1.0d);
        // Both sides use the same scale, so the aspect ratio holds, apart from truncation to whole
        // pixels.
        int coverWidth = (int) (width * scale);
        int coverHeight = (int) (height * scale);
        constraintSet.constrainWidth(R.id.rrv_cover, coverWidth);
        constraintSet.constrainHeight(R.id.rrv_cover, coverHeight);
        constraintSet.applyTo(clDynamicContext);

        // Video covers load the URL with no placeholder and no target size; images get a
        // placeholder and are decoded at the exact cover size.
        if (isVideo) {
            GlideHelper.getInstance().loadUri(helper.itemView.getContext(), url, helper.getView(R.id.iv_list_image_and_video_cover), 0, null);
        } else {
            GlideHelper.getInstance().loadSized(helper.itemView.getContext(), url, helper.getView(R.id.iv_list_image_and_video_cover), R.mipmap.app_today_star_moren, coverWidth, coverHeight, null);
        }
    }

    /**
     * Stops voice playback, then opens the video player with a MediaItem built from the bean. The
     * item is marked as type 3 and disabled. onItemChildClick passes the author's user id as id.
     */
    public final void playVideo(VideoBean videoBean, long id) {
        stopPlayback();
        MediaItem mediaItem = new MediaItem();
        mediaItem.setPath(videoBean.getUrl());
        mediaItem.setId(id);
        mediaItem.setEnabled(false);
        mediaItem.setType(3);
        mediaItem.setHeight(videoBean.getHeight());
        mediaItem.setWidth(videoBean.getWidth());
        ActivityNavigator.getInstance().openVideoPlayer(ActivityUtils.getTopActivity(), mediaItem);
    }

    /**
     * Runs on the subscription thread of sendHeartbeat. A gift id of 0 shows the success toast;
     * any other id plays that gift's effect.
     */
    public static void handleHeartbeat(HeartbeatBean bean) throws Exception {
        if (bean.getGiftId() == 0) {
            ((errors.ErrorConsumer) ServiceLocator.get(errors.ErrorConsumer.class)).showToast(R.string.app_common_heartbeat_success);
        } else {
            EffectManager.getInstance().playGiftEffect(bean.getGiftId(), null);
        }
    }

    /**
     * Sends a heartbeat to the given user. Success goes to handleHeartbeat and failure to the
     * shared error consumer. No observeOn is set here.
     */
    public final void sendHeartbeat(long id) {
        UserListBuilder.initInstance().sendHeartbeat(id / 1)
                .subscribeOn(schedulers.SchedulerProvider.io())
                .as(com.uber.autodispose.AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycleOwner, Lifecycle.Event.ON_DESTROY)))
                .subscribe(bean -> handleHeartbeat(bean), ((errors.ErrorConsumer) ServiceLocator.get(errors.ErrorConsumer.class))::accept);
    }

    /**
     * Only RESULT_OK results with extras count. Missing keys read as 0, so a result with no moment
     * id matches no row unless some moment has id 0.
     */
    private void onActivityResult(@NonNull ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            Intent data = result.getData();
            if (data == null) return;
            BaseBundle extras = data.getExtras();
            if (extras == null) return;
            long momentId = extras.getLong(DynamicDetailActivity.EXTRA_MOMENT_ID);
            int likeCount = extras.getInt(DynamicDetailActivity.EXTRA_LIKE_NUM);
            int commentCount = extras.getInt(DynamicDetailActivity.EXTRA_COMMENT_NUM);
            updateMomentCounts(momentId, likeCount, commentCount);
        }
    }

    /**
     * Dispatches by the id of the tapped child view; the position indexes this controller's own
     * adapter.
     */
    public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
        MomentItem item = this.adapter.getItem(position);
        if (view.getId() == R.id.rrv_cover) {//视频或图片预览
            if (item.getContent().getType() == 1 && item.getContent().getVideo() != null) {
                playVideo(item.getContent().getVideo(), item.getContent().getUser().getUserId());
            } else if (item.getContent().getType() == 0 && item.getContent().getImages().length > 0) {
                previewImages(null, Arrays.asList(item.getContent().getImages()), 0, view, item);
            }
        } else if (view.getId() == R.id.tv_voice_info && item.getContent().getAudio() != null) {//声音播放
            toggleVoicePlayback(item.getContent().getAudio().getUrl(), (TextView) view);
        } else if (view.getId() == R.id.clv_avatar) {// 头像
            ActivityNavigator.getInstance().openUserHome(ActivityUtils.getTopActivity(), item.getContent().getUser().getUserId() / 1);
        } else if (view.getId() == R.id.iv_dl_delete) {// 删除
            if (item.getContent() != null) {
                confirmDeleteMoment(item.getContent().getId());
            }
        } else if (view.getId() == R.id.ll_likes) {// 点赞
            // A moment that is already liked only gets a toast, so this branch only ever sends a
            // like, never an unlike. The row itself changes when a TimedFlag arrives in
            // onMomentLike.
            if (item.getContent().getIsLike()) {
                ((errors.ErrorConsumer) ServiceLocator.get(errors.ErrorConsumer.class)).showToast(R.string.app_activity_dynamic_list_like_toasty);
            } else {
                likeMoment(item.getContent().getId(), !item.getContent().getIsLike());
            }
        } else if (view.getId() == R.id.tv_comment) {// 评论
            // Opened through the launcher so the counts changed on the detail screen come back to
            // onActivityResult.
            ActivityNavigator.getInstance().openDynamicDetailForResult(ActivityUtils.getTopActivity(), activityResultLauncher, item.getContent().getId(), true);
        } else if (view.getId() == R.id.vw_btn_bg) {// 私聊 心动
            // The flag that chose the button's label during binding also chooses the action:
            // private chat when not set, heartbeat when set.
            if (!item.getLiked()) {
                ActivityNavigator.getInstance().openPrivateChat(ActivityUtils.getTopActivity(), item.getContent().getUser().getUserId() / 1, false);
            } else {
                sendHeartbeat(item.getContent().getUser().getUserId());
            }
        }
    }

    /**
     * One tap cycles one row's voice clip. A tap on the clip that is prepared pauses it if
     * playing, or replays it from the start. Any other tap resets the shared player, loads the new
     * URL and starts it once it is prepared.
     */
    public final void toggleVoicePlayback(String url, TextView voiceTextView) {
        // The cast assumes the label's left drawable is the animation installed by
        // setVoiceAnimation.
        AnimationDrawable animationDrawable = ((AnimationDrawable) voiceTextView.getCompoundDrawables()[0]);
        // The clip URL is relative, so it is joined to the file server base from the cached
        // config. requireNonNull throws if no config is cached yet.
        url = AppUtils.joinPath(Objects.requireNonNull(AppConfigLoader.getInstance().getCachedConfig()).getFileServerUrl(), url);
        // The listeners are attached once, when the player is created; a new player is created
        // after releasePlayer.
        if (this.mediaPlayer == null) {
            this.mediaPlayer = new MediaPlayer();
            this.mediaPlayer.setOnErrorListener((mediaPlayer, i1, i2) -> {
                this.prepared = false;
                // onPlayError returns false, and for MediaPlayer that means the completion
                // callback also runs, which resets the icon.
                return onPlayError(mediaPlayer, i1, i2);
            });
            this.mediaPlayer.setOnCompletionListener(mediaPlayer -> onPlayCompletion(mediaPlayer));
            // 异步准备完成后才能开始播放
            this.mediaPlayer.setOnPreparedListener(mp -> {
                this.prepared = true;
                mp.start();
            });
        }
        // A tap on the same URL while it is still preparing fails this test and falls through to
        // reset and load again.
        if (this.prepared && Objects.equals(this.playingUrl, url)) {
            if (this.mediaPlayer.isPlaying()) {
                this.mediaPlayer.pause();
                animationDrawable.stop();
            } else {
                // Resuming after a pause or after completion always starts again at 0, not where
                // playback stopped.
                this.mediaPlayer.seekTo(0);
                this.mediaPlayer.start();
                animationDrawable.start();
            }
        } else {
            // reset is required before setDataSource on a player that has been used. If setting
            // the source fails, playingUrl is cleared.
            this.mediaPlayer.reset();
            this.prepared = false;
            try {
                this.mediaPlayer.setDataSource(url);
                this.mediaPlayer.prepareAsync();
            } catch (IOException e) {
                e.printStackTrace();
                this.playingUrl = null;
                if (this.playingView != null) {
                    setVoiceAnimation(playingView);
                }
                return;
            }
            // When switching rows, the previous row's icon is reset before the new row starts its
            // animation.
            if (this.playingView != null && this.playingView != voiceTextView) {
                setVoiceAnimation(playingView);
            }
            animationDrawable.start();
            // These are recorded only after the data source is accepted, so a failed load keeps
            // nothing from the failed clip.
            this.playingUrl = url;
            this.playingView = voiceTextView;
        }
    }

    //播放错误
    public static boolean onPlayError(MediaPlayer mediaPlayer, int what, int message) {
        // Returns false, which tells MediaPlayer the error was not handled, so it goes on to the
        // completion callback.
        return false;
    }

    //播放完成
    private void onPlayCompletion(MediaPlayer mediaPlayer) {
        // Replaces the finished row's icon with a fresh drawable, which stops the visible
        // animation.
        setVoiceAnimation(playingView);

    }

    /**
     * Pauses without resetting, so prepared and playingUrl stay set; the next tap on the same clip
     * replays it from 0.
     */
    public final void stopPlayback() {
        if (this.mediaPlayer != null) {
            if (this.mediaPlayer.isPlaying()) {
                this.mediaPlayer.pause();
            }
        }
        if (this.playingView != null) {
            setVoiceAnimation(playingView);
        }
    }

    /**
     * Frees the native player. The icon is reset only when a player existed.
     */
    public final void releasePlayer() {
        if (this.mediaPlayer != null) {
            if (this.mediaPlayer.isPlaying()) {
                this.mediaPlayer.pause();
            }
            this.mediaPlayer.release();
            // Nulling the field makes the next toggle create a new player. playingUrl is kept, but
            // the new player is not prepared, so the first tap after that loads the clip again.
            this.mediaPlayer = null;
            this.prepared = false;
            if (this.playingView != null) {
                setVoiceAnimation(playingView);
            }
        }
    }

    /**
     * Each call loads a new drawable and sets it as the left compound drawable at 28.7×12dp. The
     * new drawable replaces any running one, which is how the stop, completion and switch paths
     * reset the icon.
     */
    public final void setVoiceAnimation(TextView btn) {
        Drawable VoiceAnimation = ResourceUtils.getDrawable(R.drawable.app_voice_dynamic_open_anim);
        VoiceAnimation.setBounds(0, 0, DensityUtils.dpToPx(28.7f), DensityUtils.dpToPx(12));
        btn.setCompoundDrawables(VoiceAnimation, null, null, null);
    }

    /**
     * Sends the like state to MomentManager and ignores the success value. The list is updated
     * only through the bus event handled in onMomentLike.
     */
    public final void likeMoment(long id, boolean like) {
        MomentManager momentManager = MomentManager.getInstance();
        momentManager.toggleLike(id, like)
                .subscribeOn(schedulers.SchedulerProvider.io())
                .as(com.uber.autodispose.AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycleOwner, Lifecycle.Event.ON_DESTROY)))
                .subscribe(functions.ActionUtil.emptyConsumer(), ((errors.ErrorConsumer) ServiceLocator.get(errors.ErrorConsumer.class))::accept);
    }

    /**
     * Nothing happens without an activity. Otherwise a cancelable confirmation dialog opens, and
     * the delete runs only on confirm.
     */
    public final void confirmDeleteMoment(long id) {
        if (activity != null) {
            CommonWhiteDialog deleteDialog = new CommonWhiteDialog(activity);
            deleteDialog.setTitle(activity.getString(R.string.app_remove_tips));
            deleteDialog.setContent(activity.getString(R.string.app_delete_dl_context_tips));
            deleteDialog.show();
            deleteDialog.showButtons();
            deleteDialog.setCancelable(true);
            deleteDialog.setListener(new CommonWhiteDialog.WhiteListener() {
                @Override
                public void onConfirm(CommonWhiteDialog dialog) {
                    MomentManager momentManager = MomentManager.getInstance();
                    // The result is handled on the main thread; the dialog closes and the list
                    // reloads only after a successful delete.
                    momentManager.deleteMoment(id)
                            .subscribeOn(schedulers.SchedulerProvider.io())
                            .observeOn(schedulers.SchedulerProvider.mainThread())
                            .as(com.uber.autodispose.AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycleOwner, Lifecycle.Event.ON_DESTROY)))
                            .subscribe(result -> onDeleteSuccess(dialog), ((errors.ErrorConsumer) ServiceLocator.get(errors.ErrorConsumer.class))::accept);
                }

                private void onDeleteSuccess(CommonWhiteDialog dialog) throws Exception {
                    // Reloads the list through the refresh layout, closes the dialog and then
                    // tells the host through reloadListener, if one is set.
                    refreshLayout.autoRefresh();
                    if (dialog != null) dialog.dismiss();
                    if (reloadListener != null) reloadListener.onReload();
                }

                @Override
                public void onCancel(CommonWhiteDialog dialog) {
                    if (dialog != null) dialog.dismiss();
                }
            });
        }
    }

    /**
     * Zero shows the localized comment label; counts above 99 get a trailing plus from the
     * pattern. It is also used by the in-place comment updates below, so those match a full bind.
     */
    public final void setCommentCountText(TextView textView, int count) {
        String text;
        if (count == 0) {
            text = Utils.getApp().getString(R.string.app_activity_dynamic_list_comment);
        } else {
            text = CountFormatter.formatLocalized((count > 99 ? "%d+" : "%d"), count);
        }
        textView.setText(text);
    }

    /**
     * Asks for a first page of 20 and replaces the adapter data on success. doFinally ends both
     * refresh indicators whether the call succeeds or fails.
     */
    public final void refresh() {
        pageLoader.loadRefreshPage(20)
                .subscribeOn(schedulers.SchedulerProvider.io())
                .observeOn(schedulers.SchedulerProvider.mainThread())
                .doFinally(this::onRefreshError)
                .as(com.uber.autodispose.AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycleOwner, Lifecycle.Event.ON_DESTROY)))
                .subscribe(this::onRefreshSuccess, ((errors.ErrorConsumer) ServiceLocator.get(errors.ErrorConsumer.class))::accept);
    }

    private void onLoadMore(com.scwang.smart.refresh.layout.api.RefreshLayout event) {
        // Asks for the next 20 items and appends them. The loader decides where that page starts.
        pageLoader.loadMorePage(20)
                .subscribeOn(schedulers.SchedulerProvider.io())
                .observeOn(schedulers.SchedulerProvider.mainThread())
                .doFinally(this::onLoadMoreError)
                .as(com.uber.autodispose.AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycleOwner, Lifecycle.Event.ON_DESTROY)))
                .subscribe(this::onLoadMoreSuccess, ((errors.ErrorConsumer) ServiceLocator.get(errors.ErrorConsumer.class))::accept);
    }

    private void onRefresh(com.scwang.smart.refresh.layout.api.RefreshLayout event) {
        refresh();
    }

    /**
     * Fewer than 20 items means the end was reached; for example, 13 items turn off load-more
     * until a later call returns a full page.
     */
    private void onRefreshSuccess(@NonNull List<MomentItem> list) throws Exception {
        adapter.setNewData(list);
        this.refreshLayout.setNoMoreData(list.size() < 20);
    }

    /**
     * Runs from doFinally after success and after failure, so the spinner stops either way. Both
     * indicators are finished because this runs for either gesture.
     */
    private void onRefreshError() throws Exception {
        this.refreshLayout.finishRefresh();
        this.refreshLayout.finishLoadMore();
    }

    /**
     * Appends to the current data and uses the same short-page rule as onRefreshSuccess.
     */
    private void onLoadMoreSuccess(@NonNull List<MomentItem> list) throws Exception {
        adapter.addData(list);
        this.refreshLayout.setNoMoreData(list.size() < 20);
    }

    private void onLoadMoreError() throws Exception {
        this.refreshLayout.finishRefresh();
        this.refreshLayout.finishLoadMore();
    }

    //2列的图片预览
    private void forwardTwoColumnClick(RecyclerView finalRv_dynamic_img1, BaseQuickAdapter finalTwoColumnImageAdapter, MomentItem finalItem, BaseQuickAdapter listAdapter, View view, int position) {
        // Previews from the grid adapter's own list, so the index is the tapped cell; the outer
        // list adapter argument is not used.
        previewImages(finalRv_dynamic_img1, finalTwoColumnImageAdapter.getData(), position, view, finalItem);
    }

    //3列的图片预览
    private void forwardThreeColumnClick(RecyclerView finalRv_dynamic_img1, BaseQuickAdapter finalThreeColumnImageAdapter, MomentItem finalItem, BaseQuickAdapter listAdapter, View view, int position) {
        // Same as the two-column handler; only the grid it belongs to differs.
        previewImages(finalRv_dynamic_img1, finalThreeColumnImageAdapter.getData(), position, view, finalItem);
    }

    /**
     * Stops at the first row with the matching id and writes back only values that changed. For
     * example, likes 3→4 with comments unchanged at 5 makes a single notifyItemChanged for that
     * row; equal values make no redraw.
     */
    public final void updateMomentCounts(long momentId, int likeNum, int commentNum) {
        for (int i = 0, size = adapter.getData().size(); i < size; i++) {
            MomentItem item = adapter.getItem(i);
            if (item.getContent().getId() != momentId) continue;
            boolean update = false;
            if (item.getContent().getLikeNum() != likeNum) {
                item.getContent().setLikeNum(likeNum);
                update = true;
            }
            if (item.getContent().getCommentNum() != commentNum) {
                item.getContent().setCommentNum(commentNum);
                update = true;
            }
            if (update) adapter.notifyItemChanged(i);
            break;
        }
    }

    // ==================== EventBus ====================

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMomentLike(TimedFlag event) {
        // The event's timestamp field carries the moment id and its flag carries the new like
        // state.
        long momentId = event.getTimestamp();
        boolean isLike = event.isFlag();
        for (int i = 0, size = adapter.getData().size(); i < size; i++) {
            DetailBean momentContent = adapter.getItem(i).getContent();
            if (momentContent.getId() != momentId) continue;
            momentContent.setIsLike(isLike);
            // Adjusts the stored count by one instead of reloading it. For example, 7 likes and a
            // like event give 8, and an unlike gives 6.
            int newLikeNum = momentContent.getLikeNum() + (isLike ? 1 : -1);
            momentContent.setLikeNum(newLikeNum);
            // Views are patched only if the row is on screen; an off-screen row shows the updated
            // model the next time it is bound.
            TextView tvLikes = (TextView) adapter.getViewByPosition(i, R.id.tv_likes);
            GifImageView gifHeat = (GifImageView) adapter.getViewByPosition(i, R.id.gif_heat);
            if (tvLikes != null && gifHeat != null) {
                gifHeat.setImageResource(isLike ? R.mipmap.app_dynamic_likes_red : R.mipmap.app_dynamic_likes_gray);
                // Unlike setCommentCountText and the bind path, this writes the raw number with no
                // 99+ pattern, while zero still shows the label.
                tvLikes.setText(momentContent.getLikeNum() == 0 ? Utils.getApp().getString(R.string.app_activity_dynamic_list_like) : String.valueOf(momentContent.getLikeNum()));
            }
            break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMomentDeleted(LongValueC event) {
        // Removes only the first row with the deleted moment's id.
        for (int i = 0, size = adapter.getData().size(); i < size; i++) {
            if (adapter.getItem(i).getContent().getId() == event.getValue()) {
                adapter.remove(i);
                // Passes the removed row's index, the page size and the remaining data so the
                // loader can update its own cache.
                pageLoader.updateCache(i, 20, adapter.getData());
                break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHeartbeat(LongValueB event) {
        long id = event.getValue();
        // Visits every row by this user, not just the first, because one author can have several
        // posts in the list.
        for (int i = 0, size = adapter.getData().size(); i < size; i++) {
            MomentItem momentItem = adapter.getItem(i);
            if (momentItem.getContent().getUser().getUserId() == id) {
                // The model flag is cleared even when the row is off screen, so binding it later
                // shows the private-chat label.
                momentItem.setLiked(false);
                TextView tv_btn_txt = (TextView) adapter.getViewByPosition(i, R.id.tv_btn_txt);
                if (tv_btn_txt != null) {
                    tv_btn_txt.setVisibility(View.GONE);
                }
                View vw_btn_bg = adapter.getViewByPosition(i, R.id.vw_btn_bg);
                ImageView iv_icon = (ImageView) adapter.getViewByPosition(i, R.id.iv_icon);
                // If the row's views are not available, the view update is skipped but the model
                // change above is kept.
                if (tv_btn_txt == null || vw_btn_bg == null || iv_icon == null) {
                    continue;
                }
                tv_btn_txt.setText(R.string.app_home_private_letter);
                vw_btn_bg.setBackgroundResource(R.mipmap.app_home_user_list_bg2);
                iv_icon.setImageResource(R.mipmap.app_home_user_list_letter);
                vw_btn_bg.setVisibility(View.GONE);
                iv_icon.setVisibility(View.GONE);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReplyCreated(ReplyDetailHolder event) {
        // A new reply counts as one more comment on the moment whose id the event carries as its
        // room id.
        incrementCommentCount(event.getRoomId());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReplyDeleted(TripleLongHolder event) {
        // The first long of the event is taken as the moment id.
        decrementCommentCount(event.getFirst());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentCreated(TimedPage event) {
        // The event's timestamp field carries the moment id here, as in onMomentLike.
        incrementCommentCount(event.getTimestamp());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentDeleted(LongRange event) {
        // The event's start value is taken as the moment id.
        decrementCommentCount(event.getStart() / 1);
    }

    // ==================== EventBus 辅助方法 ====================

    public final void incrementCommentCount(long momentId) {
        // Adds one to the first matching moment's comment count and redraws only its label, if
        // that row is on screen.
        for (int i = 0, size = adapter.getData().size(); i < size; i++) {
            DetailBean momentContent = adapter.getItem(i).getContent();
            if (momentContent.getId() != momentId) continue;
            momentContent.setCommentNum(momentContent.getCommentNum() + 1);
            TextView tvComment = (TextView) adapter.getViewByPosition(i, R.id.tv_comment);
            if (tvComment != null) {
                setCommentCountText(tvComment, momentContent.getCommentNum());
            }
            break;
        }
    }

    /**
     * Subtracts one from the first matching moment's count with no lower bound check, then
     * relabels the row if it is visible.
     */
    public final void decrementCommentCount(long momentId) {
        for (int i = 0, size = adapter.getData().size(); i < size; i++) {
            DetailBean momentContent = adapter.getItem(i).getContent();
            if (momentContent.getId() != momentId) continue;
            momentContent.setCommentNum(momentContent.getCommentNum() - 1);
            TextView tvComment = (TextView) adapter.getViewByPosition(i, R.id.tv_comment);
            if (tvComment != null) {
                setCommentCountText(tvComment, momentContent.getCommentNum());
            }
            break;
        }
    }

    // ==================== 内部接口 ====================

    public interface PageLoader {
        Single<List<MomentItem>> loadRefreshPage(int pageSize);

        Single<List<MomentItem>> loadMorePage(int pageSize);

        /**
         * Called after a row is deleted, with the removed row's index as the first argument.
         */
        void updateCache(int pageIndex, int pageSize, List<MomentItem> list);
    }

    /**
     * Called after a successful delete so the host can refresh anything beyond this list.
     */
    public interface ReloadListener {
        void onReload();
    }
}
