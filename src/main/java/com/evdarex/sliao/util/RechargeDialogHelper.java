/*
 * Static helpers that chain the recharge dialogs. loadRechargeOffers fetches goods and opens the
 * limited-time offer dialog; a purchase there leads to the payment channel dialog, and closing it
 * may lead to a confirm-cancel dialog that can itself open the channel dialog. Callers supply
 * successCallback, run when a purchase succeeds or the offer flow ends, and dismissCallback, run
 * when there are no offers. Before payment starts, each step compares getSelfLevel with the cached
 * timestamp and treats the offer as over when the first is not greater. The channel dialog owns
 * the in-flight recharge subscription and disposes it when dismissed.
 */
package com.evdarex.sliao.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import app.beans.GoodsItem;

import com.blankj.utilcode.util.Utils;
import com.lsx.siyu.R;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.http.HttpResponseBean;
import com.evdarex.datacenter.notify.SysCozyNoticeNotifyWrapper;
import com.evdarex.sliao.ui.mine.widget.ConfirmCancelLimitedTimeOfferRechargeDialog;
import com.evdarex.sliao.ui.mine.widget.LimitedTimeOfferRechargeDialog;
import com.evdarex.sliao.ui.mine.widget.RechargeChannelDialog;
import com.evdarex.sliao.ui.widget.VipIntroDialog;

import errors.ErrorConsumer;

import io.reactivex.disposables.Disposable;

import com.google.gson.Gson;

import app.config.ActivityNavigator;

import app.error.ServerException;

import app.http.ResponseParser;

import reflect.generic.TypeCapture;

import app.peltelor.repository.AppConfigLoader;
import app.peltelor.repository.GoodsRepository;
import app.peltelor.repository.MqttSessionManager;
import app.peltelor.repository.SelfRepository;
import app.peltelor.repository.UserListBuilder;

import schedulers.SchedulerProvider;

import com.uber.autodispose.AutoDispose;

import locator.ServiceLocator;

public class RechargeDialogHelper {

    /**
     * Shows the VIP introduction; dismissing it with the "not show" box checked calls
     * updateLastSeen. cancel in onClose also goes through the dismiss listener, so the checkbox is
     * honoured on both close paths.
     */
    public static void showVipIntro(Activity activity) {
        VipIntroDialog vipIntroDialog = new VipIntroDialog(activity);
        vipIntroDialog.setOnDismissListener(dialog -> {
            if (((VipIntroDialog) dialog).isNotShowChecked()) {
                UserListBuilder.initInstance().updateLastSeen();
            }
        });
        vipIntroDialog.setListener(new VipIntroDialog.VipListener() {
            @Override
            public void onClose(VipIntroDialog dialog) {
                dialog.cancel();
            }

            @Override
            public void onOpen(VipIntroDialog dialog) {
                dialog.dismiss();
                ActivityNavigator.getInstance().openMyVip(activity);
            }
        });
        vipIntroDialog.show();
    }

