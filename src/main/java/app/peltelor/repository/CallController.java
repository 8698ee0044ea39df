/*
 * Drives a single video call through a four-value state field (0 idle, 1 joining, 2 joined, 3
 * leaving) and relays call notifications to the event bus. joinRoom and leaveRoomInternal are the
 * only paths between those states: each checks the current value, moves to a transitional value at
 * once, then runs an RxJava chain whose success step moves it on and whose error step moves it
 * back. The joined VideoCallState is kept in session from join until leave, and nearly every
 * callback and notification handler acts only while it is non-null. Each state change is posted as
 * an IntCode through setState, and server messages from onResult are parsed by type code and
 * forwarded only when their call id equals session.getDuration().
 */
package app.peltelor.repository;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;

import com.blankj.utilcode.util.Utils;
import com.evdarex.datacenter.notify.PelteLorCallConsumerNotEnoughMoneyNotify;
import com.evdarex.datacenter.notify.PelteLorCallConsumerWillNotEnoughMoneyNotify;
import com.evdarex.datacenter.notify.PelteLorCallCountStartedNotify;
import com.evdarex.datacenter.notify.PelteLorCallOtherCloseRoomNotify;
import com.evdarex.datacenter.notify.PelteLorCallOtherJoinRoomFailedNotify;
import com.evdarex.datacenter.notify.PelteLorCallRoomAdminCloseNotify;
import com.evdarex.datacenter.notify.PelteLorCallRoomClosedNotify;
import com.evdarex.datacenter.notify.PelteLorCallRoomPornNotify;

import api.call.CallApi;

import app.beans.VideoCallState;

import app.bootstrap2.AppInitializer;
import app.bootstrap2.ResourceIds;
import app.bootstrap2.SessionController;
import app.bootstrap2.SessionListenerKt;

import app.event.ConfigResultB;
import app.event.EmptyHolderC;
import app.event.EmptyHolderD;
import app.event.IndexedValue;
import app.event.IntCode;
import app.event.StringPair;

import app.permission.Permission;
import app.permission.PermissionManager;

import functions.ActionUtil;

import com.google.gson.Gson;

import java.util.List;

import locator.ServiceLocator;

import response.ApiResponse;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleSource;

import schedulers.SchedulerProvider;

public class CallController extends BaseEventHub implements ResultListener, SessionController.SessionListener {
    public static final String TAG = "KfI";
    /**
     * Lazily created by getInstance; volatile so the double-checked locking there never hands out
     * a partly built object.
     */
    public static volatile CallController instance;

    // 0: 空闲, 1: 加入中, 2: 已加入, 3: 离开中
    public int state = 0;
    /**
     * Set only by onEnterRoomSuccess and cleared by onLeaveRoomSuccess, so it is non-null exactly
     * while a joined call has not yet been left.
     */
    public VideoCallState session;

    public CallController() {
        MqttSessionManager.getInstance().getBus().register(this);
        MqttSessionManager.getInstance().addListener(this);
    }

    public static CallController getInstance() {
        if (instance == null) {
            synchronized (CallController.class) {
                if (instance == null) {
                    instance = new CallController();
                }
            }
        }

        return instance;
    }

    /**
     * 开始通话
     *
     * @param session VideoCallState
     * @return Promise
     */
    public Single<Boolean> joinRoom(VideoCallState session) {
        // Only an idle controller may join; a second join while joining, joined or leaving fails
        // with the current value in the message, e.g. "Wrong state: 2".
        if (state != 0) {
            return Single.error(new Throwable("Wrong state: " + state));
        }

        // 加入房间：申请权限->检查是否已在房间->加入房间
        int oldState = state;
        // The state moves to 1 when this method is called, not when the returned Single is
        // subscribed; only the subscribed chain's callbacks move it on to 2 or back.
        setState(1);
        // Order is permissions, then the already-in-room check and the actual join, then the state
        // change to joined; an error from any step runs onEnterRoomError before reaching the
        // subscriber.
        return ServiceLocator.get(PermissionManager.class).request(new Permission("MICROPHONE", true),
                        new Permission("CAMERA", true),
                        new Permission("STORAGE", true))
                .subscribeOn(SchedulerProvider.io())
                .flatMap(aBoolean -> CallController.checkCallAllowed(session, aBoolean))
                .doOnError(throwable -> onEnterRoomError(oldState, throwable))
                .map(aBoolean -> onEnterRoomSuccess(session, aBoolean));
    }

    public Single<Boolean> leaveRoom() {
        return leaveRoomInternal(true);
    }

