/*
 * Decides what happens when the user presses back: depending on the signed-in user's gender value,
 * VIP config, chat history, coin balance and a remote random-match lookup, it either shows one of
 * several exit dialogs or sends the task to the background. onBackPressed is the single entry
 * point. It branches synchronously when the user is missing or has gender value 2 or 0, and
 * otherwise starts an asynchronous match lookup whose success and error callbacks pick the dialog.
 * Each show*Exit method builds a dialog, wires its buttons to navigation or moveTaskToBack, and
 * shows it. The singleton holds one piece of shared state, the time of the last back press, which
 * the double-press exit reads and writes.
 */
package com.evdarex.sliao.util;

import app.call.RechargeGuard;

import android.app.Activity;

import androidx.activity.ComponentActivity;

import app.beans.ChatMessageInfo;

import com.lsx.siyu.R;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.http.modules.business.peltelor.im.call.beans.RandomVideoMatchUserBean;
import com.evdarex.sliao.ui.main.ExitDiscountRechargeDialog;
import com.evdarex.sliao.ui.main.ExitFirstRechargeDialog;
import com.evdarex.sliao.ui.main.ExitIntimacyDialog;
import com.evdarex.sliao.ui.main.ExitTaskDialog;
import com.evdarex.sliao.ui.main.ExitUnreadDialog;
import com.evdarex.sliao.ui.main.ExitUserDialog;

import errors.ErrorConsumer;

import java.util.concurrent.TimeUnit;

import app.config.ActivityNavigator;

import io.reactivex.Single;

import app.peltelor.repository.SelfRepository;
import app.peltelor.repository.UserListBuilder;

import schedulers.SchedulerProvider;

import com.uber.autodispose.AutoDispose;

import locator.ServiceLocator;

import app.banner.TaskGroups;

public class BackPressExitHandler {

    /**
     * Lazily created shared instance, so the same object and the same lastBackPressTime serve
     * every activity that calls getInstance.
     */
    public static BackPressExitHandler sInstance;
    /**
     * Epoch milliseconds of the last press that showed the exit toast; starting at 0 means the
     * first press shows the toast.
     */
    public long lastBackPressTime = 0;

    public static BackPressExitHandler getInstance() {
        if (sInstance == null) {
            sInstance = new BackPressExitHandler();
        }
        return sInstance;
    }

