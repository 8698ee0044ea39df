/*
 * Reacts to not-enough-money events by picking a recharge dialog for the top activity, then
 * carries a chosen product through a payment-channel dialog to the payment call. Control runs from
 * onNotEnoughMoney to promptRecharge, sometimes through an offer helper, then to
 * showRechargeOptions and the discount or full recharge dialog, then to showChannelDialog and
 * startPayment. It ends in onPaySuccess or handlePayError, where the error decides between the VIP
 * intro, a notice posted on the event bus, or the shared error consumer. Both dialog maps are
 * shared state that the show methods check and the dismiss and destroy paths clear. Repeated
 * events for one activity therefore do not stack dialogs while one is up.
 */
package app.call;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import app.beans.ApiResult;
import app.beans.GoodsItem;
import app.config.ActivityNavigator;
import app.error.ServerException;
import app.event.NullableLong;
import app.http.ResponseParser;
import app.peltelor.repository.AppConfigLoader;
import app.peltelor.repository.MqttSessionManager;
import app.peltelor.repository.UserListBuilder;
import app.peltelor.repository.SelfRepository;

import com.lsx.siyu.R;
import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.http.HttpResponseBean;
import com.evdarex.datacenter.notify.SysCozyNoticeNotifyWrapper;
import com.evdarex.sliao.ui.mine.widget.DiscountRechargeDialog;
import com.evdarex.sliao.ui.mine.widget.RechargeChannelDialog;
import com.evdarex.sliao.ui.mine.widget.RechargeDialog;
import com.evdarex.sliao.ui.widget.VipIntroDialog;
import com.evdarex.sliao.util.CustomerServiceManager;
import com.evdarex.sliao.util.RechargeDialogHelper;
import com.evdarex.sliao.util.RechargeUtil;

import com.google.gson.JsonParseException;
import com.google.gson.Gson;

import java.util.WeakHashMap;

import locator.ServiceLocator;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import reflect.generic.TypeCapture;

import schedulers.SchedulerProvider;

import errors.ErrorConsumer;

import io.reactivex.disposables.Disposable;

/**
 * Lazily created singleton that listens for not-enough-money events and keeps at most one discount
 * dialog and one recharge dialog per activity. Each dialog holds its activity, so an entry is also
 * removed when its activity is destroyed.
 */
public class RechargeGuard {
    public static RechargeGuard instance;
    /**
     * Checked only in onNotEnoughMoney; when false, events are ignored, but the public show
     * methods still work when called directly.
     */
    public boolean enabled = true;
    public int count = 0;
    public final WeakHashMap<Activity, DiscountRechargeDialog> discountDialogs = new WeakHashMap<>();
    public final WeakHashMap<Activity, RechargeDialog> rechargeDialogs = new WeakHashMap<>();

    public RechargeGuard() {
        // Events reach onNotEnoughMoney only after this constructor runs, so nothing is shown
        // until getInstance has been called once.
        MqttSessionManager.getInstance().getEventBus().register(this);
    }

    public static RechargeGuard getInstance() {
        if (instance == null) {
            instance = new RechargeGuard();
        }
        return instance;
    }

    private void recheckRecharge(Long targetId) {
        // Runs as the completion callback of loadRechargeOffers, so the recharge options appear
        // only after the helper step finishes.
        showRechargeOptions(targetId);
    }

    public void promptRecharge(Long targetId) {
        // above the configured value the helper dialog comes first, then the recharge options
        if (SelfRepository.getInstance().getSelfLevel() > AppConfigLoader.getInstance().getCachedTimestamp()) {
            // Equal values take the direct branch: a level of 5 against a value of 5 is not
            // greater, so showRechargeOptions runs at once.
            RechargeDialogHelper.loadRechargeOffers(com.blankj.utilcode.util.ActivityUtils.getTopActivity(),
                    targetId, null, () -> recheckRecharge(targetId));
        } else {
            showRechargeOptions(targetId);
        }
    }

    public void showRechargeOptions(Long targetId) {
        TUser selfUser = SelfRepository.getInstance().getSelfUser();
        // A null self user, a user never charged, or a VIP all get the full recharge dialog; only
        // a charged non-VIP gets the discount dialog.
        if (selfUser != null && selfUser.getIsCharged() &&
                !SelfRepository.getInstance().isVip()) {
            showDiscountDialog(targetId);
        } else {
            showRechargeDialog(targetId);
        }
    }