    /**
     * The permission result passed in is not examined; the call is refused only when RoomManager
     * still reports a room, otherwise the session's token and channel are handed to the session
     * controller's join.
     */
    public static SingleSource<Boolean> checkCallAllowed(VideoCallState session, Boolean aBoolean) throws Exception {
        if (RoomManager.getInstance().getRoom() != null) {
            throw new Error(Utils.getApp().getString(ResourceIds.resId2131822775));
        }

        return AppInitializer.getInstance().getConfig().joinRoom(session.getVideo().getToken(), session.getVideo().getChannel());
    }

    /**
     * The state is restored only if it is still 1; if a leave already moved it to 3 or 0 during
     * the join, that newer state is kept.
     */
    private void onEnterRoomError(int oldState, Throwable throwable) throws Exception {
        if (state == 1) {
            setState(oldState);
        }
    }

    /**
     * Fails if the state left 1 while the join was in flight, e.g. a leave that ran 1 -> 3 -> 0
     * makes this throw "Wrong state: 0" instead of marking the call joined.
     */
    private Boolean onEnterRoomSuccess(VideoCallState session, Boolean aBoolean) throws Exception {
        if (state != 1) {
            throw new Exception("Wrong state: " + state);
        }

        SessionController controller = AppInitializer.getInstance().getConfig();
        controller.addSessionListener(this);
        controller.enableCamera();
        controller.unmute();

        session.setMuted(false);
        this.session = session;
        setState(2);
        return aBoolean;
    }

    /**
     * With finish true the server is told the call ended; callers reacting to logout, remote
     * events or room closure pass false and only tear down locally.
     */
    @SuppressLint("CheckResult")
    public final Single<Boolean> leaveRoomInternal(boolean finish) {
        // Leaving when already idle succeeds at once with true, so repeated leaves are harmless;
        // leaving while a leave is in progress (state 3) is an error.
        if (state != 1 && state != 2) {
            return state == 0 ? Single.just(true) : Single.error(new Throwable("Wrong state: " + state));
        }

        int oldState = state;
        setState(3);
        // The session controller's requestCameraSwitch Single serves as the leave step here; its
        // success decides whether local teardown runs.
        return AppInitializer.getInstance().getConfig().requestCameraSwitch().subscribeOn(SchedulerProvider.io())
                .doOnError(throwable -> onLeaveRoomError(oldState, throwable))
                .map(aBoolean -> onLeaveRoomSuccess(finish, aBoolean));
    }

    /**
     * Unlike the join error path this restores unconditionally, e.g. a failed leave from state 2
     * returns the controller to 2 with the session still attached.
     */
    private void onLeaveRoomError(int oldState, Throwable throwable) throws Exception {
        // 离开房间失败，恢复之前的状态
        setState(oldState);
    }

    private Boolean onLeaveRoomSuccess(boolean finish, Boolean aBoolean) throws Exception {
        if (finish && this.session != null) {
            // The session is copied to a local because this.session is cleared a few steps later,
            // before the asynchronous endCall response arrives and posts ConfigResultB with it.
            VideoCallState session = this.session;
            CallApi.endCall(session.getDuration())
                    .subscribeOn(SchedulerProvider.io())
                    .subscribe(response -> postCallStarted(session, response), throwable -> logEndError(throwable));
        }

        // The listener is removed before the state reaches 0, so session callbacks stop arriving
        // once the controller reports idle.
        AppInitializer.getInstance().getConfig().removeSessionListener(this);
        session = null;
        setState(0);
        return aBoolean;
    }

    public static void logEndError(Throwable throwable) throws Exception {
        Log.e(TAG, "end exception", throwable);
    }

    private void postCallStarted(VideoCallState session, ApiResponse response) throws Exception {
        getBus().post(new ConfigResultB(session));
    }

    /**
     * Each of these Single.create wrappers runs its body on subscription and fails with the same
     * string resource when no session is attached.
     */
    public Single<Boolean> stopDetectAsync() {
        return Single.create(this::stopFaceDetect);
    }

    public static void logLogoutLeaveError(Throwable throwable) throws Exception {
        Log.e(TAG, "leaveRoomInternal exception", throwable);
    }

    public Single<Boolean> startCameraAsync() {
        return Single.create(this::startFaceDetect);
    }

    public static void logLeaveRoomError(Throwable throwable) throws Exception {
        Log.e(TAG, "leaveRoomInternal exception", throwable);
    }

    public static void logOtherLeaveError(Throwable throwable) throws Exception {
        Log.e(TAG, "leaveRoomInternal exception", throwable);
    }

    public Single<Boolean> closeCameraAsync() {
        return Single.create(this::closeCamera);
    }

    public static void logRoomClosedLeaveError(Throwable throwable) throws Exception {
        Log.e(TAG, "leaveRoomInternal exception", throwable);
    }

