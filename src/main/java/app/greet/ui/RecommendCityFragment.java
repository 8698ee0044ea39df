/*
 * Shows a paged list of user profiles in one of four modes, chosen by the "flag" argument, with
 * task-banner rows, voice clips, video opening and a greeting action. onCreate reads the flag into
 * flagType. The first onResume runs initView, which builds the adapter, layout, refresh listeners
 * and bus registration, and then triggers autoRefresh. That leads to onRefresh, then the matching
 * requestRankType method, then applyRankData, then highlightRandomItem. The filter fields and
 * pageIndex are shared across calls, so refresh and load-more repeat the last filters. The voice
 * fields are shared by the playback methods, and onDestroyView releases them and clears hasLoaded
 * so the next resume rebuilds.
 */
package app.greet.ui;

import com.blankj.utilcode.util.ResourceUtils;

import app.home.ResultHolder;

import android.annotation.SuppressLint;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.display.GlideHelper;
import app.display.DensityUtils;
import app.display.SpanTextBuilder;
import app.home.SearchCondition;
import app.beans.Timeline.Record.RecordDetail;
import app.beans.UserProfile;
import app.beans.DictBundle;
import app.banner.UserStatus;
import app.model3.MediaItem;
import app.ui.adapter.HomeAdapter;
import app.config.ActivityNavigator;
import app.event.ValueHolderB;
import app.prefs.PrefsCache;
import app.common.util.DictHelper;
import app.peltelor.repository.AppConfigLoader;
import app.peltelor.repository.SelfRepository;
import app.peltelor.repository.UserListBuilder;
import base.BaseFragment;
import gesture.HomeCallback;
import gesture.GestureListener;
import io.reactivex.disposables.Disposable;
import schedulers.SchedulerProvider;
import com.uber.autodispose.AutoDispose;
import locator.ServiceLocator;
import errors.ErrorConsumer;
import neg0.AppUtils;
import neg0.CountFormatter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evdarex.sliao.manager.effect.EffectManager;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lsx.siyu.R;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.http.modules.business.peltelor.base.common.beans.ConfigBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ThreadLocalRandom;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.droidsonroids.gif.GifImageView;

/**
 * All list, playback and navigation work runs on the main thread; network calls are moved to the
 * io scheduler and their results come back on the ui scheduler.
 */
public class RecommendCityFragment extends BaseFragment {

    public RecyclerView recyclerView;
    public SmartRefreshLayout refreshLayout;

    public HomeAdapter adapter;
    /**
     * Set once in onCreate from the "flag" argument. Values 0 to 3 pick the loader in onRefresh,
     * onLoadMore and onRankDataChanged, and any other value makes them do nothing. The value also
     * changes which tags convertUserInfo builds.
     */
    public int flagType;

    /**
     * These six fields hold the filters last passed to any request method. genderFilter receives
     * the verified flag, regionFilter the minimum age, ageFilter the maximum age, cityFilter the
     * province, tagFilter the city and onlineFilter the online flag. Refresh and load-more pass
     * them back unchanged, so filters set through onRankDataChanged carry over to later pages.
     */
    public Boolean genderFilter = null;
    public Boolean onlineFilter = null;
    public Integer regionFilter = null;
    public Integer ageFilter = null;
    public String cityFilter = null;
    public String tagFilter = null;
    /**
     * Holds the in-flight request for modes 1 and 3; both of them share it. Each request method
     * disposes the old value before starting a new one, and doFinally sets it back to null.
     */
    public Disposable pendingRequest;
    /**
     * Holds the in-flight request for mode 0 only, so a mode 0 request never cancels a mode 1, 2
     * or 3 request.
     */
    public Disposable pendingRequestType0;
    public Disposable pendingRequestType2; //离我最近
    /**
     * One-based page number. onRefresh resets it to 1, and onLoadMore increments it before
     * requesting, so the first load-more asks for page 2.
     */
    public int pageIndex = 1;
    /**
     * A response with fewer rows than this marks the list as having no more data. For example, 13
     * rows returned means load-more is turned off.
     */
    public final int pageSize = 20; // 每页数量
    public TUser selfUser = null;
    /**
     * Guards initView so it runs once per view. onDestroyView sets it back to false, so a
     * recreated view is built again on the next resume.
     */
    public boolean hasLoaded;

    public GestureDetector gestureDetector = null;
    public HomeCallback gestureCallback;
    /**
     * The voice player is created lazily in playVoice. releaseVoicePlayer is the only place that
     * releases it and sets it to null.
     */
    public MediaPlayer voicePlayer;
    public TextView currentVoiceView;
    /**
     * The full URL of the clip last loaded into voicePlayer. playVoice compares a new URL against
     * it to decide between toggling the current clip and loading a new one.
     */
    public String currentVoiceUrl;
    /**
     * Adapter position of the row currently marked selected. It is null after a page-1 load, so
     * the next highlight pass does not try to clear a row from the replaced data.
     */
    public Integer highlightedIndex;
    public RelativeLayout userLayout;



    /**
     * These static helpers give the anonymous adapter and listeners access to instance members
     * through an explicit fragment reference.
     */
    public static int getFlagType(RecommendCityFragment recommendCityFragment) {
        return recommendCityFragment.flagType;
    }

    public static HomeCallback getGestureCallback(RecommendCityFragment recommendCityFragment) {
        return recommendCityFragment.gestureCallback;
    }

    public static void showRankNumber(RecommendCityFragment recommendCityFragment, LinearLayout wrapper, double lastSeen) {
        recommendCityFragment.drawNumberIcons(wrapper, lastSeen);
    }

    public static void notifyVisibleRange(RecommendCityFragment recommendCityFragment, int firstPosition, int lastPosition) {
        recommendCityFragment.highlightRandomItem(firstPosition, lastPosition);
    }

