/*
 * Drives the home-page auto-greet card by binding two text views and click listeners and keeping
 * the button text in step with AutoGreetManager's state. It also runs the start or stop flow when
 * the operate button is clicked. Starting is a chain of main-thread Rx steps, fetchAutoGreetState
 * then checkHasContent then startGreet, where each step shows the shared loading indicator and
 * hides it in doFinally. Every subscription ends at the owner's ON_DESTROY through AutoDispose.
 * Between ON_RESUME and ON_PAUSE the card is registered on the manager's EventBus, so state events
 * repaint it.
 */
package app.greet.ui;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.Utils;
import com.lsx.siyu.R;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.evdarex.sliao.ui.home.widget.AutoGreetIntroDialog;
import com.evdarex.sliao.ui.home.widget.AutoGreetRestrictDialog;
import com.evdarex.sliao.ui.widget.CommonWhiteDialog;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import functions.ActionUtil;
import app.beans.RoomLimits;
import errors.ErrorConsumer;
import feedback.LoadingController;
import app.event.PagedResult;
import app.config.ActivityNavigator;
import app.peltelor.repository.AutoGreetManager;
import schedulers.SchedulerProvider;
import com.uber.autodispose.AutoDispose;
import locator.ServiceLocator;

/**
 * 自动打招呼主页入口卡片
 */
public class GreetCard {

    /**
     * Both views stay null when the root was hidden at construction, and the show*State methods
     * dereference them.
     */
    public TextView countView;
    public TextView operateView;

    public GreetCard(LifecycleOwner owner, View root) {
        // A hidden root skips all binding: no listeners and no lifecycle observer, so such a card
        // never reacts to clicks or registers on the EventBus.
        if (root.getVisibility() != View.VISIBLE) {
            return;
        }
        countView = root.findViewById(R.id.tv_count);
        operateView = root.findViewById(R.id.tv_greet_operate);
        root.findViewById(R.id.tv_greet_operate).setOnClickListener(new GreetOperateClick(this));
        root.findViewById(R.id.iv_greet_info).setOnClickListener(new GreetInfoClick());
        operateView.setOnClickListener(new GreetToggleClick(this, owner));
        // Every lifecycle event is forwarded, but onLifecycleEvent acts only on ON_RESUME and
        // ON_PAUSE.
        owner.getLifecycle().addObserver((LifecycleEventObserver) (lifecycleOwner, event) -> {
            onLifecycleEvent(lifecycleOwner, event);
        });
    }

    /**
     * These static bridges let the separate listener classes reach the card's private click
     * handlers.
     */
    public static void handleOperateClick(GreetCard greetCard, View view) {
        greetCard.onOperateClick(view);
    }

    public static void handleInfoClick(View view) {
        openGreetInfo(view);
    }

    public static void handleToggleClick(GreetCard greetCard, LifecycleOwner owner, View view) {
        greetCard.onToggleClick(owner, view);
    }

    private void onOperateClick(View view) {
        showIntroDialog();
    }

    public static void openGreetInfo(View view) {
        // Opens the greet settings screen on whichever activity is on top; the view argument is
        // not used.
        ActivityNavigator.getInstance().openGreetSetting(ActivityUtils.getTopActivity());
    }

    /**
     * pauseAutoGreet, resumeAutoGreet, startAutoGreet and stopAutoGreet each only hide the shared
     * loading indicator; each one is the doFinally action of one request in the start and stop
     * flows.
     */
    public static void pauseAutoGreet() throws Exception {
        ServiceLocator.get(LoadingController.class).hideLoading();
    }

    public static void resumeAutoGreet() throws Exception {
        ServiceLocator.get(LoadingController.class).hideLoading();
    }

    public static void startAutoGreet() throws Exception {
        ServiceLocator.get(LoadingController.class).hideLoading();
    }

