/*
 * Shows prompt dialogs over the top activity when events arrive on the MqttSessionManager event
 * bus: one dialog leads to an authentication screen and one to a real-person verification screen.
 * At most one dialog of each kind is tracked per activity in two WeakHashMaps. An entry leaves its
 * map when its dialog is dismissed or, for lifecycle-aware activities, when the activity reaches
 * ON_DESTROY. A true certify event instead loads TieInfo off the main thread, then either opens
 * authentication directly or shows a tie dialog first.
 */
package app.call;

import android.app.Activity;
import android.content.DialogInterface;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.Utils;
import com.lsx.siyu.R;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.evdarex.sliao.ui.widget.CommonTieDialog;
import com.evdarex.sliao.ui.widget.CommonWhiteDialog;

import java.util.WeakHashMap;

import app.config.ActivityNavigator;

import app.event.EmptyHolderF;
import app.event.NullableBoolean;

import app.model.tie.TieInfo;

import app.peltelor.repository.SelfRepository;

import com.uber.autodispose.AutoDispose;

import locator.ServiceLocator;

import errors.ErrorConsumer;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import schedulers.SchedulerProvider;

public class CertifyDialogManager {
    public static CertifyDialogManager instance;

    /**
     * The keys are weak, but each dialog holds its activity, so entries are removed when the
     * activity is destroyed.
     */
    public final WeakHashMap<Activity, CommonWhiteDialog> certifyDialogs = new WeakHashMap<>();
    /**
     * Follows the same per-activity rule as certifyDialogs, for the real-person dialog.
     */
    public final WeakHashMap<Activity, CommonWhiteDialog> realPersonDialogs = new WeakHashMap<>();

    public CertifyDialogManager() {
        // Both @Subscribe methods below get their events from this bus on the main thread.
        app.peltelor.repository.MqttSessionManager.getInstance().getEventBus().register(this);
    }

    public static CertifyDialogManager getInstance() {
        if (instance == null) {
            instance = new CertifyDialogManager();
        }
        return instance;
    }

    /**
     * Does nothing when no dialog is tracked, so the dismiss listener and the destroy observer can
     * both call it.
     */
    public final void dismissCertifyDialog(Activity activity) {
        CommonWhiteDialog dialog = certifyDialogs.get(activity);
        if (dialog != null) {
            dialog.dismiss();

            certifyDialogs.remove(activity);
        }
    }

    public final void dismissRealPersonDialog(Activity activity) {
        CommonWhiteDialog dialog = realPersonDialogs.get(activity);
        if (dialog != null) {
            dialog.dismiss();

            realPersonDialogs.remove(activity);
        }
    }

