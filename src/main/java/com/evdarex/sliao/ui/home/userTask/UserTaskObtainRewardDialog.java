/*
 * Shows a reward the user can claim and, on confirm, fetches the result and reports its type and
 * amount to a RewardListener. applyWindowAttributes binds the views and picks the background by
 * whether an amount text was given. claimReward picks one of two requests by claimImmediately and
 * keeps the subscription in disposable, which onStop disposes. A failed request goes to the shared
 * ErrorConsumer and cancels the dialog.
 */
package com.evdarex.sliao.ui.home.userTask;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lsx.siyu.R;
import com.evdarex.uikit.dialog.BaseDialog;

import app.banner.Measurement;
import app.peltelor.repository.UserListBuilder;

import locator.ServiceLocator;
import errors.ErrorConsumer;
import feedback.LoadingController;

import neg0.CountFormatter;

import schedulers.SchedulerProvider;

import io.reactivex.disposables.Disposable;

public class UserTaskObtainRewardDialog extends BaseDialog {

    public Button confirmButton;
    public TextView rewardNameView;
    public TextView rewardNumView;
    public ConstraintLayout rootLayout;

    /**
     * Task whose reward is fetched when claimImmediately is false; null makes claimReward report a
     * zero reward locally, without any request.
     */
    public final Long TaskId;
    public final String rewardName;
    public final String rewardNumText;
    /**
     * True sends fetchAuthStatus; false sends fetchFriendStatus with TaskId or, lacking one, makes
     * the local report. It is fixed per dialog, so every confirm takes the same path.
     */
    public final boolean claimImmediately;
    /**
     * Subscription of the latest request; null before the first one.
     */
    public Disposable disposable;
    /**
     * May be null; then successful results are dropped and only errors have an effect.
     */
    public RewardListener listener;


    public UserTaskObtainRewardDialog(Activity activity, boolean claimImmediately, String rewardName, String rewardNumText, Long taskId) {
        super(activity);
        this.claimImmediately = claimImmediately;
        this.rewardName = rewardName;
        this.rewardNumText = rewardNumText;
        this.TaskId = taskId;
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_dialog_user_task_obtain_reward;
    }

    @Override
    public void applyWindowAttributes(Bundle savedInstanceState) {
        super.applyWindowAttributes(savedInstanceState);
        rewardNameView = findViewById(R.id.tv_reward_name);
        confirmButton = findViewById(R.id.btn_confirm);
        rewardNumView = findViewById(R.id.tv_reward_num);
        rootLayout = findViewById(R.id.cl_root);

        confirmButton.setOnClickListener(this::onConfirmClick);


        // The format string's placeholder takes the reward name.
        String fmt = getContext().getString(R.string.app_dialog_user_task_obtain_reward_name);
        rewardNameView.setText(CountFormatter.formatLocalized(fmt, this.rewardName));
        rewardNumView.setText(this.rewardNumText);
        // Null or empty amount text hides the number and uses the second background; any other
        // text shows it with the first.
        if (TextUtils.isEmpty(this.rewardNumText)) {
            rewardNumView.setVisibility(View.GONE);
            rootLayout.setBackgroundResource(R.mipmap.app_user_red_gift_bag_bg2);
        } else {
            rewardNumView.setVisibility(View.VISIBLE);
            rootLayout.setBackgroundResource(R.mipmap.app_user_red_gift_bag_bg);
        }
    }

    public void onConfirmClick(View view) {
        claimReward(claimImmediately);
    }

    public final void claimReward(boolean claimImmediately) {
        // A disposed subscription, such as one ended by onStop, no longer blocks, so a later
        // confirm sends a fresh request.
        if (disposable != null && !disposable.isDisposed()) {
            return;
        }
        if (claimImmediately) {
            // The loading indicator is shown before subscribing and hidden by doFinally, which
            // runs on success, error or dispose.
            ServiceLocator.getService(LoadingController.class).show();
            // Keeping the subscription lets onStop dispose it so no callback reaches a stopped
            // dialog; a click while it is still running is ignored.
            disposable = UserListBuilder.initInstance()
                    .fetchAuthStatus()
                    .subscribeOn(SchedulerProvider.io())
                    .doFinally(() -> ServiceLocator.getService(LoadingController.class).hide())
                    .subscribe(this::onClaimSuccess, this::onClaimError);
        } else {
            if (this.TaskId != null) {
                ServiceLocator.getService(LoadingController.class).show();
                disposable = UserListBuilder.initInstance()
                        .fetchFriendStatus(this.TaskId)
                        .subscribeOn(SchedulerProvider.io())
                        .doFinally(() -> ServiceLocator.getService(LoadingController.class).hide())
                        .subscribe(this::onTaskClaimSuccess, this::onTaskClaimError);
            } else {
                // no task to claim on the server: report a fixed reward type with zero amount
                if (listener != null) {
                    listener.onReward(this, 1, 0);
                }
            }
        }
    }

    public void setListener(RewardListener listener) {
        this.listener = listener;
    }

    @Override
    public void onStop() {
        super.onStop();
        if (disposable != null) {
            // The field stays set after disposing, but it reports isDisposed, so the next
            // claimReward is not blocked.
            disposable.dispose();
        }
    }

    private void onClaimSuccess(Measurement measurement) throws Exception {
        if (listener != null) {
            listener.onReward(this, measurement.getIndex(), measurement.getValue());
        }
    }

    private void onClaimError(Throwable throwable) throws Exception {
        ServiceLocator.getService(ErrorConsumer.class).accept(throwable);
        // The error is handed on before the dialog is cancelled; the listener is not called.
        cancel();
    }

    private void onTaskClaimSuccess(Measurement measurement) throws Exception {
        if (listener != null) {
            listener.onReward(this, measurement.getIndex(), measurement.getValue());
        }
    }

    private void onTaskClaimError(Throwable throwable) throws Exception {
        ServiceLocator.getService(ErrorConsumer.class).accept(throwable);
        cancel();
    }

    /**
     * rewardType and reward come from the result's index and value, or are 1 and 0 when no task id
     * is set.
     */
    public interface RewardListener {
        void onReward(UserTaskObtainRewardDialog dialog, int rewardType, double reward);
    }
}
