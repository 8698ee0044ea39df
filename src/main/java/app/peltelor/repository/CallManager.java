/*
 * Holds the single active voice call and moves it through an integer state: 0 with no call, 1
 * while joining, 2 once joined, 3 while leaving. startCall and leaveRoomInternal drive these
 * changes, and setState posts each change on the event bus as an IntCodeB. Push messages reach
 * onResult, and session callbacks arrive because the class registers itself as a SessionController
 * listener. Both are checked against the stored call and are then either forwarded on the bus or
 * turned into a leave. The mic and camera methods act on the session controller and copy the
 * result into the stored call.
 */
package app.peltelor.repository;

import android.annotation.SuppressLint;
import android.util.Log;

import com.blankj.utilcode.util.Utils;
import com.evdarex.datacenter.notify.BaseNotify;
import com.evdarex.datacenter.notify.PelteLorCallConsumerNotEnoughMoneyNotify;
import com.evdarex.datacenter.notify.PelteLorCallConsumerWillNotEnoughMoneyNotify;
import com.evdarex.datacenter.notify.PelteLorCallCountStartedNotify;
import com.evdarex.datacenter.notify.PelteLorCallOtherCloseRoomNotify;
import com.evdarex.datacenter.notify.PelteLorCallOtherJoinRoomFailedNotify;
import com.evdarex.datacenter.notify.PelteLorCallRoomAdminCloseNotify;
import com.evdarex.datacenter.notify.PelteLorCallRoomClosedNotify;

import com.google.gson.Gson;

import java.util.List;

import locator.ServiceLocator;

import app.bootstrap2.AppInitializer;
import app.bootstrap2.SessionController;
import app.bootstrap2.SessionListenerKt;
import app.bootstrap2.ResourceIds;

import app.event.IndexedValue;
import app.event.StringPair;
import app.event.EmptyHolderE;
import app.event.IntCodeB;
import app.event.VoiceCallResult;

import app.permission.PermissionManager;
import api.call.CallApi;
import functions.ActionUtil;
import schedulers.SchedulerProvider;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.Single;

import app.beans.VoiceCallState;

public class CallManager extends BaseEventHub implements ResultListener, SessionController.SessionListener {
    public static final String TAG = "MvUphc";
    /**
     * Volatile so that the double-checked lock in getInstance never hands out a partly built
     * object.
     */
    public static volatile CallManager instance;
    /**
     * Set only after joining succeeds and cleared when a leave finishes, so null means there is no
     * joined call to act on.
     */
    public VoiceCallState call;
    /**
     * 0 idle, 1 joining, 2 joined, 3 leaving; change it through setState so that listeners on the
     * bus are told.
     */
    public int state = 0;