    /**
     * Returning false tells MediaPlayer the error was not handled, so MediaPlayer then calls the
     * completion listener, which resets the voice animation.
     */
    public static boolean onVoiceError(MediaPlayer player, int errorCode, int extra) {
        return false;
    }

    /**
     * The flag is stored in the arguments Bundle under "flag", so it survives fragment recreation
     * and is read back in onCreate.
     */
    public static RecommendCityFragment newInstance(int flag) {
        RecommendCityFragment fragment = new RecommendCityFragment();
        Bundle args = new Bundle();
        args.putInt("flag", flag);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean shouldInflate(ViewGroup container) {
        return false;
    }

    @Override
    public View getCustomView() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_fragment_recommend_city;
    }

    /**
     * The player is paused before it is released, and the player and URL are set to null so the
     * next playVoice creates a fresh player. currentVoiceView is kept but reset to its stopped
     * look.
     */
    public final void releaseVoicePlayer() {
        if (voicePlayer != null) {
            if (voicePlayer.isPlaying()) {
                voicePlayer.pause();
            }
            voicePlayer.release();
            voicePlayer = null;
            currentVoiceUrl = null;
            if (currentVoiceView != null) {
                stopVoiceAnimation(currentVoiceView);

            }
        }
    }

    /**
     * The source string is chosen from the double's text form. For 12.0 the fractional part parses
     * to 0, so "12" is used; for 3.5 the full text "3.5" is used. Each character gets a new
     * ImageView, but only a "." receives an image and is added to the layout. Every other
     * character skips straight to the next one.
     */
    public final void drawNumberIcons(LinearLayout layout, double value) {
        layout.removeAllViews();
        String valueString = String.valueOf(value);
        String[] parts = valueString.split("\\.");
        // parts[1] always exists because String.valueOf on a double writes a decimal point for
        // ordinary values.
        int decimals = Integer.parseInt(parts[1]);
        String sourceString = (decimals <= 0) ? parts[0] : valueString;
        char[] chars = sourceString.toCharArray();
        for (char ch : chars) {
            String token = String.valueOf(ch);
            ImageView digitView = new ImageView(this.requireContext());
            switch (token) {
                case ".":
                    digitView.setImageResource(R.mipmap.app_home_task_number_icon_dian);
                    break;
                default:
                    continue;
            }
            layout.addView(digitView);
        }
    }