    public void showDiscountDialog(Long targetId) {
        Activity activity = com.blankj.utilcode.util.ActivityUtils.getTopActivity();
        DiscountRechargeDialog dialog = discountDialogs.get(activity);
        // If a discount dialog is already tracked for this activity, nothing happens and the
        // existing one is not shown again.
        if (dialog == null) {
            DiscountRechargeDialog newDialog = new DiscountRechargeDialog(activity, true);
            discountDialogs.put(activity, newDialog);
            // The entry is removed either by the dismiss listener or by the activity's ON_DESTROY,
            // whichever comes first.
            releaseOnDestroy(activity, discountDialogs);
            newDialog.setOnDismissListener((d) -> {
                onDiscountDismissed(activity, d);
            });

            newDialog.setListener(new DiscountRechargeDialog.OnRechargeListener() {
                @Override
                public void onNoDiscount(DiscountRechargeDialog dlg) {
                    // Dismissing first fires onDiscountDismissed, so the map entry is gone before
                    // the recharge page opens.
                    dlg.dismiss();
                    ActivityNavigator.getInstance().openRecharge(com.blankj.utilcode.util.ActivityUtils.getTopActivity(), targetId);
                }

                @Override
                public void onRecharge(DiscountRechargeDialog dlg, long goodsId) {
                    // The discount dialog stays open under the channel dialog and is passed as the
                    // parent, so a successful payment closes both.
                    showChannelDialog(goodsId, dlg, targetId);
                }
            });

            newDialog.show();
        }
    }

    public final void showChannelDialog(long goodsId, Dialog parentDialog, Long targetId) {
        RechargeChannelDialog dialog = new RechargeChannelDialog(com.blankj.utilcode.util.ActivityUtils.getTopActivity());
        // A one-slot array lets the payment start, its doFinally and the dismiss listener all
        // share one mutable Disposable reference.
        Disposable[] disposableHolder = new Disposable[]{null};
        dialog.setListener((channelDialog, channel) -> {
            startPayment(disposableHolder, goodsId, targetId, parentDialog, channelDialog, channel);
        });
        dialog.setOnDismissListener(d -> {
            // Closing the channel dialog disposes any payment still in flight.
            disposeOnDismiss(disposableHolder, d);
        });
        dialog.show();
    }

    public void showRechargeDialog(Long targetId) {
        Activity activity = com.blankj.utilcode.util.ActivityUtils.getTopActivity();
        RechargeDialog dialog = rechargeDialogs.get(activity);
        // Uses the same one-dialog-per-activity rule as showDiscountDialog, with the other map.
        if (dialog == null) {
            RechargeDialog newDialog = new RechargeDialog(activity);
            rechargeDialogs.put(activity, newDialog);
            releaseOnDestroy(activity, rechargeDialogs);
            newDialog.setOnDismissListener((d) -> {
                onRechargeDismissed(activity, d);
            });

            newDialog.setListener(new RechargeDialog.RechargeListener() {
                @Override
                public void onRecharge(RechargeDialog dlg, GoodsItem item) {
                    // The goods item's ID is the goods ID used for payment, and this dialog
                    // becomes the parent that is closed on success.
                    showChannelDialog(item.getId(), dlg, targetId);
                }

                @Override
                public void onCustomLink(RechargeDialog dlg) {
                    dlg.dismiss();
                    ActivityNavigator.getInstance().openRecharge(com.blankj.utilcode.util.ActivityUtils.getTopActivity(), targetId);
                }

                @Override
                public void onOtherCharge(RechargeDialog dlg) {
                    // Unlike onCustomLink, this does not dismiss the dialog before opening
                    // customer service.
                    CustomerServiceManager.getInstance().openCustomerService(com.blankj.utilcode.util.ActivityUtils.getTopActivity(), null);
                }
            });

            newDialog.show();
        }
    }

    private void startPayment(Disposable[] disposableHolder, long goodsId, Long targetId, Dialog parentDialog, RechargeChannelDialog channelDialog, ApiResult channel) {
        // Each channel pick overwrites the slot. doFinally empties it after success, error or
        // disposal, so a later dismiss finds null and has nothing to dispose.
        disposableHolder[0] = RechargeUtil.startRecharge(com.blankj.utilcode.util.ActivityUtils.getTopActivity(),
                goodsId, channel, targetId)
                .subscribeOn(SchedulerProvider.io())
                .doFinally(() -> clearDisposable(disposableHolder))
                .subscribe(success -> onPaySuccess(channelDialog, parentDialog, success),
                        err -> handlePayError(err));
    }