    /**
     * Registers on the push session's bus and as its listener, so onLogout and onResult receive
     * events as soon as the singleton exists.
     */
    public CallManager() {
        MqttSessionManager.getInstance().getBus().register(this);
        MqttSessionManager.getInstance().addListener(this);
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * building an instance.
     */
    public static CallManager getInstance() {
        if (instance == null) {
            synchronized (CallManager.class) {
                if (instance == null) {
                    instance = new CallManager();
                }
            }
        }
        return instance;
    }

    public Single<Boolean> turnOnMicAsync() {
        // Single.create is lazy, so nothing happens until subscription; with no stored call it
        // fails with the localized no-active-call message.
        return Single.create((callback) -> {
            if (call == null) {
                callback.onError(new Exception(Utils.getApp().getString(ResourceIds.noActiveCall)));
            } else {
                AppInitializer.getInstance().getConfig().unmute();
                call.setMuted(false);
                callback.onSuccess(true);
            }
        });
    }

    public Single<Boolean> turnOffMicAsync() {
        return Single.create((callback) -> {
            if (call == null) {
                callback.onError(new Exception(Utils.getApp().getString(ResourceIds.noActiveCall)));
            } else {
                AppInitializer.getInstance().getConfig().mute();
                call.setMuted(true);
                callback.onSuccess(true);
            }
        });
    }

    public Single<Boolean> turnOnCameraAsync() {
        // The speaking flag is set true here and false in turnOffCameraAsync and startCall, so
        // within this class it follows the camera.
        return Single.create((callback) -> {
            if (call == null) {
                callback.onError(new Exception(Utils.getApp().getString(ResourceIds.noActiveCall)));
            } else {
                AppInitializer.getInstance().getConfig().enableCamera();
                call.setSpeaking(true);
                callback.onSuccess(true);
            }
        });
    }

    public VoiceCallState getCall() {
        return this.call;
    }

    public int getState() {
        return this.state;
    }

    public Single<Boolean> startCall(VoiceCallState callParamData) {
        // state before the call starts joining, restored if joining fails
        int prevState = this.state;
        if (prevState != 0) {
            return Single.error(new Throwable("Wrong state: " + prevState));
        } else {
            // Set before any async work, so a second startCall made during the join is refused
            // with "Wrong state: 1".
            this.setState(1);
            return Single.just(true).subscribeOn(SchedulerProvider.io()).flatMap((aBoolean) -> {
                return ServiceLocator.get(PermissionManager.class).check("MICROPHONE", "CAMERA", "STORAGE");
            }).subscribeOn(SchedulerProvider.io()).flatMap((aBoolean) -> {
                // A call cannot start while RoomManager still holds a room.
                if (RoomManager.getInstance().getRoom() != null) {
                    throw new Error(Utils.getApp().getString(ResourceIds.alreadyInRoom));
                } else {
                    return AppInitializer.getInstance().getConfig().joinChannel(callParamData.getVoice().getToken(), callParamData.getVoice().getChannel());
                }
            }).subscribeOn(SchedulerProvider.io()).doOnError((throwable) -> {
                // Rolls back to 0 only if the state is still joining; if a leave has already moved
                // the state on, the leave's value stands.
                if (this.state == 1) {
                    this.setState(prevState);
                }

            }).map((aBoolean) -> {
                // A leave that runs during the join moves the state off 1, so a join that finishes
                // late is refused here instead of reviving the call.
                if (this.state != 1) {
                    throw new Exception("Wrong state: " + this.state);
                }
                SessionController config = AppInitializer.getInstance().getConfig();
                // Added only after a successful join; leaveRoomInternal removes it again.
                config.addSessionListener(this);
                config.unmute();
                config.disableCamera();
                callParamData.setMuted(false);
                callParamData.setSpeaking(false);
                this.call = callParamData;
                // A successful start therefore posts IntCodeB(1) and then IntCodeB(2).
                this.setState(2);
                return aBoolean;
            });
        }
    }

    public Single<Boolean> leaveRoom() {
        // The user-driven leave, which also tells the server that the call has ended.
        return this.leaveRoomInternal(true);
    }

    @SuppressLint({"CheckResult"})
    public final Single<Boolean> leaveRoomInternal(boolean notifyServer) {
        if (this.state == 0) {
            // Leaving while already idle succeeds at once, so repeated leaves do not fail.
            return Single.just(true);
        } else if (this.state != 1 && this.state != 2) {
            // State 3 means a leave is already running, so a second one is refused.
            return Single.error(new Throwable("Wrong state: " + this.state));
        } else {
            int prevState = this.state;
            // Trace: 2→3→0 on success; if the session step fails, 3→2, so the call stays usable.
            this.setState(3);
            return AppInitializer.getInstance().getConfig().requestCameraSwitch().subscribeOn(SchedulerProvider.io()).doOnError((throwable) -> {
                this.setState(prevState);
            }).map((aBoolean) -> {
                if (notifyServer && this.call != null) {
                    // Copied to a local because this.call is cleared just below, before the async
                    // endCall response arrives.
                    VoiceCallState call = this.call;
                    // Fire and forget: local teardown does not wait for the server, and
                    // VoiceCallResult is posted only if endCall succeeds; failures are only
                    // logged.
                    CallApi.endCall(call.getCallId()).subscribeOn(SchedulerProvider.io()).subscribe((response) -> {
                        this.getBus().post(new VoiceCallResult(call));
                    }, (throwable) -> {
                        Log.e(TAG, "end exception", throwable);
                    });
                }

                // Stops session callbacks before the call is cleared, matching the
                // addSessionListener call made in startCall.
                AppInitializer.getInstance().getConfig().removeSessionListener(this);
                this.call = null;
                this.setState(0);
                return aBoolean;
            });
        }
    }

    public Single<Boolean> turnOffCameraAsync() {
        return Single.create((callback) -> {
            if (this.call == null) {
                callback.onError(new Exception(Utils.getApp().getString(ResourceIds.noActiveCall)));
            } else {
                AppInitializer.getInstance().getConfig().disableCamera();
                this.call.setSpeaking(false);
                callback.onSuccess(true);
            }
        });
    }

    public final void setState(int state) {
        // Posts only on a real change, so for example setState(0) while already idle sends
        // nothing.
        if (this.state != state) {
            this.state = state;
            this.getBus().post(new IntCodeB(state));
        }

    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    @SuppressLint({"CheckResult"})
    public void onLogout(IndexedValue event) {
        this.leaveRoomInternal(false).subscribe(ActionUtil.emptyAction(), (throwable) -> {
            Log.e(TAG, "leaveRoomInternal exception", throwable);
        });
    }

    @Override
    @SuppressLint({"CheckResult"})
    public void onResult(int mt, StringPair payload) {
        String data;
        BaseNotify notify;
        switch (mt) {
            case 7003:
                data = payload.getSecond();
                notify = (BaseNotify) (new Gson()).fromJson(data, PelteLorCallCountStartedNotify.class);
                // Comparison with == here means a stale notify for an earlier call is dropped.
                if (this.call != null && this.call.getCallId() == ((PelteLorCallCountStartedNotify.PelteLorCallCountStartedData) notify.getData()).getCallId()) {
                    // Copies the notify's time into the call's user ID field before forwarding it.
                    this.call.setUserId(notify.getTime());
                    this.getBus().post(notify);
                }
                break;
            case 7004:
                data = payload.getSecond();
                notify = (BaseNotify) (new Gson()).fromJson(data, PelteLorCallConsumerWillNotEnoughMoneyNotify.class);
                if (this.call != null && this.call.getCallId() == ((PelteLorCallConsumerWillNotEnoughMoneyNotify.PelteLorCallConsumerWillNotEnoughMoneyData) notify.getData()).getCallId()) {
                    this.getBus().post(notify);
                }
                break;
            case 7005:
                data = payload.getSecond();
                notify = (BaseNotify) (new Gson()).fromJson(data, PelteLorCallRoomClosedNotify.class);
                // Unlike the other types, room-closed is posted whatever its call ID, so listeners
                // see it even with no active call.
                this.getBus().post(notify);
                // The local leave happens only for the matching call, and without a server notice
                // because the room is already closed.
                if (this.call != null && this.call.getCallId() == ((PelteLorCallRoomClosedNotify.PelteLorCallRoomClosedData) notify.getData()).getCallId()) {
                    this.leaveRoomInternal(false).subscribe(ActionUtil.emptyAction(), (throwable) -> {
                        Log.e(TAG, "leaveRoomInternal exception", throwable);
                    });
                }
                break;
            case 7006:
                data = payload.getSecond();
                notify = (BaseNotify) (new Gson()).fromJson(data, PelteLorCallOtherJoinRoomFailedNotify.class);
                if (this.call != null && this.call.getCallId() == ((PelteLorCallOtherJoinRoomFailedNotify.PelteLorCallOtherJoinRoomFailedData) notify.getData()).getCallId()) {
                    this.getBus().post(notify);
                }
                break;
            case 7007:
                data = payload.getSecond();
                notify = (BaseNotify) (new Gson()).fromJson(data, PelteLorCallConsumerNotEnoughMoneyNotify.class);
                if (this.call != null && this.call.getCallId() == ((PelteLorCallConsumerNotEnoughMoneyNotify.PelteLorCallConsumerNotEnoughMoneyData) notify.getData()).getCallId()) {
                    this.getBus().post(notify);
                }
                break;
            case 7008:
                data = payload.getSecond();
                notify = (BaseNotify) (new Gson()).fromJson(data, PelteLorCallOtherCloseRoomNotify.class);
                if (this.call != null && this.call.getCallId() == ((PelteLorCallOtherCloseRoomNotify.PelteLorCallOtherCloseRoomData) notify.getData()).getCallId()) {
                    this.getBus().post(notify);
                }
                break;
            case 7010:
                data = payload.getSecond();
                notify = (BaseNotify) (new Gson()).fromJson(data, PelteLorCallRoomAdminCloseNotify.class);
                if (this.call != null && this.call.getCallId() == ((PelteLorCallRoomAdminCloseNotify.PelteLorCallRoomAdminCloseData) notify.getData()).getCallId()) {
                    this.getBus().post(notify);
                }
                break;
            default:
                // Any other message type is ignored.
                break;
        }

    }

    @Override
    @SuppressLint({"CheckResult"})
    public void onStatusChanged(int userId) {
        // A status change for the remote user ends the call locally; changes for other user IDs
        // are ignored.
        if (this.call != null && userId == this.call.getRemoteUserId()) {
            this.leaveRoomInternal(false).subscribe(ActionUtil.emptyAction(), (throwable) -> {
                Log.e(TAG, "leaveRoomInternal exception", throwable);
            });
        }

    }

    @Override
    public void onIdsChanged(List ids) {
        // Forwarded unchanged through the SessionListenerKt helpers, as are the connected,
        // disconnected, range and progress callbacks below.
        SessionListenerKt.sendIdsUpdate(this, ids);
    }

    @Override
    public void onConnected() {
        SessionListenerKt.sendConnected(this);
    }

    @Override
    public void onDisconnected() {
        SessionListenerKt.sendDisconnected(this);
    }

    @Override
    public void onError(int errorCode, int timestamp) {
        // Expects a stored call, because this.call is used without a null check; the call is
        // marked enabled and an EmptyHolderE is posted.
        this.call.setEnabled(true);
        this.getBus().post(new EmptyHolderE());
    }

    @Override
    public void onRangeChanged(int min, int max) {
        SessionListenerKt.sendRangeUpdate(this, min, max);
    }

    @Override
    public void onProgress(int prepared, int total) {
        SessionListenerKt.sendProgress(this, prepared, total);
    }

    @Override
    @SuppressLint({"CheckResult"})
    public void onReady() {
        // When the session reports it is ready and a call is still stored, the call is ended
        // locally without notifying the server.
        if (this.call != null) {
            this.leaveRoomInternal(false).subscribe(ActionUtil.emptyAction(), (throwable) -> {
                Log.e(TAG, "leaveRoomInternal exception", throwable);
            });
        }

    }

    // The bus its listeners register on, under the name they call.
    public org.greenrobot.eventbus.EventBus getSession() {
        return getEventBus();
    }
}