    /**
     * Loads the recommend list for mode 1. The method cancels the previous shared request, stores
     * the new filters, and fetches the requested page off the main thread. On success it merges
     * the rows through applyRankData and then updates the no-more-data state. Errors go to the
     * shared ErrorConsumer.
     */
    public final void requestRankType1(Boolean verified, Integer minAge, Integer maxAge, String province, String city, int page, Boolean online) {
        Log.e("getNewUserRank", "getNewUserRank----2222>");
        if (pendingRequest != null) {
            pendingRequest.dispose();
            pendingRequest = null;
        }
        genderFilter = verified;
        regionFilter = minAge;
        ageFilter = maxAge;
        cityFilter = province;
        tagFilter = city;
        onlineFilter = online;

        pendingRequest = UserListBuilder.initInstance()
                .loadRecommendList(genderFilter, regionFilter, ageFilter, cityFilter, tagFilter, page, pageSize, onlineFilter)
                .subscribeOn(SchedulerProvider.io())
                .observeOn(SchedulerProvider.ui())
                .doFinally(() -> {
                    pendingRequest = null;
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                    // The empty layout is inflated only when the adapter has none yet, so repeated
                    // loads do not inflate it again.
                    if (adapter.getEmptyLayout() == null || adapter.getEmptyLayout().getChildCount() == 0) {
                        adapter.setEmptyView(R.layout.app_recyclerview_empty);
                    }
                })
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(
                        this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(results -> {
                    applyRankData(results, page);
                    refreshLayout.setNoMoreData(results.size() < pageSize);
                }, ServiceLocator.get(ErrorConsumer.class)::accept);
    }

    /**
     * Same as requestRankType1, and it shares the same pendingRequest. The difference is that it
     * stops the refresh indicators right away, before the request is sent.
     */
    public final void requestRankType3(Boolean verified, Integer minAge, Integer maxAge, String province, String city, int page, Boolean online) {
        Log.e("getNewUserRank", "getNewUserRank----111>");
        if (pendingRequest != null) {
            pendingRequest.dispose();
            pendingRequest = null;
        }
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
        genderFilter = verified;
        regionFilter = minAge;
        ageFilter = maxAge;
        cityFilter = province;
        tagFilter = city;
        onlineFilter = online;
        pendingRequest = UserListBuilder.initInstance()
                .loadRecommendList(genderFilter, regionFilter, ageFilter, cityFilter, tagFilter, page, pageSize, onlineFilter)
                .subscribeOn(SchedulerProvider.io())
                .observeOn(SchedulerProvider.ui())
                .doFinally(() -> {
                    pendingRequest = null;
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                    if (adapter.getEmptyLayout() == null || adapter.getEmptyLayout().getChildCount() == 0) {
                        adapter.setEmptyView(R.layout.app_recyclerview_empty);
                    }
                })
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(
                        this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(results -> {
                    applyRankData(results, page);
                    refreshLayout.setNoMoreData(results.size() < pageSize);
                }, ServiceLocator.get(ErrorConsumer.class)::accept);
    }

    /**
     * Mode 0 uses searchRecommendUsers and its own disposable, so it cannot cancel a request made
     * by another mode.
     */
    public final void requestRankType0(Boolean verified, Integer minAge, Integer maxAge, String province, String city, int page, Boolean online) {
        Log.e("getNewUserRank", "getNewUserRank----444>");
        if (pendingRequestType0 != null) {
            pendingRequestType0.dispose();
            pendingRequestType0 = null;
        }
        genderFilter = verified;
        regionFilter = minAge;
        ageFilter = maxAge;
        cityFilter = province;
        tagFilter = city;
        onlineFilter = online;

        pendingRequestType0 = UserListBuilder.initInstance().searchRecommendUsers(genderFilter, regionFilter, ageFilter, cityFilter, tagFilter, page, pageSize, onlineFilter)
                .subscribeOn(SchedulerProvider.io())
                .observeOn(SchedulerProvider.ui())
                .doFinally(() -> {
                    pendingRequestType0 = null;
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                    if (adapter.getEmptyLayout() == null || adapter.getEmptyLayout().getChildCount() == 0) {
                        adapter.setEmptyView(R.layout.app_recyclerview_empty);
                    }
                })
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(
                        this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(results -> {
                    applyRankData(results, page);
                    refreshLayout.setNoMoreData(results.size() < pageSize);
                }, ServiceLocator.get(ErrorConsumer.class)::accept);
    }

    /**
     * Mode 2 uses loadNearbyRankList. Each returned profile's score feeds the distance tag in
     * convertUserInfo.
     */
    public final void requestRankType2(Boolean verified, Integer minAge, Integer maxAge, String province, String city, int page, Boolean online) {
        Log.e("getNewUserRank", "getNewUserRank----3333>");
        if (pendingRequestType2 != null) {
            pendingRequestType2.dispose();
            pendingRequestType2 = null;
        }
        genderFilter = verified;
        regionFilter = minAge;
        ageFilter = maxAge;
        cityFilter = province;
        tagFilter = city;
        onlineFilter = online;

        pendingRequestType2 =  UserListBuilder.initInstance().loadNearbyRankList(genderFilter,regionFilter,ageFilter,cityFilter,tagFilter,page,pageSize,onlineFilter)
                .subscribeOn(SchedulerProvider.io())
                .observeOn(SchedulerProvider.ui())
                .doFinally(() -> {
                    pendingRequestType2 = null;
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                    if (adapter.getEmptyLayout() == null || adapter.getEmptyLayout().getChildCount() == 0) {
                        adapter.setEmptyView(R.layout.app_recyclerview_empty);
                    }
                })
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(
                        this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(results -> {
                    applyRankData(results, page);
                    refreshLayout.setNoMoreData(results.size() < pageSize);
                }, ServiceLocator.get(ErrorConsumer.class)::accept);
    }

    /**
     * Sends a greeting to userId. On success the method marks that profile as offline and redraws
     * its row. It then shows a toast when the response's giftId is 0, and plays that gift's effect
     * otherwise.
     */
    public final void sendHeartbeat(long userId, int position) {

        UserListBuilder.initInstance().sendHeartbeat(userId)
                .subscribeOn(SchedulerProvider.io())
                .observeOn(SchedulerProvider.ui())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(heartbeatBean -> {
                    // 成功后将本地对应信息设置为已打招呼，避免重复点击
                    List<ResultHolder> list = adapter.getData();
                    // The row is looked up by userId, and the redraw uses the index found here,
                    // so a list changed since the tap still redraws the right row.
                    int foundIndex = -1;
                    for (int i = 0, holdersSize = list.size(); i < holdersSize; i++) {
                        ResultHolder item = list.get(i);
                        // Only rows with code 0 or 3 hold a UserProfile. Code 1 rows hold a
                        // UserStatus, so the code check must come before the cast.
                        if (item.getCode() == 0||item.getCode() == 3) {
                            UserProfile p = (UserProfile) item.getData();
                            if (p.getUser().getUserId() == userId) {
                                // Setting online to false flips the row's button to the
                                // private-letter state. A second tap then opens a chat instead of
                                // sending another greeting.
                                p.setOnline(false);
                                foundIndex = i;
                                break;
                            }
                        }
                    }
                    if (foundIndex != -1) {
                        adapter.notifyItemChanged(foundIndex);
                    }
                    if (heartbeatBean.getGiftId() == 0) {
                        ServiceLocator.get(ErrorConsumer.class).showToast(R.string.app_common_heartbeat_success);
                    } else {
                        EffectManager.getInstance().playGiftEffect(heartbeatBean.getGiftId(),null);
                    }
                }, ServiceLocator.get(ErrorConsumer.class)::accept);
    }

    /**
     * Called from onResume, so the view exists and findView can resolve ids. It wires touch
     * gestures, the refresh header and footer, the adapter, the layout and scroll-based
     * highlighting, and then starts the first load.
     */
    @SuppressLint("ClickableViewAccessibility")
    public final void initView() {
        recyclerView = (RecyclerView) findView(R.id.rv_user);
        userLayout = (RelativeLayout) findView(R.id.rl_user);
        // The detector is created only once and wraps forwardingListener, which forwards show and
        // hide events to gestureCallback.
        if (gestureDetector == null) {
            gestureDetector = new GestureDetector(requireContext(), new GestureListener(forwardingListener));
        }
        recyclerView.setOnTouchListener((v, event) -> onRecyclerTouch(v, event));
        refreshLayout = (SmartRefreshLayout) findView(R.id.srl_refresh);
        refreshLayout.setDragRate(0.9f);
        refreshLayout.setRefreshHeader(new ClassicsHeader(requireContext()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(requireContext()));
        refreshLayout.setOnLoadMoreListener(refreshLayout ->onLoadMore(refreshLayout));
        refreshLayout.setOnRefreshListener(refreshLayout ->onRefresh(refreshLayout));

        // The adapter overrides two binders: one for user rows (codes 0 and 3) and one for
        // task-banner rows.
        adapter = new HomeAdapter() {
            @Override
            public void convertUserInfo(BaseViewHolder helper, boolean isTop, UserProfile item) {
                GlideHelper.getInstance().loadImage(requireContext(), item.getUser().getPortrait(), helper.getView(R.id.iv_avatar), null);
                List<String> tags = new ArrayList<>();
                TUser selfUser =  SelfRepository.getInstance().getSelfUser();
                if (getFlagType(RecommendCityFragment.this) != 3) {
                    if (getFlagType(RecommendCityFragment.this) ==2){
                        if (selfUser !=null && selfUser.getGender() == 0){
                            if (item.getScore() != null){
                                // The score is divided by 1000 and shown as km. For example, 2500
                                // becomes "2.50km", while scores of 1000 or less show the "nearby"
                                // string.
                                if (item.getScore().doubleValue() > 1000.0) {
                                    double v = item.getScore().doubleValue() / 1000.0;
                                    tags.add(CountFormatter.formatLocalized("%.2fkm", v));
                                } else {
                                    tags.add(getString(R.string.app_home_nearby));
                                }
                            }
                        }

                    } else {
                        // The city tag is added only when the self user has gender 0, and only in
                        // modes other than 2 and 3.
                        if (selfUser !=null && selfUser.getGender() == 0){
                            if (item.getExtInfo() !=null && !TextUtils.isEmpty(item.getExtInfo().getCity() )){
                                tags.add(CountFormatter.formatLocalized("%s",item.getExtInfo().getCity() ));
                            }
                        }
                    }
                    if (item.getUser().getBirthday() != null) {
                        tags.add(CountFormatter.formatLocalized(getString(R.string.app_common_format_age), item.getUser().getAge()));
                    }
                    //去掉新用户标签
                    if (getFlagType(RecommendCityFragment.this) == 1 || selfUser == null || selfUser.getGender() != 0){
                        helper.setGone(R.id.tv_is_new_user, true);
                    }else {
                        helper.setGone(R.id.tv_is_new_user, !Boolean.valueOf(item.isVip()));
                    }
                    //国籍
                    if (item.getExtInfo() != null ) {
                        // The country tag is added first, then the weight tag, so the joined text
                        // keeps that order.
                        DictBundle group = DictHelper.buildDictGroup(item.getExtInfo().getAttributes());
                        if (group != null && group.getCountryDict() != null){
                            tags.add(CountFormatter.formatLocalized("%s", group.getCountryDict().getName()));
                        }
                    }

                    //体重
                    if (item.getExtInfo() != null){
                        DictBundle group = DictHelper.buildDictGroup(item.getExtInfo().getAttributes());
                        if (group != null && group.getWeightDict() != null) {
                            tags.add(CountFormatter.formatLocalized("%s", group.getWeightDict().getName()));
                        }
                    }
                    if (tags.size() > 0){
                        SpanTextBuilder spanTextBuilder = SpanTextBuilder.of((TextView) helper.getView(R.id.tv_user_info));
                        for (int i = 0; i < tags.size(); i++) {
                            String tag = tags.get(i);
                            if (i > 0) {
                                spanTextBuilder.append(" | " + tag);
                            } else {
                                spanTextBuilder.append(tag);
                            }
                        }
                        spanTextBuilder.build();

                    } else {
                        TextView viewById = helper.getView(R.id.tv_user_info);
                        viewById.setText("");
                    }
                    // Rows for gender 0 users always show the certification, real-person, quality
                    // and video views and hide the VIP badge. Rows for other users take each
                    // view's visibility from their own flags.
                    if (item.getUser().getGender() == 0) {
                        helper.setText(R.id.tv_user_name, item.getUser().getNickName());
                        helper.setGone(R.id.iv_is_authentication, false);
                        helper.setGone(R.id.iv_real_authentication, false);
                        helper.setGone(R.id.tv_high_quality, false);
                        helper.setGone(R.id.iv_is_vip, true);
                        helper.setGone(R.id.iv_user_video, false);
                    } else {
                        helper.setText(R.id.tv_user_name, item.getUser().getNickName());
                        helper.setGone(R.id.iv_is_authentication, !item.getUser().getIsCertified());
                        helper.setGone(R.id.iv_real_authentication, !item.getUser().getIsRealPerson());
                        helper.setGone(R.id.tv_high_quality, !item.getUser().getIsCharged());
                        helper.setGone(R.id.iv_is_vip, !item.getUser().isVip());
                        helper.setGone(R.id.iv_user_video,item.getProfile() == null);
                    }
                    // With a badge, the sign is hidden and the voice button shows the expiry
                    // divided by 1000 with a ″ mark; for example, 15000 shows "15″". The badge
                    // title is later used as the clip path in onItemChildClick.
                    UserProfile.UserBadge userBadge = item.getBadge();
                    if (userBadge != null) {
                        helper.setGone(R.id.tv_user_sign, true);
                        helper.setGone(R.id.tv_user_voice, false);
                        helper.setText(R.id.tv_user_voice, (userBadge.getExpire() / 1000) + "″");

                    } else {
                        // An empty sign is replaced with a placeholder string, so the sign view is
                        // never left blank.
                        if (!TextUtils.isEmpty(item.getUser().getSign())) {
                            helper.setText(R.id.tv_user_sign, item.getUser().getSign());
                            helper.setGone(R.id.tv_user_sign, false);
                            helper.setGone(R.id.tv_user_voice, true);
                        } else {
                            helper.setGone(R.id.tv_user_sign, false);
                            helper.setGone(R.id.tv_user_voice, true);
                            helper.setText(R.id.tv_user_sign, R.string.app_home_room_user_sign_null);
                        }
                    }

                    TextView btnTxt = helper.getView(R.id.tv_btn_txt);
                    View btnBg = helper.getView(R.id.vw_btn_bg);

                    View onlineView = helper.findView(R.id.vw_online);
                    LinearLayout llOnline = helper.findView(R.id.ll_online);
                    // A null verified flag is treated the same as false.
                    Boolean auditStatus = (Boolean) item.isVerified();
                    // llOnline and llOnOnline are found by the same id, so the later setVisibility
                    // call on that view decides. For gender 0 rows the view ends up visible only
                    // when verified, the same result as the other branch.
                    if (item.getUser().getGender() == 0){
                        LinearLayout llOnOnline = helper.findView(R.id.ll_online);
                        if (auditStatus != null && auditStatus){
                            llOnline.setVisibility(View.VISIBLE);
                            llOnOnline.setVisibility(View.VISIBLE);
                            onlineView.setVisibility(View.VISIBLE);
                        } else {
                            llOnline.setVisibility(View.VISIBLE);
                            llOnOnline.setVisibility(View.GONE);
                            onlineView.setVisibility(View.GONE);
                        }
                    }else {
                        if (auditStatus != null && auditStatus){
                            llOnline.setVisibility(View.VISIBLE);
                            onlineView.setVisibility(View.VISIBLE);
                        } else {
                            llOnline.setVisibility(View.GONE);
                            onlineView.setVisibility(View.GONE);
                        }
                    }

                    ImageView icon = helper.getView(R.id.iv_icon);
                    GifImageView gifImageView = helper.getView(R.id.gif_heats);
                    // The button state follows isOnline. onItemChildClick reads the same flag to
                    // choose between opening a chat and sending a greeting.
                    if (!item.isOnline()) {
                        btnTxt.setText(R.string.app_home_private_letter);
                        btnTxt.setTextColor(getResources().getColor(R.color.app_color_main_text_2));
                        btnBg.setBackgroundResource(R.mipmap.app_home_user_list_bg);
                        icon.setImageResource(R.mipmap.app_first_dasan);
                        gifImageView.setVisibility(View.GONE);
                    } else {
                        btnTxt.setText(R.string.app_mine_meet_dashan);
                        btnBg.setBackgroundResource(R.mipmap.app_first_dasan_background);
                        icon.setImageResource(R.mipmap.app_first_dasan);
                        gifImageView.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void convertTaskBanner(BaseViewHolder helper, UserStatus item) {
                ImageView viewById = helper.getView(R.id.iv_red_txt);
                switch (item.getStatus()) {
                    case 1://实名认证
                        viewById.setImageResource(R.mipmap.app_home_task_red_txt_real_name);
                        break;
                    case 16:// 语音认证
                        viewById.setImageResource(R.mipmap.app_home_task_red_txt_voice);
                        break;
                    case 17://相册
                        viewById.setImageResource(R.mipmap.app_home_task_red_txt_photo);
                        break;
                    case 18:// 心音签名
                        viewById.setImageResource(R.mipmap.app_home_task_red_txt_heart_speaker);
                        break;
                    case 19://完善基础信息
                        viewById.setImageResource(R.mipmap.app_home_task_red_txt_base_info);
                        break;
                    case 20://完善更多信息
                        viewById.setImageResource(R.mipmap.app_home_task_red_txt_more_info);
                        break;
                    case 27://实人认证
                        viewById.setImageResource(R.mipmap.app_home_task_red_txt_real_person);
                        break;
                    case 30:// 头像
                        viewById.setImageResource(R.mipmap.app_home_task_red_txt_avatar);
                        break;

                }


                ImageView zuan = helper.getView(R.id.iv_privce);
                // The diamond icon is set only when updatedAt is 1. Otherwise the view keeps
                // whatever image it had before.
                if (item.getUpdatedAt() == 1){
                    zuan.setImageResource(R.mipmap.app_home_task_zuan_icon);
                }

                LinearLayout redNum = helper.getView(R.id.ll_red_num);
                showRankNumber(RecommendCityFragment.this, redNum, item.getLastSeen());





            }
        };

        // These views receive child clicks. Taps elsewhere on a row go to onItemTaskClick.
        adapter.addChildClickViewIds(R.id.vw_btn_bg, R.id.tv_user_voice, R.id.iv_user_video);
        adapter.setOnItemChildClickListener((adapter1, view, position) -> onItemChildClick(adapter1, view, position));
        adapter.setOnItemClickListener((adapter1, view, position) -> onItemTaskClick(adapter1, view, position));
        // The layout depends on the self user's gender. Gender 1 gets a two-column grid with 50px
        // spacing, and everything else gets a vertical list with 25px spacing.
        selfUser = SelfRepository.getInstance().getSelfUser();
        Log.e("selfInfoDate", "selfInfoDate---->" + (selfUser != null ? selfUser.getGender() : null));
        if (selfUser != null && selfUser.getGender() == 1){
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(2,50,false));

        } else {
            recyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false));
            recyclerView.addItemDecoration(new SpaceItemDecoration(25));
        }
        // The cast to LinearLayoutManager holds in both layout branches because GridLayoutManager
        // extends it.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int position = layoutManager.findFirstVisibleItemPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        int lastPosition = layoutManager.findLastVisibleItemPosition();
                        if (lastPosition != RecyclerView.NO_POSITION) {
                            // The last visible position plus one is used as an exclusive end,
                            // capped at the data size. For example, with visible rows 3 to 7 and
                            // 20 rows, the highlight range is 3 to 8.
                            notifyVisibleRange(RecommendCityFragment.this, position, Math.min(lastPosition + 1, adapter.getData().size()));
                        }
                    }
                }
            }
        });
        // Without an item animator, notifyItemChanged redraws a row without the default change
        // fade.
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(adapter);
        // autoRefresh runs onRefresh, which loads page 1 for the current mode.
        refreshLayout.autoRefresh();
        // Registering here is paired with the unregister in onDestroyView. initView runs once
        // per view, behind hasLoaded.
        UserListBuilder.initInstance().getBus().register(this);
    }

