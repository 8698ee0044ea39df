/*
 * Runs a recharge: it creates a pay order on the server, then completes the payment either through
 * a payment app's SDK or through a web page, and emits true on success or an error otherwise.
 * startRecharge checks that the needed payment app is installed, shows the loading indicator and
 * requests the order, and createPayment then picks a path from the order's pay info type. On the
 * SDK path, the SDK result is reported to the server by checkOrderStatus and then checked by
 * ensurePaySuccess. On the web-link path, payWithWebLink waits for the user to come back to the
 * activity, then polls the order state on the static scheduler while a confirmation dialog is
 * shown. The scheduler is replaced on each return and shut down by the poll or by either dialog
 * button.
 */
package com.evdarex.sliao.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.Utils;
import com.lsx.siyu.R;
import com.evdarex.datacenter.http.modules.base.paywithdraw.virtualmall.beans.PayOrderBean;
import com.evdarex.sliao.ui.widget.CommonWhiteDialog;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import app.beans.ApiResult;
import app.config.ActivityNavigator;
import app.download.error.DownloadException;
import app.peltelor.repository.AppConfigLoader;
import app.peltelor.repository.ShopDataRepository;
import app.third.ThirdPartyManager;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.google.gson.Gson;
import com.uber.autodispose.AutoDispose;
import locator.ServiceLocator;
import feedback.LoadingController;
import neg0.AppUtils;
import response.ApiResponse;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class RechargeUtil {
    /**
     * Shared by every web-link payment: each return to the page shuts down the previous executor
     * and stores a new one, and the dialog buttons and pollOrderState stop whichever one is stored
     * at that moment.
     */
    public static ScheduledExecutorService scheduler;

    public static ScheduledExecutorService getScheduler() {
        return scheduler;
    }

    public static void setScheduler(ScheduledExecutorService scheduler) {
        RechargeUtil.scheduler = scheduler;
    }

    /**
     * 充值异常
     */
    public static class RechargeException extends Exception {
        /**
         * Keeps the code and message so catchers can read them; the message is also passed to
         * super as the exception message.
         */
        public final RechargeUtil.PayResult result;

        public RechargeException(RechargeUtil.PayResult result) {
            super(result.getMessage());
            this.result = result;
        }

        @SuppressWarnings("unused")
        public RechargeUtil.PayResult getResult() {
            return result;
        }
    }

    /**
     * 支付结果
     */
    public static class PayResult {
        /**
         * Only 1 passes ensurePaySuccess. The SDK callbacks set 0 for their failure code 2 and set
         * 2 for any other failure; createPayment also sets 2 for an unknown status.
         */
        public final int code;
        public final String message;

        public PayResult(int code, String message) {
            this.code = code;
            this.message = message;
        }

        public String getMessage() {
            return message;
        }

        public int getCode() {
            return code;
        }
    }

    /**
     * 开始充值
     *
     * @param activity      当前页面
     * @param apiResult     充值类型
     * @param goodsId       商品id
     * @param shopOrderType 订单类型
     * @return Promise<Boolean> 充值结果
     */
    public static Single<Boolean> startRecharge(Activity activity, long goodsId, ApiResult apiResult, Long shopOrderType) {
        // Status 1 needs the Alipay app and status 2 needs the WeChat app; any other status skips
        // the check here and is handled in createPayment.
        if (apiResult.getStatus() == 1) {
            //支付宝
            if (!ThirdPartyManager.getInstance().isAlipayInstalled()) {
                // Returned before the loading indicator is shown, so there is nothing to hide on
                // this path.
                return Single.error(new DownloadException(1, Utils.getApp().getString(R.string.app_common_app_not_installed)));
            }
        } else if (apiResult.getStatus() == 2) {
            //微信
            if (!ThirdPartyManager.getInstance().isWxAppInstalled()) {
                return Single.error(new DownloadException(1, Utils.getApp().getString(R.string.app_common_app_not_installed)));
            }
        }
        ///显示loading
        ServiceLocator.get(LoadingController.class).show();

        // doFinally sits before flatMap, so the loading is hidden when the order request succeeds,
        // fails or is disposed, not when the payment ends. If flatMap's mapper throws, that error
        // becomes this Single's error.
        return ShopDataRepository.getInstance()
                .createPayOrder("com.lsx.siyu", goodsId, apiResult.getCode(), shopOrderType)
                .subscribeOn(AndroidSchedulers.mainThread())
                .doFinally(RechargeUtil::hideLoading)
                .flatMap(payOrderBean -> createPayment(apiResult, activity, payOrderBean));
    }

    /**
     * 创建支付订单
     *
     * @param apiResult    支付类型
     * @param activity     当前界面
     * @param payOrderBean 支付订单bean
     * @return 支付结果
     */
    public static SingleSource<Boolean> createPayment(ApiResult apiResult, Activity activity, PayOrderBean payOrderBean) throws Exception {
        Single<PayResult> promise;
        // Type 1 pays through an SDK and type 2 through a web page; any other type throws, and
        // flatMap turns that into an error of the chain.
        if (payOrderBean.getPayInfo().getType() == 1) {
            // 支付宝或者微信直接支付
            if (apiResult.getStatus() == 1) {
                promise = Single.create(callback -> payWithAlipay(payOrderBean, callback));
            } else if (apiResult.getStatus() == 2) {
                // Pay info data is a JSON string parsed into the WeChat parameters here, before
                // the payment starts; a parse failure ends the chain with an error.
                PayOrderBean.PayInfoBean.WeChatPayBean weChatPayBean = new Gson().fromJson(payOrderBean.getPayInfo().getData(), PayOrderBean.PayInfoBean.WeChatPayBean.class);
                promise = Single.create(callback ->
                        payWithWeChat(weChatPayBean, callback)
                );
            } else {
                // An unknown status still goes through the server notify, and then
                // ensurePaySuccess fails with a RechargeException carrying this message.
                promise = Single.just(new PayResult(2, Utils.getApp().getString(R.string.app_common_recharge_error_wrong_type)));
            }
        } else if (payOrderBean.getPayInfo().getType() == 2) {
            // 通过网页链接支付 (type: 2)
            return Single.create(callback -> payWithWebLink(activity, payOrderBean, callback));
        } else {
            throw new DownloadException(1, Utils.getApp().getString(R.string.app_common_recharge_error_wrong_type));
        }
        // Only type 1 reaches this line; the web-link path returned earlier, so its Boolean skips
        // the notify and the code check.
        return promise.flatMap(payResult -> checkOrderStatus(payOrderBean, payResult))
                .map(RechargeUtil::ensurePaySuccess);
    }

    /**
     * 充值异常处理
     *
     * @param payResult 充值结果
     */
    public static Boolean ensurePaySuccess(PayResult payResult) throws Exception {
        // For example, PayResult(0, "x") becomes a RechargeException whose message is "x", and
        // PayResult(1, null) yields true.
        if (payResult.getCode() != 1) {
            throw new RechargeException(payResult);
        }
        return true;
    }

    /**
     * 校验订单状态
     *
     * @param payOrderBean 后台金钱支付订单返回
     * @param payResult    请求结果
     */
    public static SingleSource<PayResult> checkOrderStatus(PayOrderBean payOrderBean, PayResult payResult) throws Exception {
        // The order id string is parsed to a long, and the local result code is sent to the
        // server. map keeps the local result whatever the reply, and onErrorReturnItem keeps it
        // when the request fails, so the server's answer never changes the outcome.
        return ShopDataRepository.getInstance()
                .fetchPayNotify(Long.parseLong(payOrderBean.getPayInfo().getOrderId()), payResult.getCode()).map(apiResponse -> keepResult(payResult, apiResponse))
                .onErrorReturnItem(payResult);
    }

    /**
     * 返回成功状态下的支付结果
     *
     * @param payResult   支付结果
     * @param apiResponse 支付服务器返回
     */
    public static RechargeUtil.PayResult keepResult(RechargeUtil.PayResult payResult, ApiResponse apiResponse) throws Exception {
        // apiResponse is not read; the SDK result passes through unchanged.
        return payResult;
    }

    /**
     * 使用微信支付
     *
     * @param weChatPayBean 微信支付参数
     * @param callback      回调
     */
    public static void payWithWeChat(PayOrderBean.PayInfoBean.WeChatPayBean weChatPayBean, SingleEmitter callback) throws Exception {
        // Both callbacks use onSuccess, so an SDK failure reaches the chain as a PayResult code
        // rather than an Rx error, and ensurePaySuccess turns it into the exception later.
        ThirdPartyManager.getInstance()
                .payByWeChat(
                        weChatPayBean.getAppId(),
                        weChatPayBean.getPartnerId(),
                        weChatPayBean.getPrepayId(),
                        weChatPayBean.getPackageValue(),
                        weChatPayBean.getNonceStr(),
                        weChatPayBean.getTimestamp(),
                        weChatPayBean.getSign(),
                        new ThirdPartyManager.WxPayCallback() {
                            @Override
                            public void onSuccess() {
                                callback.onSuccess(new RechargeUtil.PayResult(1, null));
                            }

                            @Override
                            public void onFailure(int code, String message) {
                                // For example, onFailure(2, "m") emits PayResult(0, "m"), and
                                // onFailure(5, "m") emits PayResult(2, "m").
                                callback.onSuccess(new RechargeUtil.PayResult(code == 2 ? 0 : 2, message));
                            }
                        });
    }

    /**
     * 使用支付宝支付
     *
     * @param payOrderBean 后台金钱支付订单返回
     * @param callback     支付回调
     */
    public static void payWithAlipay(PayOrderBean payOrderBean, SingleEmitter callback) throws Exception {
        // Uses the current top activity rather than the given one, and passes the pay info data to
        // the SDK as is.
        ThirdPartyManager.getInstance()
                .payByAlipay(
                        ActivityUtils.getTopActivity(),
                        payOrderBean.getPayInfo().getData(),
                        new ThirdPartyManager.PayCallback() {
                            @Override
                            public void onSuccess() {
                                callback.onSuccess(new RechargeUtil.PayResult(1, null));
                            }

                            @Override
                            public void onFailure(int code, String message) {
                                // Same code mapping as the WeChat callback: 2 becomes 0, and any
                                // other code becomes 2.
                                callback.onSuccess(new RechargeUtil.PayResult(code == 2 ? 0 : 2, message));
                            }
                        });
    }

    /**
     * 通过网页链接支付
     *
     * @param activity     页面
     * @param payOrderBean 后台金钱支付订单返回
     * @param callback     支付回调
     */
    public static void payWithWebLink(Activity activity, PayOrderBean payOrderBean, SingleEmitter callback) throws Exception {
        // Without a lifecycle the return cannot be seen, so true is emitted at once; the web page
        // below is opened in both cases.
        if (activity instanceof LifecycleOwner) {
            ((LifecycleOwner) activity).getLifecycle().addObserver(new LifecycleEventObserver() {
                // Not yet resumed when added (the user left while the order was made): the next
                // ON_RESUME is already the return.
                private boolean paused = !((LifecycleOwner) activity).getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED);

                @Override
                public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                    Log.d("TAG", "支付页面状态改变: " + event.name());
                    // Opening the web page pauses this activity, so the next ON_RESUME after a
                    // pause is taken as the user coming back from payment.
                    if (event == Lifecycle.Event.ON_PAUSE) {
                        paused = true;
                    } else if (event == Lifecycle.Event.ON_RESUME && paused) {
                        // 关闭之前的轮询
                        if (RechargeUtil.getScheduler() != null) {
                            try {
                                // Stops the poll from an earlier return so two pollers do not run
                                // at once; a failure here is only printed.
                                RechargeUtil.getScheduler().shutdownNow();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Stored statically so that pollOrderState and the dialog buttons, which
                        // read it through getScheduler, stop this new executor.
                        RechargeUtil.setScheduler(Executors.newSingleThreadScheduledExecutor()); // 创建线程池
                        CommonWhiteDialog chargeDialog = new CommonWhiteDialog(activity); // 支付结果确认弹窗
                        // 定期检测订单状态，最长检测时间30秒，从第5秒开始,以后每两秒去检测一次
                        long startTime = System.currentTimeMillis(); // 记录开始时间
                        // The first check runs 5 s after the return and later ones 2 s after each
                        // tick; a tick only posts the request to the main thread. startTime lets
                        // each poll tell when 30 s have passed.
                        getScheduler().scheduleWithFixedDelay(() -> new Handler(Looper.getMainLooper()).post(() -> pollOrderState(payOrderBean, activity, chargeDialog, callback, startTime)),
                                5, 2, TimeUnit.SECONDS);
                        // 15秒后关闭loading
                        getScheduler().schedule(new Runnable() {
                            @Override
                            public void run() {
                                // Runs on the scheduler's thread. shutdownNow drops this pending
                                // task, so it never runs if polling stops or a button is pressed
                                // within 15 s.
                                hideLoading();
                            }
                        }, 15, TimeUnit.SECONDS);

                        // The observer removes itself on the first ON_RESUME after a pause. This stops later
                        // resumes from restarting the poll or showing a second dialog.
                        source.getLifecycle().removeObserver(this);
                        /**
                         * 显示弹窗,提示是否成功
                         */
                        chargeDialog.setTitleText(Utils.getApp().getString(R.string.app_activity_channel_title_dialog_title));
                        // The dialog has a title and two buttons but no body text; its labels come
                        // from string resources.
                        chargeDialog.setContent("");
                        chargeDialog.setCancelText(Utils.getApp().getString(R.string.app_activity_channel_title_dialog_title_cancel));
                        chargeDialog.setConfirmText(Utils.getApp().getString(R.string.app_activity_channel_title_dialog_title_confirm));
                        chargeDialog.setListener(new CommonWhiteDialog.WhiteListener() {
                            @Override
                            public void onConfirm(CommonWhiteDialog dialog) {
                                // Confirm stops polling and reports success on the user's word
                                // alone, without waiting for the order state.
                                if (RechargeUtil.getScheduler() != null && !RechargeUtil.getScheduler().isShutdown()) {
                                    RechargeUtil.getScheduler().shutdownNow();
                                }
                                dialog.dismiss();
                                callback.onSuccess(true);
                            }

                            @Override
                            public void onCancel(CommonWhiteDialog dialog) {
                                // Cancel stops polling and ends the payment with the pay-cancel
                                // error.
                                dialog.dismiss();
                                if (RechargeUtil.getScheduler() != null && !RechargeUtil.getScheduler().isShutdown()) {
                                    RechargeUtil.getScheduler().shutdownNow();
                                }
                                callback.onError(new DownloadException(1, Utils.getApp().getString(R.string.third_pay_cancel)));
                            }
                        });
                        // Back and outside taps cannot close the dialog, so only a button or
                        // pollOrderState closes it.
                        chargeDialog.setCancelable(false);
                        chargeDialog.setCanceledOnTouchOutside(false);
                        chargeDialog.show();
                    } else if (event == Lifecycle.Event.ON_DESTROY) {
                        // The activity was destroyed before the user returned, so nothing is
                        // polled and the payment is reported as true.
                        source.getLifecycle().removeObserver(this);
                        callback.onSuccess(true);
                    }
                }

                // Runs on the main thread for each tick. The cast holds because this observer is
                // only added to LifecycleOwner activities, and AutoDispose drops the request when
                // the activity is destroyed.
                public static void pollOrderState(PayOrderBean payOrderBean, Activity activity, CommonWhiteDialog chargeDialog, SingleEmitter callback, long startTime) {
                    ShopDataRepository.getInstance().fetchOrderState(Long.parseLong(payOrderBean.getPayInfo().getOrderId()))
                            .subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread())
                            .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from((LifecycleOwner) activity, Lifecycle.Event.ON_DESTROY)))
                            .subscribe(
                                    orderState -> {
                                        // A null state changes nothing, so polling continues until
                                        // a later tick decides.
                                        if (orderState != null) {
                                            // 充值成功时,主动关闭弹窗,并返回成功
                                            if (Boolean.TRUE.equals(orderState.getSuccess())) {
                                                if (chargeDialog.isShowing()) {
                                                    hideLoading();
                                                    chargeDialog.dismiss();
                                                }
                                                callback.onSuccess(true);
                                            } else if (Integer.valueOf(2).equals(orderState.getState()) || Integer.valueOf(4).equals(orderState.getState())) {
                                                callback.onError(new DownloadException(1, Utils.getApp().getString(R.string.third_pay_cancel)));
                                            }

                                            // 检查是否已轮询超过30秒
                                            boolean exceeded30Seconds = (System.currentTimeMillis() - startTime) > 30000; // 检查是否超过30秒
                                            // Polling stops after 30 s or on state 1, 2 or 4. For
                                            // example, state 3 at 12 s keeps polling, while state
                                            // 1 at 8 s stops it. A success flag with another state
                                            // emits true but keeps polling until 30 s.
                                            boolean shouldClose = exceeded30Seconds;
                                            if (!shouldClose) {
                                                Integer stateCode = orderState.getState();
                                                if (stateCode != null) {
                                                    shouldClose = stateCode == 1 || stateCode == 2 || stateCode == 4;
                                                }
                                            }
                                            if (shouldClose) {
                                                if (chargeDialog.isShowing()) {
                                                    hideLoading();
                                                    chargeDialog.dismiss();
                                                }
                                                // This also drops the pending 15 s loading task if
                                                // it has not run yet.
                                                RechargeUtil.getScheduler().shutdownNow();
                                            }
                                        }
                                    },
                                    throwable -> {
                                        // Request errors are ignored until 30 s have passed, then
                                        // polling stops; the dialog stays open for the user to
                                        // answer.
                                        if ((System.currentTimeMillis() - startTime) > 30000) {
                                            RechargeUtil.getScheduler().shutdownNow();
                                        }
                                    }
                            );
                }

                // The observer's own copy, used by the poll and the 15 s timer; it does not
                // declare Exception the way the outer one does.
                public static void hideLoading() {
                    ServiceLocator.get(LoadingController.class).hide();
                }
            });
        } else {
            // 如果不是LifecycleOwner，直接调用 callback.onSuccess(true)，表示成功
            callback.onSuccess(true);
        }

        // The pay info data is treated as a path and joined to the API server address. The page
        // opens after the observer is registered, so the pause it causes is seen.
        String link = AppUtils.joinPath(AppConfigLoader.getInstance().getServerConfig().getData().getApiServer(), payOrderBean.getPayInfo().getData());
        Log.d("TAG", "跳转链接: " + link);
        ActivityNavigator.getInstance().openWebWithTitle(ActivityUtils.getTopActivity(), link, Utils.getApp().getString(R.string.app_common_recharging));
    }

    /**
     * Used by startRecharge's doFinally once the order request ends.
     */
    public static void hideLoading() throws Exception {
        ServiceLocator.get(LoadingController.class).hide();
    }

}