    public static void showRechargeChannelDialog(Activity activity, Long userId, Runnable successCallback, long recordId, Dialog parentDialog) {
        RechargeChannelDialog rechargeChannelDialog = new RechargeChannelDialog(activity);
        // A one-element array serves as a mutable holder the lambdas can share. It holds the
        // running recharge so the dismiss listener can dispose it, and doOnDispose clears it.
        final Disposable[] disposables = new Disposable[]{null};
        rechargeChannelDialog.setListener((dialog, result) -> {
            long salesLevel = SelfRepository.getInstance().getSelfLevel();
            long currentTime = AppConfigLoader.getInstance().getCachedTimestamp();
            // When the offer is already over, both dialogs close, the countdown-end toast shows,
            // and successCallback still runs so the caller's flow continues.
            if (salesLevel <= currentTime) {
                dialog.dismiss();
                parentDialog.dismiss();
                ServiceLocator.get(ErrorConsumer.class).showToast(R.string.app_dialog_limited_time_offer_recharge_countdown_end);
                if (successCallback != null) {
                    successCallback.run();
                }
            } else {
                // Starts the recharge for recordId with the channel chosen in the dialog. On
                // success, this dialog and the parent offer dialog both close before
                // successCallback runs.
                disposables[0] = RechargeUtil.startRecharge(activity, recordId, result, userId)
                    .subscribeOn(SchedulerProvider.io())
                    .observeOn(SchedulerProvider.mainThread())
                    .doOnDispose(() -> disposables[0] = null)
                    .subscribe(success -> {
                        dialog.dismiss();
                        parentDialog.dismiss();
                        ServiceLocator.get(ErrorConsumer.class).showToast(R.string.app_common_recharge_success);
                        if (successCallback != null) {
                            successCallback.run();
                        }
                    }, error -> {
                        TUser user = SelfRepository.getInstance().getSelfUser();
                        // A RechargeUtil.RechargeException with result code 0 shows the VIP intro
                        // only when the cache is expired, the user is not VIP and the user has
                        // gender value 1. Otherwise the error goes on to the next checks.
                        if (error instanceof RechargeUtil.RechargeException
                            && ((RechargeUtil.RechargeException) error).getResult().getCode() == 0
                            && UserListBuilder.initInstance().isCacheExpired()
                            && !SelfRepository.getInstance().isVip()
                            && user != null
                            && user.getGender() == 1) {
                            showVipIntro(activity);
                        } else if (error instanceof ServerException
                            && (((ServerException) error).getCode() == 811
                            || ((ServerException) error).getCode() == 810)) {
                            // Server codes 810 and 811 carry a JSON body in getData. It is parsed
                            // as an HttpResponseBean of SysCozyNoticeNotifyWrapper, the envelope's
                            // code is copied onto the notice, and the notice is posted on the MQTT
                            // session bus instead of being reported as an error.
                            String data = ((ServerException) error).getData();
                            HttpResponseBean<SysCozyNoticeNotifyWrapper> bean = ResponseParser.unwrap(
                                () -> new Gson().fromJson(data,
                                    TypeCapture.fromParameterized(HttpResponseBean.class, SysCozyNoticeNotifyWrapper.class).getType()));
                            SysCozyNoticeNotifyWrapper notice = bean.getData();
                            notice.setRespCode(bean.getCode());
                            MqttSessionManager.getInstance().getBus().post(notice);
                        } else {
                            ServiceLocator.get(ErrorConsumer.class).accept(error);
                        }
                    });
            }
        });
        // Closing the channel dialog by any path disposes a recharge still in progress, so its
        // callbacks no longer fire against dismissed dialogs.
        rechargeChannelDialog.setOnDismissListener(dialog -> {
            Disposable disposable = disposables[0];
            if (disposable != null) {
                disposable.dispose();
            }
        });
        rechargeChannelDialog.show();
    }

    public static void showLimitedTimeOffer(Activity activity, Long userId, Runnable successCallback, Runnable dismissCallback) {
        LimitedTimeOfferRechargeDialog limitedTimeOfferRechargeDialog = new LimitedTimeOfferRechargeDialog(activity);
        limitedTimeOfferRechargeDialog.setListener(new LimitedTimeOfferRechargeDialog.LimitedTimeOfferListener() {
            @Override
            public void onPurchase(LimitedTimeOfferRechargeDialog dialog, GoodsItem item) {
                // The offer dialog becomes the parent, so a successful or expired purchase closes
                // it too.
                showRechargeChannelDialog(activity, userId, successCallback, item.getId(), dialog);
            }

            @Override
            public void onNoOffers(LimitedTimeOfferRechargeDialog dialog) {
                // With no offers to show, the dialog closes and dismissCallback runs, not
                // successCallback.
                dialog.dismiss();
                if (dismissCallback != null) {
                    dismissCallback.run();
                }
            }

            @Override
            public void onCloseRequested(LimitedTimeOfferRechargeDialog dialog, GoodsItem item) {
                // Closing with no selected item, or after the offer is over, ends the flow through
                // successCallback. Otherwise the user is first asked to confirm giving up the
                // offer.
                if (item == null
                    || SelfRepository.getInstance().getSelfLevel() <= AppConfigLoader.getInstance().getCachedTimestamp()) {
                    dialog.dismiss();
                    if (successCallback != null) {
                        successCallback.run();
                    }
                } else {
                    showCancelableOffer(activity, userId, successCallback, item, dialog);
                }
            }
        });
        limitedTimeOfferRechargeDialog.show();
    }