    private boolean onRecyclerTouch(View v, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * Opens a private chat with the user rather than a profile screen. It is used by the button on
     * offline rows.
     */
    public final void openUserProfile(TUser user) {
        ActivityNavigator.getInstance().openPrivateChat(requireActivity(), user.getUserId(), false);
    }

    /**
     * Does nothing before initView has run, because the recycler view and refresh layout do not
     * exist yet. After that it jumps to the first row and reloads page 1.
     */
    public void scrollToTop() {
        if (!hasLoaded) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager != null) {
            layoutManager.scrollToPosition(0);
        }
        refreshLayout.autoRefresh();
    }

    /**
     * Moves to the next page and repeats the stored filters. A flagType outside 0 to 3 only
     * increments pageIndex.
     */
    private void onLoadMore(RefreshLayout refreshLayout) {
        pageIndex += 1;
        switch (flagType) {
            case 0:
                requestRankType0(genderFilter, regionFilter, ageFilter, cityFilter, tagFilter, pageIndex, onlineFilter);
                break;
            case 1:
                requestRankType1(genderFilter, regionFilter, ageFilter, cityFilter, tagFilter, pageIndex, onlineFilter);
                break;
            case 2:// 附近
                requestRankType2(genderFilter, regionFilter, ageFilter, cityFilter, tagFilter, pageIndex, onlineFilter);
                break;
            case 3:
                requestRankType3(genderFilter, regionFilter, ageFilter, cityFilter, tagFilter, pageIndex, onlineFilter);
                break;

            default:
                break;
        }

    }