    public void onBackPressed(ComponentActivity activity) {
        TUser selfUser = SelfRepository.getInstance().getSelfUser();
        // With no user or gender value 2, all dialogs are skipped and the task goes to the
        // background at once; passing true lets moveTaskToBack work even when this activity is not
        // the task root.
        if (selfUser == null || selfUser.getGender() == 2) {
            activity.moveTaskToBack(true);
            return;
        }

        if (selfUser.getGender() == 0) {
            TaskGroups vipConfig = UserListBuilder.initInstance().getVipConfig();
            // When allTypeTwo holds for the VIP config, three cases are tried in order, and each
            // returns as soon as it fires.
            if (WithdrawCalculator.allTypeTwo(vipConfig)) {
                // First case: any history message whose sender is charged leads to the intimacy
                // dialog.
                boolean hasTaskHello = false;
                for (ChatMessageInfo message : UserListBuilder.initInstance().getHistoryMessages()) {
                    if (message.getSender() != null && message.getSender().getUser().getIsCharged()) {
                        hasTaskHello = true;
                        break;
                    }
                }
                if (hasTaskHello) {
                    showIntimacyExit(activity);
                    return;
                }
                // Second case: the first message of positive type from a sender with gender value
                // 1 gives the user id for the unread dialog.
                Long femaleId = null;
                for (ChatMessageInfo message : UserListBuilder.initInstance().getAllMessages()) {
                    if (message.getSender() != null
                        && message.getSender().getUser().getGender() == 1
                        && message.getType() > 0) {
                        femaleId = message.getSender().getUser().getUserId();
                        break;
                    }
                }
                if (femaleId != null) {
                    showUnreadExit(activity, femaleId);
                    return;
                }

                // Third case: nothing matched, so fall back to the two-press exit.
                exitOnDoubleBack(activity);
            } else {
                // Otherwise the first element of the pair from calculateWithdrawAmounts is passed
                // to the task dialog as its amount.
                double taskAmount = WithdrawCalculator.calculateWithdrawAmounts(vipConfig).first;
                showTaskExit(activity, taskAmount);
            }
            return;
        }

        // With more than 50 coins, a random match user is requested and the request gives up after
        // 300 ms. A timeout, a null user id (see extractUserId) or a balance of 50 or less all
        // reach onMatchUserError, so the fallback dialogs cover every failure.
        Single<Long> randomUserPromise = SelfRepository.getInstance().getSelfCoin() > 50
            ? UserListBuilder.initInstance().getRandomVideoMatchUser()
            .timeout(300, TimeUnit.MILLISECONDS)
            .map(BackPressExitHandler::extractUserId)
            : Single.error(new Exception());
        // The lookup runs on the IO scheduler and its callbacks run on the main thread, where
        // dialogs can be shown. AutoDispose ties the subscription to the activity lifecycle, so no
        // dialog is raised after the activity's scope has ended.
        randomUserPromise.subscribeOn(SchedulerProvider.io())
            .observeOn(SchedulerProvider.mainThread())
            .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activity)))
            .subscribe(userId -> showMatchUserDialog(activity, userId),
                error -> onMatchUserError(activity, selfUser, error));
    }

    /**
     * Turns a match bean into its user id. It throws when the id is null, so an empty match
     * becomes an error instead of a dialog for a missing user.
     */
    public static Long extractUserId(RandomVideoMatchUserBean bean) throws Exception {
        if (bean.getUserId() == null) {
            throw new Exception();
        }
        return bean.getUserId();
    }

    /**
     * Success path of the match lookup, using dialog type 0, the random-match variant.
     */
    private void showMatchUserDialog(ComponentActivity activity, Long userId) throws Exception {
        showUserExit(activity, 0, userId);
    }

    /**
     * Fallback after a failed or skipped match. When there are unread messages, the first message
     * of positive type from a sender with gender value 0 gives a partner for dialog type 1.
     * Without such a partner, non-VIP users get a recharge dialog: the discount one if they have
     * charged before, the first-recharge one if not. VIP users fall through to the two-press exit.
     */
    private void onMatchUserError(ComponentActivity activity, TUser selfUser, Throwable error) throws Exception {
        Long partnerId = null;
        if (UserListBuilder.initInstance().getUnreadCount() > 0) {
            for (ChatMessageInfo message : UserListBuilder.initInstance().getAllMessages()) {
                if (message.getType() > 0 && message.getSender() != null
                    && message.getSender().getUser().getGender() == 0) {
                    partnerId = message.getSender().getUser().getUserId();
                    break;
                }
            }
        }
        if (partnerId != null) {
            showUserExit(activity, 1, partnerId);
        } else if (!SelfRepository.getInstance().isVip()) {
            if (selfUser.getIsCharged()) {
                showDiscountRechargeExit(activity);
            } else {
                showFirstRechargeExit(activity);
            }
        } else {
            exitOnDoubleBack(activity);
        }
    }

    public final void exitOnDoubleBack(Activity activity) {
        long currentTimeMillis = System.currentTimeMillis();
        // Two-press exit with a 2000 ms window. Example: a press at 10,000 ms shows the toast and
        // records 10,000. A press at 11,500 ms is 1,500 ms later, so the task goes to the back; a
        // press at 12,500 ms would instead show the toast again and restart the window.
        if (currentTimeMillis - lastBackPressTime > 2000L) {
            lastBackPressTime = currentTimeMillis;
            ServiceLocator.get(ErrorConsumer.class).showToast(R.string.app_login_again_back);
        } else {
            activity.moveTaskToBack(true);
        }
    }

    /**
     * dialogType 0 is the random-match case and starts a video call through CallHelper; any other value
     * opens the existing private chat.
     */
    public final void showUserExit(ComponentActivity activity, int dialogType, long userId) {
        ExitUserDialog exitUserDialog = new ExitUserDialog(activity, dialogType, userId);
        // Confirm acts on the same userId the dialog was built with, and cancel backgrounds the
        // task. An avatar tap opens the user's home page and leaves the dialog open.
        exitUserDialog.setListener(new ExitUserDialog.UserDialogListener() {
            @Override
            public void onConfirm(ExitUserDialog dialog) {
                dialog.dismiss();
                if (dialogType == 0) {
                    CallHelper.getInstance().startCall(activity, activity, userId, 2, null);
                } else {
                    ActivityNavigator.getInstance().openPrivateChat(activity, userId, false);
                }
            }

            @Override
            public void onCancel(ExitUserDialog dialog) {
                dialog.dismiss();
                activity.moveTaskToBack(true);
            }

            @Override
            public void onAvatarClick(ExitUserDialog dialog) {
                ActivityNavigator.getInstance().openUserHome(activity, userId);
            }
        });
        exitUserDialog.show();
    }

    public final void showUnreadExit(Activity activity, long userId) {
        // Same three-button pattern as showUserExit, but confirm always opens the private chat
        // with userId.
        ExitUnreadDialog exitUnreadDialog = new ExitUnreadDialog(activity, userId);
        exitUnreadDialog.setListener(new ExitUnreadDialog.UnreadDialogListener() {
            @Override
            public void onCancel(ExitUnreadDialog dialog) {
                dialog.dismiss();
                activity.moveTaskToBack(true);
            }

            @Override
            public void onConfirm(ExitUnreadDialog dialog) {
                dialog.dismiss();
                ActivityNavigator.getInstance().openPrivateChat(activity, userId, false);
            }

            @Override
            public void onAvatarClick(ExitUnreadDialog dialog) {
                ActivityNavigator.getInstance().openUserHome(activity, userId);
            }
        });
        exitUnreadDialog.show();
    }

    public final void showTaskExit(Activity activity, double taskAmount) {
        // taskAmount is passed straight to the dialog. Confirm opens the user task screen and
        // cancel backgrounds the task.
        ExitTaskDialog exitTaskDialog = new ExitTaskDialog(activity, taskAmount);
        exitTaskDialog.setListener(new ExitTaskDialog.TaskDialogListener() {
            @Override
            public void onCancel(ExitTaskDialog dialog) {
                dialog.dismiss();
                activity.moveTaskToBack(true);
            }

            @Override
            public void onConfirm(ExitTaskDialog dialog) {
                dialog.dismiss();
                ActivityNavigator.getInstance().openUserTask(activity);
            }
        });
        exitTaskDialog.show();
    }

    public final void showIntimacyExit(Activity activity) {
        ExitIntimacyDialog exitIntimacyDialog = new ExitIntimacyDialog(activity);
        // Confirm opens the main screen through openMainWithTabAndSub with arguments 2 and 1;
        // cancel backgrounds the task.
        exitIntimacyDialog.setListener(new ExitIntimacyDialog.Listener() {
            @Override
            public void onConfirm(ExitIntimacyDialog dialog) {
                dialog.dismiss();
                ActivityNavigator.getInstance().openMainWithTabAndSub(activity, 2, 1);
            }

            @Override
            public void onCancel(ExitIntimacyDialog dialog) {
                dialog.dismiss();
                activity.moveTaskToBack(true);
            }
        });
        exitIntimacyDialog.show();
    }

    public final void showDiscountRechargeExit(ComponentActivity activity) {
        ExitDiscountRechargeDialog exitDiscountRechargeDialog = new ExitDiscountRechargeDialog(activity);
        // Confirm hands over to RechargeGuard's discount dialog with a null argument; cancel
        // backgrounds the task.
        exitDiscountRechargeDialog.setListener(new ExitDiscountRechargeDialog.Listener() {
            @Override
            public void onConfirm(ExitDiscountRechargeDialog dialog) {
                dialog.dismiss();
                RechargeGuard.getInstance().showDiscountDialog(null);
            }

            @Override
            public void onCancel(ExitDiscountRechargeDialog dialog) {
                dialog.dismiss();
                activity.moveTaskToBack(true);
            }
        });
        exitDiscountRechargeDialog.show();
    }

    public final void showFirstRechargeExit(ComponentActivity activity) {
        ExitFirstRechargeDialog exitFirstRechargeDialog = new ExitFirstRechargeDialog(activity);
        // Unlike the other exit dialogs here, confirm backgrounds the task while cancel opens
        // RechargeGuard's recharge dialog with a null argument.
        exitFirstRechargeDialog.setListener(new ExitFirstRechargeDialog.Listener() {
            @Override
            public void onConfirm(ExitFirstRechargeDialog dialog) {
                dialog.dismiss();
                activity.moveTaskToBack(true);
            }

            @Override
            public void onCancel(ExitFirstRechargeDialog dialog) {
                dialog.dismiss();
                RechargeGuard.getInstance().showRechargeDialog(null);
            }
        });
        exitFirstRechargeDialog.show();
    }
}