    /**
     * Turns the camera on through the controller and records the session as unmuted.
     */
    private void stopFaceDetect(SingleEmitter<Boolean> callback) throws Exception {
        if (session == null) {
            callback.onError(new Exception(Utils.getApp().getString(ResourceIds.resId2131822828)));
            return;
        }

        AppInitializer.getInstance().getConfig().enableCamera();
        session.setMuted(false);
        callback.onSuccess(true);
    }

    public void showPreview() {
        AppInitializer.getInstance().getConfig().startCapture2();
    }

    /**
     * Stops capture and records the session as muted, the inverse of stopFaceDetect.
     */
    private void startFaceDetect(SingleEmitter<Boolean> callback) throws Exception {
        if (session == null) {
            callback.onError(new Exception(Utils.getApp().getString(ResourceIds.resId2131822828)));
            return;
        }

        AppInitializer.getInstance().getConfig().stopCapture2();
        session.setMuted(true);
        callback.onSuccess(true);
    }

    /**
     * Releases the views attached by setVideoContainers; session state is left unchanged.
     */
    private void closeCamera(SingleEmitter<Boolean> callback) throws Exception {
        if (session == null) {
            callback.onError(new Exception(Utils.getApp().getString(ResourceIds.resId2131822828)));
            return;
        }

        AppInitializer.getInstance().getConfig().releaseViews();
        callback.onSuccess(true);
    }

    /**
     * These three methods return the session controller's Single directly, without any session or
     * state check.
     */
    public Single<Boolean> switchCameraAsync() {
        return AppInitializer.getInstance().getConfig().requestMicrophone();
    }

    public Single<Boolean> startDetectAsync() {
        return AppInitializer.getInstance().getConfig().checkPermission();
    }

    public Single<Boolean> requestPermissions() {
        return AppInitializer.getInstance().getConfig().requestScreenShare();
    }

    /**
     * Delivered on the main thread; logout tears the call down without reporting its end to the
     * server.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("CheckResult")
    public void onLogout(IndexedValue data) {
        leaveRoomInternal(false).subscribe(ActionUtil.mainThread(),
                throwable -> logLogoutLeaveError(throwable));
    }


    @SuppressLint("CheckResult")
    @Override
    public void onStatusChanged(int timestamp) {
        // Only a status change whose value equals the session's timestamp ends the call; other
        // values are ignored.
        if (session != null && timestamp == session.getTimestamp()) {
            leaveRoomInternal(false).subscribe(ActionUtil.mainThread(),
                    throwable -> logLeaveRoomError(throwable));
        }
    }

    /**
     * Forwarded unchanged to the Kotlin helpers, which receive this controller as the sender.
     */
    @Override
    public void onIdsChanged(List ids) {
        SessionListenerKt.sendIdsUpdate(this, ids);
    }

    @Override
    public void onRangeChanged(int seq, int i) {
        SessionListenerKt.sendRangeUpdate(this, seq, i);

    }

    @SuppressLint("CheckResult")
    @Override
    public void onConnected() {
        Log.d(TAG, "\u68c0\u6d4b\u5230\u4eba\u8138~~: ");
        // Marks the session hidden and reports to the server using the session's duration value as
        // the call identifier; nothing happens without a session.
        if (session != null) {
            session.setHidden(true);
            CallApi.detectCallFace(session.getDuration()).subscribe(ActionUtil.mainThread(),
                    throwable -> logDetectFaceError(throwable));
        }
    }

    public static void logDetectFaceError(Throwable throwable) throws Exception {
        Log.e(TAG, "detectFace exception", throwable);
    }

    @SuppressLint("CheckResult")
    @Override
    public void onDisconnected() {
        Log.d(TAG, "\u6ca1\u68c0\u6d4b\u4eba\u8138\u554a~~: ");
        // Reported with the same identifier as onConnected, but the session is not modified.
        if (session != null) {
            CallApi.reportNoFaceCall(session.getDuration()).subscribe(ActionUtil.mainThread(),
                    throwable -> logNoFaceError(throwable));
        }
    }

    /**
     * Posts an IntCode only on an actual change, so setting the same value twice produces one
     * event.
     */
    public final void setState(int state) {
        if (this.state == state) {
            return;
        }

        this.state = state;
        getBus().post(new IntCode(state));
    }

    public static void logNoFaceError(Throwable throwable) throws Exception {
        Log.e(TAG, "detectFace exception", throwable);
    }

    @Override
    public void onProgress(int i, int i1) {
        // 只在首次触发时通知
        if (session.isStarted()) {
            return;
        }

        session.setStarted(true);
        getBus().post(new EmptyHolderC());
    }

    @Override
    public void onError(int errorCode, int seq) {
        // Unlike onProgress, every error callback sets the flag and posts a new EmptyHolderD.
        session.setEnabled(true);
        getBus().post(new EmptyHolderD());
    }