    /**
     * Resets to page 1 and reloads with the stored filters. For mode 0, page 1 makes applyRankData
     * replace the list instead of appending to it.
     */
    private void onRefresh(RefreshLayout refreshLayout) {
        pageIndex = 1;
        switch (flagType) {
            case 0:
                requestRankType0(genderFilter, regionFilter, ageFilter, cityFilter, tagFilter, pageIndex, onlineFilter);
                break;
            case 1:
                requestRankType1(genderFilter, regionFilter, ageFilter, cityFilter, tagFilter, pageIndex, onlineFilter);
                break;
            case 2:
                requestRankType2(genderFilter, regionFilter, ageFilter, cityFilter, tagFilter, pageIndex, onlineFilter);
                break;
            case 3:
                requestRankType3(genderFilter, regionFilter, ageFilter, cityFilter, tagFilter, pageIndex, onlineFilter);
                break;
        }
    }

    /**
     * Applies a new search condition by requesting page 1 with its values. Those values then
     * become the stored filters for later refreshes and load-mores.
     */
    public void onRankDataChanged(SearchCondition searchCondition) {
        switch (flagType) {
            case 0:
                requestRankType0(searchCondition.getVerified(), searchCondition.getMinAge(), searchCondition.getMaxAge(), searchCondition.getProvince(), searchCondition.getCity(), 1, searchCondition.getOnline());

                break;
            case 1:
                requestRankType1(searchCondition.getVerified(), searchCondition.getMinAge(), searchCondition.getMaxAge(), searchCondition.getProvince(), searchCondition.getCity(), 1, searchCondition.getOnline());
                break;
            case 2:
                requestRankType2(searchCondition.getVerified(), searchCondition.getMinAge(), searchCondition.getMaxAge(), searchCondition.getProvince(), searchCondition.getCity(), 1, searchCondition.getOnline());
                break;
            case 3:
                requestRankType3(searchCondition.getVerified(), searchCondition.getMinAge(), searchCondition.getMaxAge(), searchCondition.getProvince(), searchCondition.getCity(), 1, searchCondition.getOnline());
                break;
        }
    }

