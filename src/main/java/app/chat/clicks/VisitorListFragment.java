/*
 * Shows the self user's visitors in one of two modes. When the self user's gender is 0 or the user
 * is VIP, it pages through the visit list in a RecyclerView with pull-to-refresh and load-more.
 * Otherwise it fetches the visit info and the first three visitors together and fills a teaser
 * layout with their avatars, a visit count and a button that opens the VIP page. showingEmptyState
 * records which mode is active, and an event-bus handler switches modes when the self user
 * changes. Each load first calls cancelRequest, so at most one request is tracked at a time.
 */
package app.chat.clicks;

import common.DateUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.beans.DictBundle;
import app.beans.RoomMemberList2;

import app.common.util.DictHelper;

import app.config.ActivityNavigator;

import app.display.DensityUtils;
import app.display.GlideHelper;
import app.display.LayoutUtils;
import app.display.SpanTextBuilder;

import app.event.UserHolder;

import app.peltelor.repository.UserListBuilder;
import app.peltelor.repository.UserRepository;

import com.uber.autodispose.AutoDispose;

import base.BaseFragment;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.github.florent37.shapeofview.shapes.CircleView;
import com.lsx.siyu.R;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.db.entity.TUserExtendInfo;
import com.evdarex.datacenter.http.modules.business.peltelor.user.visit.beans.InfoBean;
import com.evdarex.sliao.ui.widget.CustomActionBar;

import io.reactivex.disposables.CompositeDisposable;

import errors.ErrorConsumer;

import gesture.GestureListener;
import gesture.HomeCallback;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

import io.reactivex.Single;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import schedulers.SchedulerProvider;

import locator.ServiceLocator;

import neg0.CountFormatter;

public class VisitorListFragment extends BaseFragment {
    // 分页与列表模式
    public final int pageSize = 10;
    /**
     * One-based. A refresh resets it to 1, and load-more raises it before the request. A failed
     * load-more lowers it again.
     */
    public int pageIndex = 1;
    /**
     * True while the paged-list mode is active and false while the teaser is shown;
     * onSelfUserInfoChanged compares against it so that it reloads only when the mode actually
     * changes.
     */
    public boolean showingEmptyState = false;

    /**
     * Holds the request that is in flight; cancelRequest swaps in a fresh instance after disposing
     * it.
     */
    public CompositeDisposable requestDisposable = new CompositeDisposable();

    // UI 控件
    public CustomActionBar actionBar;
    public SmartRefreshLayout refreshLayout;
    public RecyclerView visitorRecyclerView;
    public ConstraintLayout emptyLayout;
    public TextView explainText;
    public Button confirmButton;
    public LinearLayout userAvatarContainer;
    public TextView userNumText;
    public TextView visitorTipText;

    // 数据适配器
    public BaseQuickAdapter<RoomMemberList2.Member, BaseViewHolder> visitorAdapter;

    // 手势与回调
    public GestureDetector gestureDetector;
    /**
     * Public and may be null; the HomeCallback built in initViews checks for null on every tap and
     * long press before forwarding.
     */
    public HomeCallback visitorListener;