    /**
     * Last step of the start flow, on the main thread. With no greeting content it shows the
     * prompt dialog instead of starting. Otherwise it calls startGreet, ignores the result and
     * hands errors to the shared ErrorConsumer.
     */
    private void onEnableResult(LifecycleOwner owner, Boolean hasContent) throws Exception {
        if (!hasContent) {
            showAutoGreetWordDialog();
            return;
        }
        ServiceLocator.get(LoadingController.class).showLoading();
        // The subscription ends with the owner's ON_DESTROY through AutoDispose, so no callback
        // runs against a destroyed screen.
        AutoGreetManager.getInstance().
                startGreet().
                // 切换线程
                        observeOn(SchedulerProvider.mainThread())
                // 结束时关闭加载框
                .doFinally(
                        ()-> startAutoGreet()
                )
                .as(
                        // 生存期
                        AutoDispose.autoDisposable(
                                AndroidLifecycleScopeProvider.from(
                                        // 生存期所有者
                                        owner,
                                        // 事件
                                        Lifecycle.Event.ON_DESTROY)))
                .subscribe(
                        // 观察者
                        ActionUtil.empty(),
                        // 异常处理
                        ((ErrorConsumer) ServiceLocator.get(ErrorConsumer.class))::handle
                );
    }

    /**
     * 校验打招呼限制，未超限时再判断是否已设置打招呼内容。
     * - 有内容就开启自动打招呼
     * - 无内容提示设置打招呼内容
     * @param owner 生命周期所有者
     * @param restrictions 限制
     */
    private void onRestrictCheck(LifecycleOwner owner, RoomLimits restrictions) throws Exception {
        // 判断是否超限
        if (restrictions.hasExceeded()) {
            // Over the limit: the limits dialog is shown and the flow stops here without showing
            // the loading indicator again.
            showRestrictDialog(restrictions);
            return;
        }
        // checkHasContent's Boolean goes to onEnableResult. resumeAutoGreet hides the indicator
        // whether the request succeeds, fails or is disposed.
        ServiceLocator.get(LoadingController.class).showLoading();
        AutoGreetManager.getInstance().
                checkHasContent().
                // 切换线程
                        observeOn(SchedulerProvider.mainThread())
                // 结束时关闭加载框
                .doFinally(
                        ()-> resumeAutoGreet()
                )
                .as(
                        // 生存期
                        AutoDispose.autoDisposable(
                                AndroidLifecycleScopeProvider.from(
                                        // 生存期所有者
                                        owner,
                                        // 事件
                                        Lifecycle.Event.ON_DESTROY)))
                .subscribe(
                        // 观察者
                        hasContent -> onEnableResult(owner, hasContent),
                        // 异常处理
                        ((ErrorConsumer) ServiceLocator.get(ErrorConsumer.class))::handle
                );
    }

    public static void stopAutoGreet() throws Exception {
        ServiceLocator.get(LoadingController.class).hideLoading();
    }

    private void onToggleClick(LifecycleOwner owner, View view) {
        // State 0 means stopped and takes the start path; any other value takes the stop path.
        if (AutoGreetManager.getInstance().getState() == 0) {
            // 状态停止
            if (!AutoGreetManager.getInstance().isCallNotifyEnabled()) {
                // On the first attempt the intro dialog also sets callNotifyEnabled, so the next
                // click gets past this check to the request below.
                showIntroDialog();
                return;
            }
            // This indicator is hidden by pauseAutoGreet in doFinally, which RxJava runs on
            // success, error or disposal.
            ServiceLocator.get(LoadingController.class).showLoading();
            // fetchAutoGreetState yields the RoomLimits that onRestrictCheck checks before
            // anything starts. Results are observed on the main thread because they open dialogs.
            AutoGreetManager.getInstance().
                    fetchAutoGreetState().
                    // 切换线程
                            observeOn(SchedulerProvider.mainThread())
                    // 结束时关闭加载框
                    .doFinally(
                            ()-> pauseAutoGreet()
                    )
                    .as(
                            // 生存期
                            AutoDispose.autoDisposable(
                                    AndroidLifecycleScopeProvider.from(
                                            // 生存期所有者
                                            owner,
                                            // 事件
                                            Lifecycle.Event.ON_DESTROY)))
                    .subscribe(
                            // 观察者
                            limits -> onRestrictCheck(owner, limits),
                            // 异常处理
                            ((ErrorConsumer) ServiceLocator.get(ErrorConsumer.class))::handle
                    );
        } else {
            // Stop path: stopGreet's result is ignored, errors go to the shared ErrorConsumer and
            // stopAutoGreet hides the indicator. The card does not repaint here; its text changes
            // through later updateState calls from events or lifecycle.
            ServiceLocator.get(LoadingController.class).showLoading();
            AutoGreetManager.getInstance().
                    stopGreet().
                    // 切换线程
                            observeOn(SchedulerProvider.mainThread())
                    // 结束时关闭加载框
                    .doFinally(
                            ()-> stopAutoGreet()
                    )
                    .as(
                            // 生存期
                            AutoDispose.autoDisposable(
                                    AndroidLifecycleScopeProvider.from(
                                            // 生存期所有者
                                            owner,
                                            // 事件
                                            Lifecycle.Event.ON_DESTROY)))
                    .subscribe(
                            // 观察者
                            ActionUtil.empty(),
                            // 异常处理
                            ((ErrorConsumer) ServiceLocator.get(ErrorConsumer.class))::handle
                    );
        }
    }