    /**
     * Only rows with code 0 or 3 are handled. The voice view is shown only for rows whose profile
     * has a badge, so reading the badge title assumes a badge-bearing row.
     */
    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        ResultHolder holder = this.adapter.getItem(position);
        if (holder.getCode() == 0 || holder.getCode() == 3) {
            UserProfile object = (UserProfile) holder.getData();
            int viewId = view.getId();
            if (viewId == R.id.vw_btn_bg) {
                if (!object.isOnline()) {
                    openUserProfile(object.getUser());
                } else {
                    sendHeartbeat(object.getUser().getUserId(), position);
                }
            } else if (viewId == R.id.tv_user_voice) {
                playVoice(((UserProfile) holder.getData()).getBadge().getTitle(), (TextView) view);
            } else if (viewId == R.id.iv_user_video) {
                RecordDetail detail = object.getProfile();
                if (detail != null) {
                    startVideoCall(detail,object.getUser().getUserId());
                }
            }
        }
    }

    /**
     * Code 1 rows are tasks and open the screen for their status. All other rows are treated as
     * profiles and open the user's home page.
     */
    private void onItemTaskClick(BaseQuickAdapter adapter, View view, int position) {
        ResultHolder holder = this.adapter.getItem(position);
        if (holder.getCode() == 1) { // 任务列表
            UserStatus status = (UserStatus) holder.getData();
            switch (status.getStatus()) {
                case 30: //头像认证
                case 20://补充资料
                case 19://基本信息
                case 18:// 心音签名
                    ActivityNavigator.getInstance().openEditInformation(requireActivity());
                    break;
                case 17://编辑相册
                    // Album editing needs the self user's id, so nothing opens while no self user
                    // is cached.
                    TUser selfUser = SelfRepository.getInstance().getSelfUser();
                    if (selfUser != null) {
                        ActivityNavigator.getInstance().openAlbumEdit(requireActivity(), selfUser.getUserId());
                    }
                    break;
                case 16:// 语音认证
                    ActivityNavigator.getInstance().openVoiceIdentify(requireActivity());
                    break;
                case 27:// 真人认证
                    ActivityNavigator.getInstance().openMyRealAuthentication(requireActivity());
                    break;
                case 1: // 实名认证
                    ActivityNavigator.getInstance().openAuthentication(requireActivity());
                    break;
            }
        } else {
            UserProfile user = (UserProfile) holder.getData();
            ActivityNavigator.getInstance().openUserHome(requireActivity(), user.getUser().getUserId());
        }
    }

    /**
     * On page 1 the list is replaced: gender 0 profiles get code 3 and all others get code 0, and
     * a highlight is picked among the first five rows. Later pages are filtered by userId against
     * both the existing rows and the same batch. For example, existing ids {1, 2, 3} plus a page
     * of {3, 4, 4} adds only one row, for id 4.
     */
    public final void applyRankData(List<UserProfile> profiles, int page) {
        if (page == 1) {
            List<ResultHolder> holders = new ArrayList<>(profiles.size());
            for (UserProfile p : profiles) {
                Log.e("getGender","getGender--111-->"+p.getUser().getGender());
                ResultHolder h = new ResultHolder();
                if (p.getUser().getGender() == 0){
                    h.setCode(3);
                }else {
                    h.setCode(0);
                }
                h.setData(p);
                holders.add(h);
            }
            adapter.setNewData(holders);
            highlightedIndex = null;
            // The highlight end is exclusive. A page of 3 profiles gives the range 0 to 3.
            highlightRandomItem(0, Math.min(5, profiles.size()));
        } else {
            Set<Long> existingIds = new HashSet<>(adapter.getData().size());
            for (ResultHolder h : adapter.getData()) {
                if (h.getCode() == 0 || h.getCode() == 3) {
                    existingIds.add(((UserProfile) h.getData()).getUser().getUserId());
                }
            }
            List<ResultHolder> newHolders = new ArrayList<>();
            for (UserProfile p : profiles) {
                Log.e("getGender","getGender--22-->"+p.getUser().getGender());
                if (!existingIds.contains(p.getUser().getUserId())) {
                    existingIds.add(p.getUser().getUserId());
                    ResultHolder h = new ResultHolder();
                    if (p.getUser().getGender() == 0){
                        h.setCode(3);
                    }else {
                        h.setCode(0);
                    }
                    h.setData(p);
                    newHolders.add(h);
                }
            }
            if (!newHolders.isEmpty()) {
                adapter.addData(newHolders);
            }
        }
    }

    /**
     * Works on the range from start (included) to end (excluded). subList throws when end exceeds
     * the data size, which is why both callers cap end. The method clears a highlight that falls
     * outside the range, then marks one randomly chosen online profile in range and redraws it.
     */
    public final void highlightRandomItem(int start, int end) {
        if (end < 0 || end < start || adapter == null) {
            return;
        }
        List<ResultHolder> holders = adapter.getData();
        List<ResultHolder> sublist = holders.subList(start, end);
        List<ResultHolder> candidates = new ArrayList<>();
        if (highlightedIndex != null) {
            // An existing highlight inside [start, end) is kept, so scrolling within one
            // screen does not move it.
            if (highlightedIndex >= start && highlightedIndex < end) {
                return;
            }
            ResultHolder h = holders.get(highlightedIndex);
            if (h.isSelected()) {
                h.setSelected(false);
                adapter.notifyItemChanged(highlightedIndex);
            }
        }
        for (ResultHolder h : sublist) {
            if (h.getCode() == 0 || h.getCode() == 3) {
                if (((UserProfile) h.getData()).isOnline()) {
                    candidates.add(h);
                }
            }
        }
        if (candidates.size() > 0) {
            ResultHolder selected = candidates.get(ThreadLocalRandom.current().nextInt(candidates.size()));
            selected.setSelected(true);
            // The candidate came from the sublist, so its position is looked up in the full list.
            // Both the redraw and highlightedIndex use that position.
            int index = holders.indexOf(selected);
            adapter.notifyItemChanged(index);
            highlightedIndex = index;
        }
    }

    /**
     * Stops any voice clip first so its audio does not overlap the video. The video path comes
     * from the record's text, and the MediaItem is tagged with the user id and type 3.
     */
    public final void startVideoCall(RecordDetail detail, long userId) {
        stopVoicePlayback();
        MediaItem item = new MediaItem();
        item.setId(userId);
        item.setPath(detail.getText());
        item.setEnabled(true);
        item.setType(3);
        ActivityNavigator.getInstance()
                .openVideoPlayer(requireActivity(), item);
    }

    /**
     * setCompoundDrawables uses each drawable's own bounds, so the bounds are set to 44 by 12 dp
     * before attaching. A text color of -1 is opaque white.
     */
    public final void startVoiceAnimation(TextView voiceView) {
        AnimationDrawable frameAnim = (AnimationDrawable) ResourceUtils.getDrawable(R.drawable.app_home_voice_open_anim);
        int px44 = DensityUtils.dp(44.0f);
        int px12 = DensityUtils.dp(12.0f);
        frameAnim.setBounds(0, 0, px44, px12);
        voiceView.setCompoundDrawables(frameAnim, null, null, null);
        voiceView.setTextColor(-1);
        voiceView.setBackgroundResource(R.mipmap.app_home_user_item_voice_swave_play);
        frameAnim.start();
    }

    /**
     * Replaces the running frame animation with a static drawable of the same 44 by 12 dp size, so
     * the text does not shift.
     */
    public final void stopVoiceAnimation(TextView voiceView) {
        Drawable drawable = ResourceUtils.getDrawable(R.mipmap.app_home_user_item_voice_wave_stop);
        int px44 = DensityUtils.dp(44.0f);
        int px12 = DensityUtils.dp(12.0f);
        drawable.setBounds(0, 0, px44, px12);
        voiceView.setCompoundDrawables(drawable, null, null, null);
        voiceView.setBackgroundResource(R.mipmap.app_home_user_item_voice_top_bg);
        voiceView.setTextColor(Color.parseColor("#C37BFA"));
    }

    /**
     * Pauses the clip but keeps the player and URL. Tapping the same clip again takes the restart
     * branch in playVoice, which seeks back to 0.
     */
    public final void stopVoicePlayback() {
        if (voicePlayer != null && voicePlayer.isPlaying()) {
            voicePlayer.pause();
        }
        if (currentVoiceView != null) {
            stopVoiceAnimation(currentVoiceView);
        }
    }

    /**
     * Builds the clip URL from the cached config's file server base and the given path;
     * requireNonNull throws if no config is cached. Tapping the clip that is loaded either pauses
     * it or restarts it from 0. Tapping a different clip resets the player and loads that clip.
     */
    public final void playVoice(String path, TextView voiceView) {
        ConfigBean config = AppConfigLoader.getInstance().getCachedConfig();
        String baseUrl = Objects.requireNonNull(config).getFileServerUrl();
        String url = AppUtils.joinPath(baseUrl, path);
        if (voicePlayer == null) {
            voicePlayer = new MediaPlayer();
            voicePlayer.setOnErrorListener((mp, what, extra) -> onVoiceError(mp, what, extra));
            voicePlayer.setOnCompletionListener(mp -> onVoiceCompletion(mp));
        }
        // For example, tapping the same row while it plays pauses it, and the next tap seeks to 0
        // and plays it again.
        if (Objects.equals(currentVoiceUrl, url)) {
            if (voicePlayer.isPlaying()) {
                voicePlayer.pause();
                stopVoiceAnimation(currentVoiceView);
            } else {
                voicePlayer.seekTo(0);
                voicePlayer.start();
                startVoiceAnimation(voiceView);
            }
        } else {
            // reset returns a used player to its idle state, which setDataSource requires.
            voicePlayer.reset();
            try {
                voicePlayer.setDataSource(url);
                // playback may only start once the asynchronous preparation has finished
                voicePlayer.setOnPreparedListener(MediaPlayer::start);
                voicePlayer.prepareAsync();
            } catch (IOException e) {
                ServiceLocator.get(ErrorConsumer.class).showToast(R.string.app_common_voice_play_failed);
                return;
            }
            if (currentVoiceView != null) {
                stopVoiceAnimation(currentVoiceView);
            }
            startVoiceAnimation(voiceView);
            currentVoiceUrl = url;
            currentVoiceView = voiceView;
        }
    }

    /**
     * Resets the animation on whichever view last started a clip. After an error this also runs,
     * because onVoiceError returns false.
     */
    private void onVoiceCompletion(MediaPlayer mp) {
        stopVoiceAnimation(currentVoiceView);
    }


    /**
     * requireArguments throws when no arguments were set, so instances must come from newInstance.
     * A missing "flag" key reads as 0.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        Bundle arguments = requireArguments();
        this.flagType = arguments.getInt("flag");
    }



    /**
     * Frees the voice player and bus subscription along with the view, and clears hasLoaded so the
     * next onResume builds the new view again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.e("HomeOnRecommendCity", "onDestroyView-----EXT_FLAG--" + flagType);
        releaseVoicePlayer();
        UserListBuilder.initInstance().getBus().unregister(this);
        hasLoaded = false;
    }

    /**
     * Treats position 9 as the task row, and acts only when more than nine rows exist. A null
     * holder removes that row; otherwise the new task data replaces the row in place. Runs on the
     * main thread because it changes the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPelteLorHomeTaskChangedEvent(ValueHolderB event) {
        if (adapter.getData().size() > 9) {
            UserStatus data = event.getHolder();
            if (data == null) {
                adapter.removeAt(9);
            } else {
                ResultHolder item = adapter.getItem(9);
                item.setData(data);
                adapter.setData(9, item);
            }
        }
    }

    /**
     * Stops playback only. The player is kept and is released only in onDestroyView.
     */
    @SuppressLint("LongLogTag")
    @Override
    public void onPause() {
        super.onPause();
        Log.e("HomeOnRecommendCity", "onPause------EXT_FLAG--" + flagType);
        stopVoicePlayback();
    }

    /**
     * The first resume after a view is created builds it, and each later resume scrolls to the top
     * and refreshes. A non-null PrefsCache.token forces one extra refresh and is then cleared, so
     * it acts as a one-shot signal.
     */
    @Override
    public void onResume() {
        Log.e("HomeOnRecommendCity", "onResume-----EXT_FLAG--" + flagType);
        if (!hasLoaded) {
            hasLoaded = true;
            initView();
        } else {
            scrollToTop();
        }
        if (refreshLayout != null && PrefsCache.token != null) {
            refreshLayout.autoRefresh();
            PrefsCache.token = null;
        }
        super.onResume();
    }

    /**
     * Only logs, and does not call the superclass method.
     */
    @SuppressLint("LongLogTag")
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Log.e("HomeOnRecommendCity", "setUserVisibleHint------>" + isVisibleToUser + "--EXT_FLAG--->" + "flag");
    }

    /**
     * Forwards gesture show and hide events to gestureCallback, and skips them while it is null.
     * As a field initializer it already exists when initView creates the detector.
     */
    public final HomeCallback forwardingListener = new HomeCallback() {
        @Override
        public void onShow() {
            if (getGestureCallback(RecommendCityFragment.this) != null) {
                getGestureCallback(RecommendCityFragment.this).onShow();
            }
        }

        @Override
        public void onHide() {
            if (getGestureCallback(RecommendCityFragment.this) != null) {
                getGestureCallback(RecommendCityFragment.this).onHide();
            }
        }
    };

    /**
     * Adds left, right and bottom spacing to every item, but top spacing only to position 0. Gaps
     * between rows are therefore one spacing wide, for example 25px in the list layout.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        public int spacingInPixels;

        public SpaceItemDecoration(int spacingInPixels) {
            this.spacingInPixels = spacingInPixels;

        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = this.spacingInPixels;
            outRect.right = this.spacingInPixels;
            outRect.bottom = this.spacingInPixels;
            if (parent.getChildPosition(view) == 0)
                outRect.top = this.spacingInPixels;
        }
    }

}