    public static void showConfirmCancelLimitedOffer(Activity activity, Long userId, Runnable successCallback, GoodsItem goodsItem, Dialog parentDialog) {
        ConfirmCancelLimitedTimeOfferRechargeDialog confirmCancelLimitedTimeOfferRechargeDialog =
            new ConfirmCancelLimitedTimeOfferRechargeDialog(activity, goodsItem);
        confirmCancelLimitedTimeOfferRechargeDialog.setListener(new ConfirmCancelLimitedTimeOfferRechargeDialog.ConfirmCancelListener() {
            @Override
            public void onCancel(ConfirmCancelLimitedTimeOfferRechargeDialog dialog) {
                // Giving up the offer closes the offer dialog as well and runs successCallback.
                dialog.dismiss();
                parentDialog.dismiss();
                if (successCallback != null) {
                    successCallback.run();
                }
            }

            @Override
            public void onConfirm(ConfirmCancelLimitedTimeOfferRechargeDialog dialog) {
                dialog.dismiss();
                // The expiry check runs again at confirm time, because the offer may have run out
                // while this dialog was open. The offer dialog stays the parent of the channel
                // dialog.
                long salesLevel = SelfRepository.getInstance().getSelfLevel();
                long currentTime = AppConfigLoader.getInstance().getCachedTimestamp();
                if (salesLevel <= currentTime) {
                    parentDialog.dismiss();
                    ServiceLocator.get(ErrorConsumer.class).showToast(R.string.app_dialog_limited_time_offer_recharge_countdown_end);
                    if (successCallback != null) {
                        successCallback.run();
                    }
                } else {
                    showRechargeChannel(activity, userId, successCallback, goodsItem.getId(), parentDialog);
                }
            }
        });
        confirmCancelLimitedTimeOfferRechargeDialog.show();
    }

    public static void showCancelableOffer(Activity activity, Long userId, Runnable successCallback, GoodsItem goodsItem, Dialog parentDialog) {
        // Pass-through to showConfirmCancelLimitedOffer with the same arguments.
        showConfirmCancelLimitedOffer(activity, userId, successCallback, goodsItem, parentDialog);
    }

    public static void loadRechargeOffers(Activity activity, Long userId, Runnable successCallback, Runnable dismissCallback) {
        // The subscription is tied to the activity's ON_DESTROY event, and the cast requires the
        // activity to implement LifecycleOwner. An empty goods list runs dismissCallback; on an
        // error, the shared ErrorConsumer gets it and neither callback runs.
        GoodsRepository.getInstance().loadGoodsItems()
            .subscribeOn(SchedulerProvider.io())
            .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from((LifecycleOwner) activity, Lifecycle.Event.ON_DESTROY)))
            .subscribe(goodsItems -> {
                if (goodsItems.isEmpty()) {
                    if (dismissCallback != null) {
                        dismissCallback.run();
                    }
                } else {
                    showLimitedTimeOffer(activity, userId, successCallback, dismissCallback);
                }
            }, ServiceLocator.get(ErrorConsumer.class)::accept);
    }

    public static void showRechargeChannel(Activity activity, Long userId, Runnable successCallback, long recordId, Dialog parentDialog) {
        // Pass-through to showRechargeChannelDialog with the same arguments.
        showRechargeChannelDialog(activity, userId, successCallback, recordId, parentDialog);
    }
}