    private void onLifecycleEvent(LifecycleOwner owner, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_RESUME) {
            // The refresh request's result is ignored, and the card is painted right away from
            // getState's current value without waiting for the refresh.
            AutoGreetManager.getInstance().
                    refreshState().
                    // 切换线程
                            observeOn(SchedulerProvider.mainThread())
                    .as(
                            // 生存期
                            AutoDispose.autoDisposable(
                                    AndroidLifecycleScopeProvider.from(
                                            // 生存期所有者
                                            owner,
                                            // 事件
                                            Lifecycle.Event.ON_DESTROY)))
                    .subscribe(
                            // 观察者
                            ActionUtil.empty(),
                            // 异常处理
                            ((ErrorConsumer) ServiceLocator.get(ErrorConsumer.class))::handle
                    );
            updateState(AutoGreetManager.getInstance().getState());
            // Registering only while resumed means state events do not repaint a paused card. This
            // pairs with the unregister on ON_PAUSE, since EventBus rejects a second register of
            // the same subscriber.
            AutoGreetManager.getInstance().getEventBus().register(this);
        } else if (event == Lifecycle.Event.ON_PAUSE) {
            // Repaint once more before unregistering, so the card is left showing the latest
            // state.
            updateState(AutoGreetManager.getInstance().getState());
            AutoGreetManager.getInstance().getEventBus().unregister(this);
        }
    }

    /**
     * Only 0 selects the close text; any other value, for example 1, sets the open texts on both
     * views.
     */
    public final void updateState(int state){
        Log.e("tag","state---------->"+state);
        if (state == 0) {
            showCloseState();
        } else {
            showOpenState();
        }
    }

    public final void showOpenState() {
        countView.setText(R.string.app_home_auto_greet_idle);
        operateView.setText(R.string.app_home_auto_greet_idle_open);
    }

    /**
     * Only the operate text changes here, so the count view keeps the text it last had.
     */
    public final void showCloseState() {
        operateView.setText(R.string.app_home_auto_greet_idle_close);
    }

    public final void showIntroDialog() {
        new AutoGreetIntroDialog(ActivityUtils.getTopActivity()).show();
        // The flag is set as soon as the dialog is shown, however the user leaves it;
        // onToggleClick reads this flag.
        AutoGreetManager.getInstance().setCallNotifyEnabled(true);
    }

    public final void showRestrictDialog(RoomLimits restrictions) {
        new AutoGreetRestrictDialog(ActivityUtils.getTopActivity(), restrictions).show();
    }

    /**
     * Built on the top activity with texts from app resources. Only the confirm callback acts: it
     * closes the dialog and opens the greet settings screen so content can be set.
     */
    public final void showAutoGreetWordDialog() {
        CommonWhiteDialog dialog = new CommonWhiteDialog(ActivityUtils.getTopActivity());
        dialog.setTitleText(Utils.getApp().getString(R.string.app_dialog_auto_greet_word_title));
        dialog.setContent(Utils.getApp().getString(R.string.app_dialog_auto_greet_word_content));
        dialog.setConfirmText(Utils.getApp().getString(R.string.app_dialog_auto_greet_word_confirm));
        dialog.hideButtons();
        dialog.setListener(new CommonWhiteDialog.WhiteListener() {
            @Override
            public void onConfirm(CommonWhiteDialog dialog) {
                dialog.dismiss();
                ActivityNavigator.getInstance().openGreetSetting(ActivityUtils.getTopActivity());
            }

            @Override
            public void onCancel(CommonWhiteDialog dialog) {

            }
        });
        dialog.show();
    }

    /**
     * Delivered on the main thread because the handler sets view text. The event's page size is
     * used as the state value, so a page size of 0 shows the close text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAutoGreetStateChanged(PagedResult result) {
        updateState(result.getPageSize());
    }
}
