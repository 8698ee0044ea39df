/*
 * Obtains the OAID from the MDID SDK once and hands the result to every waiting subscriber.
 * observeOaid runs requestOaid on the main thread. When done is set it answers from the cached
 * result; otherwise it queues the emitter in pending and, for the first request only, starts a
 * three-second timer and the SDK. The SDK callback is posted back to the UI thread, so pending,
 * done and oaid are touched from that thread. Whichever of timeout, failed start or SDK answer
 * comes first settles all pending emitters through succeedAll or failAll.
 */
package app.device;

import android.os.CountDownTimer;
import android.text.TextUtils;

import app.download.error.DownloadException;
import app.registry.ResourceIds;

import com.blankj.utilcode.util.Utils;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IdSupplier;

import app.config.AppConfig;

import java.util.LinkedList;
import java.util.List;

import locator.ServiceLocator;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import schedulers.SchedulerProvider;

import com.blankj.utilcode.util.ThreadUtils;

public class OaidProvider {

    public boolean fetching = false;
    /**
     * Once true it stays true, so a success or a failure is reused for the life of the instance.
     */
    public boolean done = false;
    public String oaid = null;
    public final List<SingleEmitter<String>> pending = new LinkedList<>();

    public final void succeedAll(String value) {
        fetching = false;
        done = true;
        oaid = value;
        for (SingleEmitter<String> cb : pending) {
            cb.onSuccess(value);
        }
        pending.clear();
    }

    public final void failAll() {
        fetching = false;
        done = true;
        // One exception object is shared by every pending emitter.
        Throwable t = new DownloadException(1, Utils.getApp().getString(ResourceIds.layoutDialogCommon));
        for (SingleEmitter<String> cb : pending) {
            cb.onError(t);
        }
        pending.clear();
    }

    /**
     * When the cached id is empty, only onError is delivered, so the callback receives a single
     * call.
     */
    private void requestOaid(SingleEmitter cb) throws Exception {
        if (done) {
            if (TextUtils.isEmpty(oaid)) {
                cb.onError(new DownloadException(1, Utils.getApp().getString(ResourceIds.layoutDialogCommon)));
                return;
            }
            cb.onSuccess(oaid);
            return;
        }

        // Queued before the fetching check so that requests arriving while a fetch is in progress
        // are settled along with it.
        pending.add(cb);

        if (fetching) {
            return;
        }
        fetching = true;

        // Fails every pending request if the SDK has not answered within 3 seconds
        CountDownTimer killer = new CountDownTimer(3000L, 3000L) {
            @Override
            public void onTick(long ms) {
            }

            @Override
            public void onFinish() {
                onTimeout(OaidProvider.this);
            }
        };
        killer.start();

        // Registers the result callback; the timer is already running, so a callback that never
        // arrives still ends in failAll.
        int code = MdidSdkHelper.InitSdk(
                Utils.getApp(),
                true,
                (success, idSupplier) -> postOaidResult(killer, success, idSupplier)
        );

        // Any code other than 1008614 is treated as a failed start
        if (code != 1008614) {
            killer.cancel();
            failAll();
        }
    }

    public static void onTimeout(OaidProvider self) {
        self.failAll();
    }

    private void postOaidResult(CountDownTimer killer, boolean connected, IdSupplier supplier) {
        OaidProvider self = this;
        ThreadUtils.runOnUiThread(() -> self.handleOaidResult(killer, connected, supplier));
    }

    private void handleOaidResult(CountDownTimer killer, boolean connected, IdSupplier supplier) {
        // A result arriving after the timeout or a failed start has already settled the queue is
        // ignored.
        if (done) {
            return;
        }
        killer.cancel();
        if (!connected || supplier == null) {
            failAll();
            return;
        }
        String id = supplier.getOAID();
        if (TextUtils.isEmpty(id)) {
            failAll();
            return;
        }
        AppConfig cfg = ServiceLocator.get(AppConfig.class);
        if (null != cfg) {
            if (cfg.getOaidConfig().getOaid().isTreatZeroAsNull()) {
                // With the zero-as-null option on, an id made only of zeros and hyphens, such as
                // 00000000-0000-0000-0000-000000000000, is rejected as a failure.
                if (id.matches("[0-]+")) {
                    failAll();
                    return;
                }
            }
        }
        succeedAll(id);
    }

    public static OaidProvider instance;

    public static OaidProvider getInstance() {
        if (instance == null) {
            instance = new OaidProvider();
        }
        return instance;
    }

    public Single<String> observeOaid() {
        final OaidProvider self = this;
        // Runs on the main thread: the fetch's timeout timer needs a thread with a looper.
        return Single.<String>create(self::requestOaid)
                .subscribeOn(SchedulerProvider.mainThread());
    }
}