    /**
     * A true flag takes the asynchronous TieInfo path. A false flag shows the plain dialog unless
     * one is already open for this activity, so repeated events do not stack dialogs.
     */
    public void showCertifyDialog(Activity activity, boolean flag) {
        if (flag) {
            // The activity is cast to LifecycleOwner without a check, so this branch requires a
            // lifecycle-aware activity; AutoDispose drops the result if the activity is destroyed
            // first.
            SelfRepository.getInstance()
                    .tie()
                    .subscribeOn(SchedulerProvider.io())
                    .observeOn(SchedulerProvider.mainThread())
                    .as(AutoDispose.autoDisposable(
                            AndroidLifecycleScopeProvider.from((LifecycleOwner) activity, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(tieInfo -> handleCertifyInfo(activity, tieInfo),
                            ServiceLocator.get(ErrorConsumer.class)::accept);
        } else {
            CommonWhiteDialog dialog = certifyDialogs.get(activity);
            if (dialog == null) {
                dialog = new CommonWhiteDialog(activity);

                dialog.setTitleText(Utils.getApp().getString(R.string.app_common_dialog_title));
                dialog.setContent(Utils.getApp().getString(R.string.app_dialog_certify_content));
                // Dropping the map entry on dismiss lets the next event build a fresh dialog.
                dialog.setOnDismissListener(dialogInterface -> onCertifyDismissed(activity, dialogInterface));
                dialog.setListener(new CommonWhiteDialog.WhiteListener() {
                    @Override
                    public void onConfirm(CommonWhiteDialog dialog) {
                        dialog.dismiss();

                        // flag is always false in this branch, unlike the true that
                        // handleCertifyInfo passes.
                        ActivityNavigator.getInstance().openAuthenticationWithFlag(activity, flag);
                    }

                    @Override
                    public void onCancel(CommonWhiteDialog dialog) {
                        dialog.dismiss();
                    }
                });
                dialog.show();

                // The dialog is tracked after show() and released when the activity is destroyed.
                certifyDialogs.put(activity, dialog);
                releaseOnDestroy(activity, () -> dismissCertifyDialog(activity));
            }
        }
    }

    public void showRealPersonDialog(Activity activity) {
        // An open dialog is reused, so a second event for the same activity does nothing.
        CommonWhiteDialog dialog = realPersonDialogs.get(activity);
        if (dialog == null) {
            dialog = new CommonWhiteDialog(activity);

            dialog.setTitleText(Utils.getApp().getString(R.string.app_my_wallet_dialog_real_person_title));
            dialog.setContent(Utils.getApp().getString(R.string.app_my_wallet_dialog_real_person_content));
            dialog.setOnDismissListener(dialogInterface -> onRealPersonDismissed(activity, dialogInterface));
            dialog.setListener(new CommonWhiteDialog.WhiteListener() {
                @Override
                public void onConfirm(CommonWhiteDialog dialog) {
                    dialog.dismiss();

                    ActivityNavigator.getInstance().openMyRealAuthentication(activity);
                }

                @Override
                public void onCancel(CommonWhiteDialog dialog) {
                    dialog.dismiss();
                }
            });
            dialog.show();

            realPersonDialogs.put(activity, dialog);
            releaseOnDestroy(activity, () -> dismissRealPersonDialog(activity));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNeedCertify(NullableBoolean event) {
        Log.d("认证", "收到认证事件" + JSON.toJSONString(event));
        // Targets whichever activity is on top when the event arrives.
        showCertifyDialog(ActivityUtils.getTopActivity(), event.getValue());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNeedRealPerson(EmptyHolderF event) {
        showRealPersonDialog(ActivityUtils.getTopActivity());
    }


    /**
     * 处理认证弹窗信息
     */
    private void handleCertifyInfo(Activity activity, TieInfo info) throws Exception {
        // Missing info, missing text or a disabled flag all skip the tie dialog.
        if (info == null || info.getTieText() == null || !info.getTieEnabled()) {
            // 未开启拦截，直接打开认证页
            ActivityNavigator.getInstance().openAuthenticationWithFlag(activity, true);
        } else {
            // 打开拦截提示框
            CommonTieDialog dialog = new CommonTieDialog(activity);

            // The tie dialog is kept in neither map, so each call builds and shows a new one.
            dialog.setContent(info.getTieText());
            dialog.showButtons();

            dialog.setListener(new CommonTieDialog.TieListener() {
                @Override
                public void onConfirm(CommonTieDialog dialog) {
                    dialog.dismiss();

                    ActivityNavigator.getInstance().openAuthenticationWithFlag(activity, true);
                }

                @Override
                public void onCancel(CommonTieDialog dialog) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * The activity captured when the dialog was built selects which entry to drop.
     */
    private void onCertifyDismissed(Activity activity, DialogInterface dialogInterface) {
        dismissCertifyDialog(activity);
    }

    private void onRealPersonDismissed(Activity activity, DialogInterface dialogInterface) {
        dismissRealPersonDialog(activity);
    }

    /**
     * Activities that are not LifecycleOwners get no observer, so their dialogs leave the maps
     * only when dismissed.
     */
    private void releaseOnDestroy(Activity activity, Runnable release) {
        if (activity instanceof LifecycleOwner) {
            ((LifecycleOwner) activity).getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    release.run();
                }
            });
        }
    }

}
