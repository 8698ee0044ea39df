/*
 * Joins one world chat group through the Tencent IM SDK and hands out its room id as an RxJava
 * Single, so that concurrent callers share a single join. fetchRoomId returns the cached
 * joinedRoomId when it is set. Otherwise each subscriber's emitter is queued, and only the first
 * one starts a pipeline: load the hall config, join the group, then complete every queued emitter
 * with the same result. Login events start a join. Logout clears the cached id and disposes any
 * join in flight. The queue and pendingRequest are guarded by this instance's monitor.
 */
package chat;

import android.annotation.SuppressLint;
import android.util.Log;

import com.blankj.utilcode.util.Utils;
import com.lsx.siyu.R;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.evdarex.datacenter.http.modules.business.peltelor.hall.common.beans.ConfigBean;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import app.event.IndexedValue;
import app.event.IntValueC;
import app.download.error.DownloadException;
import app.error.CodedException;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleSource;

import schedulers.SchedulerProvider;

import io.reactivex.disposables.Disposable;

import app.peltelor.repository.MqttSessionManager;
import app.peltelor.repository.UserListBuilder;

import functions.ActionUtil;

public class WorldChatManager {
    public static final String LOG_TAG = "BjO47rTG";
    public static WorldChatManager instance;
    /**
     * Emitters waiting on the current join. takePendingCallbacks swaps in a new list rather than
     * clearing this one, so emitters queued during notification start a fresh join.
     */
    public List<SingleEmitter<String>> pendingCallbacks = new LinkedList<>();
    /**
     * Non-null while a join pipeline is running; addPendingCallback uses it so that only one
     * pipeline starts.
     */
    public Disposable pendingRequest;
    /**
     * Room id after a successful join; null before that and after logout.
     */
    public String joinedRoomId;

    /**
     * Registering here lets onLogin and onLogout receive events from the session manager's bus.
     */
    public WorldChatManager() {
        MqttSessionManager.getInstance().getEventBus().register(this);
    }

    /**
     * Lazily creates the shared instance on its first call.
     */
    public static WorldChatManager getInstance() {
        if (instance == null) {
            instance = new WorldChatManager();
        }
        return instance;
    }

    private void joinWorldChatRoom(ConfigBean config, SingleEmitter<String> callback) throws Exception {
        V2TIMManager.getInstance().joinGroup(config.getWorldChatRoom(), "", new V2TIMCallback() {
            @Override
            public void onError(int code, String desc) {
                // this error code is handled like a successful join
                if (code == 10013) {
                    joinedRoomId = config.getWorldChatRoom();
                    callback.onSuccess(joinedRoomId);
                } else {
                    // The SDK code and description travel inside CodedException to
                    // notifyPendingError.
                    callback.onError(new CodedException(code, desc));
                }
            }

            @Override
            public void onSuccess() {
                // Set before emitting, so a later fetchRoomId returns Single.just without queuing.
                joinedRoomId = config.getWorldChatRoom();
                callback.onSuccess(joinedRoomId);
            }
        });
    }

    /**
     * Turns the callback-based join into a Single; it is used as the flatMap step that runs after
     * the config arrives.
     */
    private SingleSource<String> createJoinRequest(ConfigBean config) throws Exception {
        return Single.<String>create(callback -> joinWorldChatRoom(config, callback))
                .subscribeOn(SchedulerProvider.io());
    }

    /**
     * Runs when the pipeline is disposed and fails each waiter with DownloadException code -1 and
     * the canceled string.
     */
    private void cancelPendingCallbacks() throws Exception {
        ArrayList<SingleEmitter<String>> callbacks = new ArrayList<>(takePendingCallbacks());
        for (SingleEmitter<String> callback : callbacks) {
            callback.onError(new DownloadException(-1, Utils.getApp().getString(R.string.datacenter_http_canceled)));
        }
    }

    /**
     * Hands back the waiters and clears pendingRequest in one locked step. For example, with three
     * emitters queued, those three are returned, and the next subscriber starts a new join.
     */
    private synchronized List<SingleEmitter<String>> takePendingCallbacks() {
        pendingRequest = null;
        List<SingleEmitter<String>> callbacks = pendingCallbacks;
        pendingCallbacks = new LinkedList<>();
        return callbacks;
    }

    private void notifyPendingSuccess(String roomId) throws Exception {
        ArrayList<SingleEmitter<String>> callbacks = new ArrayList<>(takePendingCallbacks());
        for (SingleEmitter<String> callback : callbacks) {
            callback.onSuccess(roomId);
        }
    }

    private void notifyPendingError(Throwable error) throws Exception {
        ArrayList<SingleEmitter<String>> callbacks = new ArrayList<>(takePendingCallbacks());
        for (SingleEmitter<String> callback : callbacks) {
            callback.onError(error);
        }
    }

    /**
     * Synchronized so that the add and the pendingRequest check-and-set cannot interleave with
     * takePendingCallbacks or onLogout.
     */
    private synchronized void addPendingCallback(SingleEmitter<String> callback) throws Exception {
        pendingCallbacks.add(callback);
        if (pendingRequest != null) {
            return;
        }
        pendingRequest = UserListBuilder.initInstance().getHallConfigOrFetch()
                .subscribeOn(SchedulerProvider.io())
                .flatMap(config -> createJoinRequest(config))
                .doOnDispose(() -> cancelPendingCallbacks())
                .subscribe(
                        roomId -> notifyPendingSuccess(roomId),
                        error -> notifyPendingError(error)
                );
    }

    public Single<String> fetchRoomId() {
        if (joinedRoomId != null) {
            return Single.just(joinedRoomId);
        }
        return Single.<String>create(callback -> addPendingCallback(callback))
                .subscribeOn(SchedulerProvider.io());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("CheckResult")
    public void onLogin(IntValueC event) {
        // Errors are only logged; the success value goes to the ActionUtil.mainThread() consumer.
        fetchRoomId().subscribe(
                ActionUtil.mainThread(),
                error -> logJoinError(error)
        );
    }

    public static void logJoinError(Throwable error) throws Exception {
        Log.e(LOG_TAG, "joinWorldChat exception", error);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogout(IndexedValue event) {
        // Cleared first, so a fetch after logout goes through a new join.
        joinedRoomId = null;
        Disposable request;
        // Reads and clears under the lock, then disposes outside it; disposal runs doOnDispose,
        // which fails the queued emitters.
        synchronized (this) {
            request = pendingRequest;
            pendingRequest = null;
        }
        if (request != null) {
            request.dispose();
        }
    }
}