    /**
     * Set on the first resume of a view so that initViews runs once per view; onDestroyView clears
     * it so a recreated view is initialised again.
     */
    public boolean dataRequested = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_visitor_list;
    }

    @Override
    public void onResume() {
        // The first resume of each view builds the views and subscribes to the event bus. Every
        // later resume only calls CUO4ox on the refresh layout.
        if (!dataRequested) {
            dataRequested = true;
            initViews();
        } else {
            Log.d("访客", "再次刷新~~");
            // autoRefresh triggers onRefresh in setupRefreshAndList, which resets pageIndex to 1
            // and calls loadPage again.
            VisitorListFragment.this.refreshLayout.autoRefresh();
        }
        super.onResume();
    }

    /**
     * 初始化视图和加载数据
     */
    public final void initViews() {
        // Needs the inflated view, because every field below comes from findViewById.
        Context context = requireContext();
        // Built before setupRefreshAndList on purpose: that method attaches the list's touch
        // forwarding only when gestureDetector is already non-null.
        this.gestureDetector = new GestureDetector(context, new GestureListener(new HomeCallback() {
            @Override
            public void onSingleTap() {
                if (visitorListener != null) {
                    visitorListener.onSingleTap();
                }
            }

            @Override
            public void onLongPress() {
                if (visitorListener != null) {
                    visitorListener.onLongPress();
                }
            }
        }));
        this.actionBar = (CustomActionBar) this.findViewById(R.id.actionbar);
        this.refreshLayout = this.findViewById(R.id.srl_refresh);
        this.visitorRecyclerView = this.findViewById(R.id.rv_violation);
        this.emptyLayout = this.findViewById(R.id.in_empty_nan);
        this.explainText = this.findViewById(R.id.tv_explain);
        this.confirmButton = this.findViewById(R.id.btn_confirm);
        this.userAvatarContainer = this.findViewById(R.id.ll_user_item);
        this.userNumText = this.findViewById(R.id.tv_user_num);
        this.visitorTipText = this.findViewById(R.id.tv_visitor_tip);
        this.actionBar.setStyle(this.getString(R.string.app_activity_user_visitor));

        this.actionBar.setVisibility(View.GONE);
        // The explanation text is the prefix string, then the VIP icon inline, then the suffix
        // string.
        SpanTextBuilder.of(this.explainText).append(this.getString(R.string.app_activity_user_visitor_open_vip_prefix)).appendIcon(R.mipmap.app_vip_center_open_icon_nan_vip).append(this.getString(R.string.app_activity_user_visitor_open_vip_suffix)).build();
        confirmButton.setOnClickListener(new ExplainClickListener(this));
        // Must run before either load, because the load callbacks use visitorAdapter and the
        // refresh layout's listeners set here.
        this.setupRefreshAndList();
        TUser currentUser = UserRepository.getInstance().getSelfUser();
        // With no self user, nothing is hidden or loaded and no event-bus subscription is made.
        if (currentUser == null) {
            return;
        }
        //初始布局全部隐藏
        this.emptyLayout.setVisibility(View.GONE);
        this.refreshLayout.setVisibility(View.GONE);
        // Mode choice, for example a gender-1 user who is not VIP goes to
        // loadFirstPageForVisitors, while any gender-0 user, or any VIP, loads the list starting
        // from pageIndex, which is 1 here.
        if (currentUser.getGender() == 0 ||
                UserRepository.getInstance().isVip()) {
            this.showingEmptyState = true;
            this.loadPage(this.pageIndex);
        } else {
            this.showingEmptyState = false;
            this.loadFirstPageForVisitors();
        }
        // Registered only on this path; onDestroyView unregisters it.
        UserRepository.getInstance().getEventBus().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        UserRepository.getInstance().getEventBus().unregister(this);
        // Resetting both means a recreated view starts again at initViews and page 1.
        this.dataRequested = false;
        this.pageIndex = 1;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelfUserInfoChanged(UserHolder holder) {
        TUser user = holder.getUser();
        // A holder without a user leaves the current mode and data as they are.
        if (user == null) {
            return;
        }
        // Teaser condition. If the list mode is active, it switches to the teaser; if the teaser
        // is already shown, it does nothing.
        if (user.getGender() != 0 &&
                !UserRepository.getInstance().isVip()) {
            if (!this.showingEmptyState) {
                return;
            }
            // Both layouts are hidden until loadFirstPageForVisitors succeeds and shows the teaser
            // again.
            this.showingEmptyState = false;
            this.emptyLayout.setVisibility(View.GONE);
            this.refreshLayout.setVisibility(View.GONE);
            this.loadFirstPageForVisitors();

        } else {
            // List condition. For example, a user who becomes VIP while the teaser is shown flips
            // the flag to true and reloads from page 1; if the list is already shown, nothing is
            // reloaded.
            if (!this.showingEmptyState) {
                this.showingEmptyState = true;
                this.emptyLayout.setVisibility(View.GONE);
                this.refreshLayout.setVisibility(View.GONE);
                this.pageIndex = 1;
                this.loadPage(this.pageIndex);
            }
        }
    }

    /**
     * 配置下拉刷新和列表
     */
    @SuppressLint("ClickableViewAccessibility")
    public final void setupRefreshAndList() {
        //加个头部
        refreshLayout.setRefreshHeader(new ClassicsHeader(this.getContext()));
        //加个尾部
        refreshLayout.setRefreshFooter(new ClassicsFooter(this.getContext()));

        // On load-more, pageIndex is raised before the request, so loadPage's error handler can
        // roll it back. For example, 2 becomes 3, and if page 3 fails it goes back to 2.
        this.refreshLayout.setEnableLoadMore(true);
        this.refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                //加载更多
                pageIndex++;
                VisitorListFragment.this.loadPage(pageIndex);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // On refresh, page 1 goes through onPageLoaded, which replaces the adapter's data
                // instead of appending.
                pageIndex = 1;
                VisitorListFragment.this.loadPage(pageIndex);
            }
        });

        if (this.gestureDetector != null) {
            // Forwards every touch on the list to the shared gesture detector, which feeds taps
            // and long presses to visitorListener.
            this.visitorRecyclerView.setOnTouchListener((view, event) -> this.onListTouch(view, event));
        }

        this.visitorRecyclerView.setLayoutManager(new LinearLayoutManager(this.getContext(), RecyclerView.VERTICAL, false));
        // Captured once, when the adapter is created, so the city rule in convert keeps using this
        // user until setupRefreshAndList runs again.
        TUser selfUser = UserRepository.getInstance().getSelfUser();
        this.visitorAdapter = new BaseQuickAdapter<RoomMemberList2.Member, BaseViewHolder>(R.layout.app_item_visitor_user) {
            @Override
            public void convert(@NotNull BaseViewHolder helper, RoomMemberList2.Member data) {
                GlideHelper.getInstance().loadImage(this.getContext(), data.getUser().getPortrait(), helper.getView(R.id.iv_user_avatar), null);
                helper.setText(R.id.tv_user_name, data.getUser().getNickName());
                StringBuffer sb = new StringBuffer();
                if (selfUser != null) {
                    if (selfUser.getGender() == 0) {
                        if (data.getExtendInfo() != null &&
                                data.getExtendInfo().getCity() != null) {
                            sb.append(data.getExtendInfo().getCity());
                        }
                    }
                }

                TUserExtendInfo extendInfo = data.getExtendInfo();
                if (extendInfo != null) {
                    // The dict group is built from the member's attributes, and a null group or a
                    // null country dict adds nothing.
                    DictBundle dictGroup = DictHelper.buildDictGroup(extendInfo.getAttributes());
                    if (dictGroup != null) {
                        if (dictGroup.getCountryDict() != null) {
                            if (!TextUtils.isEmpty(sb)) {
                                sb.append(" | ");
                            }
                            String country = dictGroup.getCountryDict().getName();
                            sb.append(country);
                        }
                    }
                }
                if (!TextUtils.isEmpty(data.getUser().getJob())) {
                    if (!TextUtils.isEmpty(sb)) {
                        sb.append(" | ");
                    }
                    sb.append(data.getUser().getJob());
                }
                helper.setText(R.id.tv_user_info, sb);

                // An empty info line means the name row stands alone, so larger sizes are used.
                // Both branches set the sizes because recycled holders keep whatever was set last.
                if (sb.length() == 0) {
                    //全文就一行
                    //还要调大字体
                    LayoutUtils.setNameTextSize(helper.getView(R.id.tv_user_name), 24f);
                    LayoutUtils.setTimeTextSize(helper.getView(R.id.tv_time), 30f);
                } else {
                    LayoutUtils.setNameTextSize(helper.getView(R.id.tv_user_name), 16f);
                    LayoutUtils.setTimeTextSize(helper.getView(R.id.tv_time), 16f);
                }

                // setGone takes a hide flag, so each badge shows only when the flag on the user is
                // true.
                helper.setGone(R.id.iv_is_authentication, !data.getUser().getIsCertified());
                helper.setGone(R.id.iv_real_authentication, !data.getUser().getIsRealPerson());
                helper.setText(R.id.tv_time, DateUtils.formatTime(data.getJoinTime(), "yyyy-MM-dd HH:mm"));
                // Renders prefix, then getLevel in pink, then suffix.
                SpanTextBuilder.of((TextView) helper.getView(R.id.tv_visit_num))
                        .append(VisitorListFragment.this.getString(R.string.app_activity_user_visitor_visit_prefix))
                        .append(String.valueOf(data.getLevel())).color(Color.parseColor("#F84F88"))
                        .append(VisitorListFragment.this.getString(R.string.app_activity_user_visitor_visit_suffix))
                        .build();
            }
        };
        // Opens the home page of the user for the tapped row.
        this.visitorAdapter.setOnItemClickListener((adapter, view, position) -> this.onVisitorItemClick(adapter, view, position));

        this.visitorRecyclerView.setAdapter(this.visitorAdapter);
    }

    /**
     * 加载分页数据
     */
    public final void loadPage(int page) {
        // Disposes any earlier request first, so a stale page can't arrive after a newer one.
        this.cancelRequest();
        // doFinally runs onLoadEmpty after success, after error and on disposal, and AutoDispose
        // ends the subscription at the fragment's ON_DESTROY.
        this.requestDisposable.add(UserListBuilder.initInstance()
                .getVisitList(page, this.pageSize)
                .subscribeOn(SchedulerProvider.io())
                .doFinally(() -> this.onLoadEmpty())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(result ->
                                this.onPageLoaded(page, result),
                        error -> {
                            // Rolls back only a load-more page that is still current. For example,
                            // if page 3 fails while pageIndex is 3, it becomes 2; a failed page 1,
                            // or a refresh that already reset pageIndex to 1, leaves it unchanged.
                            if (page > 1 && this.pageIndex == page) {
                                this.pageIndex = page - 1;
                            }
                            ServiceLocator.get(ErrorConsumer.class).handleError(error);
                        }));
    }

    /**
     * 加载第一页数据（visitInfo + visitList 1-3）
     */
    @SuppressLint("ClickableViewAccessibility")
    public final void loadFirstPageForVisitors() {
        this.cancelRequest();
        // zip emits only when both requests succeed; if either fails, only the error consumer runs
        // and the teaser stays hidden. There is no doFinally here, so the refresh layout's state
        // isn't touched.
        this.requestDisposable.add(Single.zip(UserListBuilder.initInstance().getVisitInfo(), UserListBuilder.initInstance().getVisitList(1, 3), (t1, t2) -> packVisitorData(t1, t2))
                .subscribeOn(SchedulerProvider.io())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(result ->
                                this.showVisitorData(result),
                        ServiceLocator.get(ErrorConsumer.class)::handleError));
    }

    /**
     * 打包访客数据（用于 zip 操作）
     */
    public static Object[] packVisitorData(InfoBean infoBean, RoomMemberList2 roomMemberList2) throws Exception {
        // showVisitorData reads this array by position, so the order (InfoBean at 0,
        // RoomMemberList2 at 1) must stay the same.
        return new Object[]{infoBean, roomMemberList2};
    }

    /**
     * 展示访客数据
     */
    private void showVisitorData(Object[] visitorData) throws Exception {
        InfoBean infoBean = (InfoBean) visitorData[0];
        RoomMemberList2 roomMemberList2 = (RoomMemberList2) visitorData[1];
        // Clearing first keeps repeated calls from stacking avatars; each returned member adds one
        // avatar, from a request for 3.
        this.userAvatarContainer.removeAllViews();
        for (RoomMemberList2.Member member : roomMemberList2.getMembers()) {
            this.userAvatarContainer.addView(createAvatarView(member.getUser().getPortrait()));
        }
        SpanTextBuilder.of(this.visitorTipText)
                .append(this.getString(R.string.app_activity_user_visitor_focus_prefix))
                .append(String.valueOf(infoBean.getVisitedCount())).color(Color.parseColor("#A282F7"))
                .append(this.getString(R.string.app_activity_user_visitor_focus_suffix))
                .build();
        this.userNumText.setText(CountFormatter.formatLocalized("+%d", infoBean.getVisitedCount()));
        this.emptyLayout.setVisibility(View.VISIBLE);
        // Each of these views forwards its touches to the shared gesture detector, so a tap or a
        // long press anywhere on the teaser reaches visitorListener.
        if (this.gestureDetector != null) {
            this.emptyLayout.setOnTouchListener((view, event) -> this.onEmptyLayoutTouch(view, event));
            this.explainText.setOnTouchListener((view, event) -> this.onExplainTouch(view, event));
            this.confirmButton.setOnTouchListener((view, event) -> this.onConfirmTouch(view, event));
            this.userAvatarContainer.setOnTouchListener((view, event) -> this.onAvatarTouch(view, event));
            this.userNumText.setOnTouchListener((view, event) -> this.onUserNumTouch(view, event));
            this.visitorTipText.setOnTouchListener((view, event) -> this.onVisitorTipTouch(view, event));
        }
    }

    public final View createAvatarView(String portrait) {
        CircleView circleView = new CircleView(this.getContext());
        // A 53.67dp square circle container with a 21dp end margin; the image inside fills it and
        // is center-cropped.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtils.dpToPx(53.67f), DensityUtils.dpToPx(53.67f));
        params.setMarginEnd(DensityUtils.dpToPx(21f));
        circleView.setLayoutParams(params);
        //创建头像
        ImageView avatar = new ImageView(this.getContext());
        avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ViewGroup.LayoutParams imageParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        avatar.setLayoutParams(imageParams);
        GlideHelper.getInstance().loadWithSize(this.getContext(), portrait, avatar, 8, 8, null);
        circleView.addView(avatar);
        return circleView;
    }

    /**
     * 处理分页加载完成
     */
    private void onPageLoaded(int currentPage, RoomMemberList2 roomMemberList2) throws Exception {
        // Page 1 replaces the list and later pages append to it.
        if (currentPage == 1) {
            this.visitorAdapter.setNewData(roomMemberList2.getMembers());
        } else {
            this.visitorAdapter.addData(roomMemberList2.getMembers());
        }
        // A short page ends load-more. For example, 7 results against a pageSize of 10 marks no
        // more data, while exactly 10 leaves load-more on until a later page returns fewer.
        this.refreshLayout.setNoMoreData(roomMemberList2.getMembers().size() < this.pageSize);
        this.refreshLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 请求结束时收起刷新状态，列表为空时显示空视图
     */
    private void onLoadEmpty() throws Exception {
        // Both are finished because this runs after refresh and load-more alike and doesn't know
        // which one started the request.
        this.refreshLayout.finishLoadMore();
        this.refreshLayout.finishRefresh();
        // This checks the RecyclerView's current child views, not the adapter's item count, and an
        // adapter not yet attached also counts as empty.
        if (this.visitorAdapter.getRecyclerView() == null || this.visitorAdapter.getRecyclerView().getChildCount() == 0) {
            this.visitorAdapter.setEmptyView(R.layout.app_recyclerview_empty);
        }
    }

    // ========== 事件处理方法 ==========

    private void openVipPage(View view) {
        ActivityNavigator.getInstance().openMyVip(this.getActivity());
    }

    /**
     * Static bridge that lets code outside the instance call the private openVipPage on a given
     * fragment.
     */
    public static void onConfirmClick(VisitorListFragment fragment, View view) {
        fragment.openVipPage(view);
    }

    /**
     * This and the touch handlers below all hand the event to the one detector built in initViews
     * and return its result.
     */
    private boolean onExplainTouch(View view, MotionEvent motionEvent) {
        return this.gestureDetector.onTouchEvent(motionEvent);
    }

    private boolean onConfirmTouch(View view, MotionEvent motionEvent) {
        return this.gestureDetector.onTouchEvent(motionEvent);
    }

    private boolean onEmptyLayoutTouch(View view, MotionEvent motionEvent) {
        return this.gestureDetector.onTouchEvent(motionEvent);
    }

    private boolean onAvatarTouch(View view, MotionEvent motionEvent) {
        return this.gestureDetector.onTouchEvent(motionEvent);
    }

    private boolean onUserNumTouch(View view, MotionEvent motionEvent) {
        return this.gestureDetector.onTouchEvent(motionEvent);
    }

    private boolean onVisitorTipTouch(View view, MotionEvent motionEvent) {
        return this.gestureDetector.onTouchEvent(motionEvent);
    }

    private boolean onListTouch(View view, MotionEvent motionEvent) {
        return this.gestureDetector.onTouchEvent(motionEvent);
    }

    private void onVisitorItemClick(BaseQuickAdapter helper, View view, int position) {
        // The position from the click callback indexes the adapter's current data, and the
        // member's user id selects the home page to open.
        RoomMemberList2.Member member = this.visitorAdapter.getItem(position);
        ActivityNavigator.getInstance().openUserHome(this.getActivity(), member.getUser().getUserId());
    }

    public final void cancelRequest() {
        // Skips an empty composite, so repeated calls without a pending request keep the same
        // instance.
        if (this.requestDisposable != null && this.requestDisposable.size() > 0) {
            this.requestDisposable.dispose();
            // A new instance is needed because a disposed CompositeDisposable disposes anything
            // added to it later, which would cancel the next request at once.
            this.requestDisposable = new CompositeDisposable();
        }
    }

}
