/*
 * Keeps one ongoing notification for the highest-priority active state reported over several event
 * buses, and hands it to LantaRenService only while the app is in the background. Each @Subscribe
 * handler builds a Notification and calls addNotice or removeNotice with a fixed type number, and
 * that type also serves as the priority, so 5 outranks 0. addNotice and removeNotice keep
 * pendingIds sorted and noticesById in step. When the last id changes, they call showNotice or
 * clearCurrentNotice. The app-status listener then stops the service on foreground and restarts it
 * with currentNotice on background.
 */
package app.call;

import android.app.Activity;
import android.app.Notification;
import android.content.Intent;
import android.os.Build;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.Utils;
import com.lsx.siyu.R;
import com.evdarex.sliao.LantaRenService;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import app.beans.Stats;
import app.beans.TimeWindow;

import app.event.BooleanHolder;
import app.event.IndexedValue;
import app.event.IntCode;
import app.event.IntCodeB;
import app.event.IntKey;
import app.event.IntValueC;
import app.event.IntValueD;
import app.event.IntWrapper;
import event.VoiceRoomJoinedEvent;

import app.peltelor.repository.CallManager;
import app.peltelor.repository.MatchCallManager;
import app.peltelor.repository.PelteLorCallManager;
import app.peltelor.repository.MqttSessionManager;
import app.peltelor.repository.SelfRepository;
import app.peltelor.repository.UserListBuilder;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CallNotificationManager {

    /**
     * Created lazily by getInstance and null until the first call.
     */
    public static CallNotificationManager instance;

    /**
     * Holds one Notice per type, always for the same ids as pendingIds, because addNotice and
     * removeNotice update both together.
     */
    public final Map<Integer, Notice> noticesById = new HashMap<>();
    // 按类型升序排列，最后一个为当前显示的通知
    public final List<Integer> pendingIds = new LinkedList<>();

    /**
     * The notice the service shows while in the background; it is null before any notice and after
     * the last one is removed, and the app-status listener checks it before touching the service.
     */
    public Notice currentNotice;

    /**
     * The first call runs the constructor, which also subscribes the new instance to all six
     * buses.
     */
    public static CallNotificationManager getInstance() {
        if (instance == null) {
            instance = new CallNotificationManager();
        }
        return instance;
    }

    public CallNotificationManager() {
        // With these callbacks the service runs only while the app is hidden and a notice exists.
        AppUtils.registerAppStatusChangedListener(new Utils.OnAppStatusChangedListener() {
            @Override
            public void onForeground(Activity activity) {
                if (currentNotice != null) {
                    // A visible app needs no service notification, so the service stops while the
                    // notice stays queued for the next switch to the background.
                    stopVoiceService();
                }
            }

            @Override
            public void onBackground(Activity activity) {
                if (currentNotice != null) {
                    launchService(currentNotice.getNotification());
                }
            }
        });

        // The @Subscribe methods below receive their events from these buses on the main thread.
        MqttSessionManager.getInstance().getBus().register(this);
        UserListBuilder.initInstance().getBus().register(this);
        SelfRepository.getInstance().getBus().register(this);
        PelteLorCallManager.getInstance().getBus().register(this);
        MatchCallManager.getInstance().getBus().register(this);
        CallManager.getInstance().getBus().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogin(IntValueC event) {
        // Type 0 is added only when the user list cache is empty; otherwise this event leaves the
        // queue unchanged.
        if (UserListBuilder.initInstance().isCacheEmpty()) {
            Notification notification = NotificationChannelManager.getInstance()
                    .buildLocalNotification(Utils.getApp(),
                            "calling",
                            null,
                            Utils.getApp().getString(R.string.app_notification_body_running),
                            true);

            addNotice(new Notice(0, notification));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogout(IndexedValue event) {
        // Type 0 is also removed by onAlwaysServiceOpenedChanged with a false value.
        removeNotice(0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLantaRenJoined(VoiceRoomJoinedEvent event) {
        Notification notification = NotificationChannelManager.getInstance()
                .buildLocalNotification(Utils.getApp(),
                        "calling",
                        null,
                        Utils.getApp().getString(R.string.app_notification_body_voice_room),
                        true);

        // Type 1 ranks above type 0 and below every type from 2 up.
        addNotice(new Notice(1, notification));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLantaRenLeaved(IntWrapper event) {
        removeNotice(1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAlwaysServiceOpenedChanged(BooleanHolder event) {
        // A false value always removes type 0, while true re-adds it only for a logged-in user, so
        // switching it on while logged out adds nothing.
        if (!event.getValue()) {
            removeNotice(0);
        } else {
            if (SelfRepository.getInstance().isLoggedIn()) {
                Notification notification = NotificationChannelManager.getInstance()
                        .buildLocalNotification(Utils.getApp(),
                                "calling",
                                null,
                                Utils.getApp().getString(R.string.app_notification_body_running),
                                true);

                addNotice(new Notice(0, notification));
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPelteLorMatchStateChanged(IntValueD event) {
        // Only values 0 and 1 are handled; any other value leaves the queue unchanged.
        switch (event.getValue()) {
            case 0: {
                removeNotice(3);
                break;
            }
            case 1: {
                // A getCount() of 1 selects the voice text and any other count the video text;
                // getPendingCall() must not return null when value 1 arrives.
                Stats stats = MatchCallManager.getInstance().getPendingCall();
                Notification notification = NotificationChannelManager.getInstance()
                        .buildLocalNotification(Utils.getApp(),
                                "calling",
                                null,
                                Utils.getApp().getString(stats.getCount() == 1 ?
                                        R.string.app_notification_body_voice_matching :
                                        R.string.app_notification_body_video_matching),
                                true);

                addNotice(new Notice(3, notification));
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPelteLorCallLantaRenStateChanged(IntCodeB event) {
        // Codes 1 and 2 both add type 4; adding a type that is already pending only replaces its
        // Notice.
        switch (event.getCode()) {
            case 0: {
                removeNotice(4);
                break;
            }
            case 1:
            case 2: {
                Notification notification = NotificationChannelManager.getInstance()
                        .buildLocalNotification(Utils.getApp(),
                                "calling",
                                null,
                                Utils.getApp().getString(R.string.app_notification_body_voice_calling),
                                true);

                addNotice(new Notice(4, notification));
                break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPelteLorCallVideoRoomStateChanged(IntCode event) {
        // Type 5 is the highest type, so while pending it hides every other notice.
        switch (event.getCode()) {
            case 0: {
                removeNotice(5);
                break;
            }
            case 1:
            case 2: {
                Notification notification = NotificationChannelManager.getInstance()
                        .buildLocalNotification(Utils.getApp(),
                                "calling",
                                null,
                                Utils.getApp().getString(R.string.app_notification_body_video_calling),
                                true);

                addNotice(new Notice(5, notification));
                break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPelteLorCallStateChanged(IntKey event) {
        switch (event.getKey()) {
            case 0: {
                removeNotice(2);
                break;
            }
            case 1: {
                // getCurrentCall() is read as the event arrives and must not be null for key 1; a
                // getMinValue() of 1 selects the voice text, anything else the video text.
                TimeWindow window = PelteLorCallManager.getInstance().getCurrentCall();
                Notification notification = NotificationChannelManager.getInstance()
                        .buildLocalNotification(Utils.getApp(),
                                "calling",
                                null,
                                Utils.getApp().getString(window.getMinValue() == 1 ?
                                        R.string.app_notification_body_voice_calling :
                                        R.string.app_notification_body_video_calling),
                                true);

                addNotice(new Notice(2, notification));
                break;
            }
        }
    }

    /**
     * Passes the notification to the service through its bundle; both callers reach here only when
     * the app is not in front.
     */
    public final void launchService(Notification notification) {
        Intent intent = createServiceIntent();
        intent.putExtras(LantaRenService.createNotificationBundle(notification));
        // From API 26 an app in the background starts its service with startForegroundService, and
        // earlier versions use startService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Utils.getApp().startForegroundService(intent);
        } else {
            Utils.getApp().startService(intent);
        }
    }

    public final void stopVoiceService() {
        Utils.getApp().stopService(createServiceIntent());
    }

    public final Intent createServiceIntent() {
        return new Intent(Utils.getApp(), LantaRenService.class);
    }

    /**
     * Stops the service whatever the app state, since no notice is left to show.
     */
    public final void clearCurrentNotice() {
        currentNotice = null;
        stopVoiceService();
    }

    /**
     * Removes one type, and if it was the shown one (last in pendingIds) shows the new last or
     * clears. Example: with [0,2,4], removing 2 gives [0,4] and nothing changes on screen, while
     * removing 4 gives [0,2] and shows type 2.
     */
    public final void removeNotice(int noticeType) {
        if (pendingIds.isEmpty()) {
            return;
        }

        // The int is boxed and matched by value; a type that is not pending gives -1 and the call
        // does nothing.
        int index = pendingIds.indexOf(noticeType);
        if (index == -1) {
            return;
        }
        // This must be computed before removal, because afterwards the last index points at
        // another id.
        boolean isCurrent = index == pendingIds.size() - 1;

        // remove(int) removes by position; passing the type here would remove the wrong element.
        pendingIds.remove(index);
        noticesById.remove(noticeType);

        if (isCurrent) {
            if (pendingIds.isEmpty()) {
                clearCurrentNotice();
            } else {
                showNotice(noticesById.get(pendingIds.get(pendingIds.size() - 1)));
            }
        }
    }

    /**
     * Inserts the type in ascending order, replaces any Notice of the same type and shows it only
     * if it ends up last. Example: with [0,3], adding 1 inserts at index 1 to give [0,1,3], and
     * since 3 is still last nothing new shows; adding 4 appends to give [0,3,4] and shows type 4.
     */
    public final void addNotice(Notice notice) {
        boolean found = false;

        int size = pendingIds.size();
        for (int i = 0; i < size; i++) {
            int id = pendingIds.get(i);
            // An existing entry keeps its place; only the map entry below changes.
            if (id == notice.getCallType()) {
                found = true;
                break;
            }

            // 优先级排序
            if (id > notice.getCallType()) {
                // The first larger id marks the slot, keeping the list ascending with no
                // duplicates.
                pendingIds.add(i, notice.getCallType());
                found = true;
                break;
            }
        }

        if (!found) {
            pendingIds.add(notice.getCallType());
        }
        noticesById.put(notice.getCallType(), notice);

        // This is also true when the type already shown is added again, which refreshes its
        // notification.
        if (pendingIds.get(pendingIds.size() - 1) == notice.getCallType()) {
            showNotice(notice);
        }
    }

    /**
     * In the foreground no service starts here; onBackground later uses currentNotice.
     */
    public final void showNotice(Notice notice) {
        currentNotice = notice;
        if (!AppUtils.isAppForeground()) {
            launchService(notice.getNotification());
        }
    }

    /**
     * Pairs a type, which is both the queue key and the priority, with the Notification to post.
     */
    public static class Notice {
        public final int callType;
        public final Notification notification;

        public Notice(int callType, Notification notification) {
            this.callType = callType;
            this.notification = notification;
        }

        public int getCallType() {
            return callType;
        }

        public Notification getNotification() {
            return notification;
        }
    }
}
