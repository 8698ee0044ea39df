/*
 * After a payment-success event, fetches a result page when the next activity starts and shows it
 * in an ObtainGiftDialog. onPaySuccess only sets payPending. onActivityStarted consumes the flag
 * on the first started LifecycleOwner and runs loadMedalList, with results delivered on the main
 * thread. A successful response becomes the dialog, whose game button navigates using the page
 * offset.
 */
package app.call;

import modules.ModuleHub;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.evdarex.sliao.ui.widget.ObtainGiftDialog;

import com.uber.autodispose.AutoDispose;

import response.ApiResponse;

import app.beans.Paging;
import app.event.EmptyHolderH;
import app.peltelor.repository.UserListBuilder;

import errors.ErrorConsumer;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.config.ActivityNavigator;

import app.peltelor.repository.SelfRepository;

public class PaySuccessSubscriber implements Application.ActivityLifecycleCallbacks {
    public static PaySuccessSubscriber instance;
    /**
     * Several success events before the next start collapse into one flag and one request.
     */
    public boolean payPending;

    public PaySuccessSubscriber() {
        // 监听支付成功事件
        SelfRepository.getInstance().getEventBus().register(this);
    }

    public static PaySuccessSubscriber getInstance() {
        if (instance == null) {
            instance = new PaySuccessSubscriber();
        }
        return instance;
    }


    @Override
    public void onActivityStopped(Activity activity) {
    }

    private void onGiftResult(Activity activity, ApiResponse<Paging> response) throws Exception {
        // Unsuccessful responses are ignored silently; errors raised by the stream go to the
        // ErrorConsumer instead.
        if (!response.isSuccess()) {
            return;
        }
        Paging paging = response.getData();
        showObtainGiftDialog(activity, paging);
    }

    public final void showObtainGiftDialog(Activity activity, Paging paging) {
        ObtainGiftDialog dialog = new ObtainGiftDialog(activity, paging.getOffset(), paging.getLimit());
        dialog.setListener(new ObtainGiftDialog.OnGiftDialogListener() {
            @Override
            public void onGoToGame(ObtainGiftDialog dialog) {
                dialog.dismiss();
                // The dialog is dismissed before navigating, and the game screen gets the same
                // offset the dialog was built with.
                ActivityNavigator.getInstance().toGame(activity, false, paging.getOffset());
            }

            @Override
            public void onClose(ObtainGiftDialog dialog) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    // 支付成功后，在下一个启动的页面上查询并展示获得的礼物
    @Override
    public void onActivityStarted(Activity activity) {
        // Activities that are not LifecycleOwners leave payPending set, so the request waits for a
        // later start.
        if (activity instanceof LifecycleOwner) {
            LifecycleOwner owner = (LifecycleOwner) activity;
            if (payPending) {
                // Cleared before the request, so a failed or discarded request is not repeated on
                // the next start.
                payPending = false;
                // The subscription is disposed when this activity reaches ON_STOP, so a response
                // arriving after that shows no dialog.
                UserListBuilder.initInstance().loadMedalList().observeOn(schedulers.SchedulerProvider.mainThread()).as(
                        AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(owner, Lifecycle.Event.ON_STOP)))
                        .subscribe(response -> onGiftResult(activity, response),
                                ((ErrorConsumer) ModuleHub.ServiceLocator.get(ErrorConsumer.class))::handleError);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPaySuccess(EmptyHolderH event) {
        payPending = true;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
