/*
 * Singleton that, once constructed, listens to MqttSessionManager both as a result listener (whose
 * callback does nothing) and as a bus subscriber. A logout event triggers leaveRoom with no room
 * data. leaveRoom runs the config's request on the io scheduler and then posts a
 * RoomMatchClosedEvent on this hub's bus, emitting true.
 */
package app.peltelor.repository;

import android.annotation.SuppressLint;
import android.util.Log;

import com.evdarex.datacenter.notify.RoomMatchRoomClosedNotify;

import neg0.TaskQueue;

import app.bootstrap2.AppInitializer;

import app.event.IndexedValue;
import app.event.RoomMatchClosedEvent;
import app.event.StringPair;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.Single;

import schedulers.SchedulerProvider;

import functions.ActionUtil;

public class RoomMatchCloser extends BaseEventHub implements ResultListener {
    public static final String TAG = "qN9vxD";
    public static volatile RoomMatchCloser instance = null;
    public final TaskQueue closeHelper = new TaskQueue();

    public RoomMatchCloser() {
        // Registering inside the constructor means each construction subscribes again, so
        // getInstance's double-checked lock on the volatile field keeps it to one registration.
        MqttSessionManager.getInstance().addListener(this);
        MqttSessionManager.getInstance().getBus().register(this);
    }

    public static RoomMatchCloser getInstance() {
        if (instance == null) {
            synchronized (RoomMatchCloser.class) {
                if (instance == null) {
                    instance = new RoomMatchCloser();
                }
            }
        }
        return instance;
    }

    @Override
    public void onResult(int rescode, StringPair sp) {
    }

    @SuppressLint("CheckResult")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogout(IndexedValue event) {
        // Passes null because logout carries no room-closed payload, so the posted event holds
        // null data. Errors are only logged.
        leaveRoom(null)
                .subscribe(ActionUtil.emptyConsumer(), RoomMatchCloser::logLeaveRoomError);
    }

    public static void logLeaveRoomError(Throwable throwable) throws Exception {
        Log.e(TAG, "leaveRoom exception", throwable);
    }

    public final Single<Boolean> leaveRoom(RoomMatchRoomClosedNotify.RoomMatchRoomClosedData roomClosedData) {
        // Leaves the RTC session first (SessionController's leave), then posts; the leave's result
        // itself is not used.
        return AppInitializer.getInstance()
                .getConfig()
                .requestCameraSwitch()
                .subscribeOn(SchedulerProvider.io())
                .map(confirmed -> this.handleClose(roomClosedData, confirmed));
    }

    private Boolean handleClose(RoomMatchRoomClosedNotify.RoomMatchRoomClosedData roomClosedData,
                                Boolean confirmed) throws Exception {
        // Posts whatever the value of confirmed is, and always emits TRUE.
        getBus().post(new RoomMatchClosedEvent(roomClosedData));
        return Boolean.TRUE;
    }
}