    @SuppressLint("CheckResult")
    @Override
    public void onReady() {
        // Any ready callback while a session exists leaves the room locally, logging failures via
        // logOtherLeaveError.
        if (session != null) {
            leaveRoomInternal(false).subscribe(ActionUtil.mainThread(),
                    throwable -> logOtherLeaveError(throwable));
        }
    }

    /**
     * Passes the views straight to the session controller; closeCamera later releases them.
     */
    public void setVideoContainers(Activity activity, ViewGroup localView, ViewGroup remoteView,
                            ViewOutlineProvider provider) {
        AppInitializer.getInstance().getConfig().attachViews(activity, localView, remoteView, provider);
    }

    public VideoCallState getSession() {
        return session;
    }

    /**
     * Returns whatever the session controller's isMuted reports.
     */
    public boolean isCameraOpen() {
        return AppInitializer.getInstance().getConfig().isMuted();
    }

    public int getState() {
        return state;
    }

    public boolean isFaceDetecting() {
        return AppInitializer.getInstance().getConfig().isActive();
    }

    public void pauseCamera() {
        AppInitializer.getInstance().getConfig().enableBeauty();
    }

    public void resumeCamera() {
        AppInitializer.getInstance().getConfig().pauseSession();
    }

    @SuppressLint("CheckResult")
    @Override
    public void onResult(int type, StringPair data) {
        // The type code selects the class the JSON in data.getSecond() is parsed into; unlisted
        // codes are ignored and a new Gson is created for each message.
        switch (type) {
            case 7003:
                PelteLorCallCountStartedNotify started = (PelteLorCallCountStartedNotify) new Gson().fromJson(data.getSecond(),
                        PelteLorCallCountStartedNotify.class);

                // A count-started message for another call is dropped; for the current call its
                // time is stored through setUserId before the notification is posted.
                if (session != null && session.getDuration() == started.getData().getCallId()) {
                    session.setUserId(started.getTime());
                    getBus().post(started);
                }
                break;
            case 7005:
                PelteLorCallRoomClosedNotify closed = (PelteLorCallRoomClosedNotify) new Gson().fromJson(data.getSecond(),
                        PelteLorCallRoomClosedNotify.class);

                // Room-closed is posted for every call id, but the local leave runs only when the
                // id matches the current session.
                getBus().post(closed);
                if (session != null && session.getDuration() == closed.getData().getCallId()) {
                    leaveRoomInternal(false).subscribe(ActionUtil.mainThread(), throwable -> logRoomClosedLeaveError(throwable));
                }
                break;
            case 7007:
                PelteLorCallConsumerNotEnoughMoneyNotify enough = (PelteLorCallConsumerNotEnoughMoneyNotify) new Gson().fromJson(data.getSecond(),
                        PelteLorCallConsumerNotEnoughMoneyNotify.class);

                // From here on each case posts its notification only when its call id equals the
                // current session's, and changes no state itself.
                if (session != null && session.getDuration() == enough.getData().getCallId()) {
                    getBus().post(enough);
                }
                break;
            case 7004:
                PelteLorCallConsumerWillNotEnoughMoneyNotify billNotify = (PelteLorCallConsumerWillNotEnoughMoneyNotify) new Gson().fromJson(data.getSecond(),
                        PelteLorCallConsumerWillNotEnoughMoneyNotify.class);

                if (session != null && session.getDuration() == billNotify.getData().getCallId()) {
                    getBus().post(billNotify);
                }
                break;
            case 7008:
                PelteLorCallOtherCloseRoomNotify call = (PelteLorCallOtherCloseRoomNotify) new Gson().fromJson(data.getSecond(),
                        PelteLorCallOtherCloseRoomNotify.class);
                if (session != null && session.getDuration() == call.getData().getCallId()) {
                    getBus().post(call);
                }
                break;
            case 7006:
                PelteLorCallOtherJoinRoomFailedNotify failed = (PelteLorCallOtherJoinRoomFailedNotify) new Gson().fromJson(data.getSecond(),
                        PelteLorCallOtherJoinRoomFailedNotify.class);

                if (session != null && session.getDuration() == failed.getData().getCallId()) {
                    getBus().post(failed);
                }
                break;
            case 7009:
                PelteLorCallRoomPornNotify porn = (PelteLorCallRoomPornNotify) new Gson().fromJson(data.getSecond(),
                        PelteLorCallRoomPornNotify.class);

                if (session != null && session.getDuration() == porn.getData().getCallId()) {
                    getBus().post(porn);
                }
                break;
            case 7010:
                PelteLorCallRoomAdminCloseNotify admin = (PelteLorCallRoomAdminCloseNotify) new Gson().fromJson(data.getSecond(),
                        PelteLorCallRoomAdminCloseNotify.class);

                if (session != null && session.getDuration() == admin.getData().getCallId()) {
                    getBus().post(admin);
                }
                break;
        }
    }
}