    private void handlePayError(Throwable error) throws Exception {
        TUser user = SelfRepository.getInstance().getSelfUser();
        // Every condition must hold for the VIP intro: a RechargeException whose result code is 0,
        // an expired cache, no VIP, a known user and gender 1. A RechargeException that fails any
        // of them reaches the last else.
        if (error instanceof RechargeUtil.RechargeException &&
                ((RechargeUtil.RechargeException) error).getResult().getCode() == 0 &&
                UserListBuilder.initInstance().isCacheExpired() &&
                !SelfRepository.getInstance().isVip() && user != null && user.getGender() == 1) {
            showVipIntro();
        } else if (error instanceof ServerException) {
            ServerException se = (ServerException) error;
            // these codes carry a notice payload that is parsed and posted on the event bus
            if (se.getCode() == 811 || se.getCode() == 810) {
                String data = se.getData();
                // The notice comes from the exception's data string. If parsing fails or the data
                // is empty, the error goes to the error consumer instead.
                HttpResponseBean<SysCozyNoticeNotifyWrapper> noticeWrapper = ResponseParser.unwrap(() ->
                        requestResponse(data));
                SysCozyNoticeNotifyWrapper noti = noticeWrapper == null ? null : noticeWrapper.getData();
                if (noti == null) {
                    ServiceLocator.get(ErrorConsumer.class).accept(error);
                    return;
                }
                // The outer response code is copied into the notice before posting, so subscribers
                // can read it alongside the notice data.
                noti.setRespCode(noticeWrapper.getCode());
                MqttSessionManager.getInstance().getEventBus().post(noti);
            } else {
                ServiceLocator.get(ErrorConsumer.class).accept(error);
            }
        } else {
            ServiceLocator.get(ErrorConsumer.class).accept(error);
        }
    }

    public static void onPaySuccess(RechargeChannelDialog channelDialog, Dialog parentDialog, Boolean success) throws Exception {
        // The emitted flag is not read; any emission closes both dialogs and shows the success
        // message.
        channelDialog.dismiss();
        parentDialog.dismiss();
        ServiceLocator.get(ErrorConsumer.class).showMessage(R.string.app_common_recharge_success);
    }

    public static void disposeOnDismiss(Disposable[] holder, DialogInterface dialogInterface) {
        Disposable disposable = holder[0];
        // The slot is null when no payment was started or one has already finished.
        if (disposable != null) {
            disposable.dispose();
        }
    }

    public static void clearDisposable(Disposable[] holder) throws Exception {
        holder[0] = null;
    }

    private void onDiscountDismissed(Activity activity, DialogInterface dialogInterface) {
        discountDialogs.remove(activity);
    }

    private void onRechargeDismissed(Activity activity, DialogInterface dialogInterface) {
        rechargeDialogs.remove(activity);
    }

    public final void showVipIntro() {
        VipIntroDialog dialog = new VipIntroDialog(com.blankj.utilcode.util.ActivityUtils.getTopActivity());
        dialog.setOnDismissListener(di -> {
            onVipDismissed(di);
        });
        dialog.setListener(new VipIntroDialog.VipListener() {
            @Override
            public void onClose(VipIntroDialog dlg) {
                // cancel also dismisses, so onVipDismissed runs whether the user closes or opens.
                dlg.cancel();
            }

            @Override
            public void onOpen(VipIntroDialog dlg) {
                dlg.dismiss();
                ActivityNavigator.getInstance().openMyVip(com.blankj.utilcode.util.ActivityUtils.getTopActivity());
            }
        });
        dialog.show();
    }

    public static void onVipDismissed(DialogInterface dialogInterface) {
        // The cast holds because this listener is registered only on a VipIntroDialog.
        if (((VipIntroDialog) dialogInterface).isNotShowChecked()) {
            // This is the same UserListBuilder whose isCacheExpired check in handlePayError
            // decides whether this intro is offered.
            UserListBuilder.initInstance().updateLastSeen();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotEnoughMoney(NullableLong event) {
        if (enabled) {
            // The event value may be null and is passed on as the target ID unchanged.
            promptRecharge(event.getValue());
        }
    }

    public static HttpResponseBean<SysCozyNoticeNotifyWrapper> requestResponse(String data) throws JsonParseException {
        // TypeCapture builds the parameterized type so Gson fills the wrapper's data as a
        // SysCozyNoticeNotifyWrapper; malformed data throws JsonParseException.
        return (new Gson()).fromJson(data,
                TypeCapture.fromParameterized(HttpResponseBean.class, SysCozyNoticeNotifyWrapper.class).getType());
    }

    /**
     * Each dialog holds its activity, so the weak key alone never lets the entry go.
     */
    private static void releaseOnDestroy(Activity activity, WeakHashMap<Activity, ? extends Dialog> dialogs) {
        // Activities that are not LifecycleOwner get no observer, so their entries leave the map
        // only on dismiss.
        if (activity instanceof LifecycleOwner) {
            ((LifecycleOwner) activity).getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
                // The observer stays registered for the activity's lifetime and acts only on
                // ON_DESTROY.
                if (event == Lifecycle.Event.ON_DESTROY) {
                    dialogs.remove(activity);
                }
            });
        }
    }
}
