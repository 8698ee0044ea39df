/*
 * Turns incoming IM messages and resolved system notices into sound, vibration or a system
 * notification, depending on whether the app is in the foreground and on the user's notification
 * switches. The constructor adds a conversation listener and registers on two event buses, so
 * creating the instance through getInstance is what starts all delivery. A message from someone
 * else goes through a shared throttle, then the sender's display name is resolved, then it splits:
 * a message with no group ID goes to notifyPrivateMessage, and a group message goes through a
 * receive-option lookup first. All pending name and group lookups live in one CompositeDisposable
 * that is replaced on logout.
 */
package app.call;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;

import app.display.VibratorHelper;

import app.common.util.ImKeys;
import app.download.error.DownloadException;
import app.event.IndexedValue;
import app.event.NamedTimeSpanEvent;
import app.im.ImMessageManager;
import app.peltelor.repository.MqttSessionManager;
import app.peltelor.repository.NotifyManager;
import app.peltelor.repository.UserRepository;
import app.push.OfflinePushManager;
import app.resources2.MessageApi;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.Utils;
import com.lsx.siyu.R;
import com.tencent.imsdk.v2.V2TIMGroupInfoResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.manager.beans.RangeStats;

import listener.ConversationListener;

import java.util.Collections;
import java.util.List;
import java.util.Set;

import neg0.Throttle;

import locator.ServiceLocator;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jsoup.Jsoup;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import schedulers.SchedulerProvider;

import app.services.AccountService;
import app.services.ImErrorSink;

import io.reactivex.disposables.CompositeDisposable;

public class MessageNotifier {
    public static MessageNotifier instance;
    public CompositeDisposable disposable = new CompositeDisposable();
    /**
     * Incoming IM messages and system notices both pass through this one throttle, built with
     * 1000, so they are limited together rather than separately.
     */
    public final Throttle throttle = new Throttle(1000L);

    public MessageNotifier() {
        MessageApi.addListener(new ConversationListener() {
            @SuppressLint("CheckResult")
            @Override
            public void onRecvNewMessage(V2TIMMessage msg) {
                // The isSelf check below keeps the user's own sent messages from notifying them.
                super.onRecvNewMessage(msg);
                if (!msg.isSelf()) {
                    throttle.runThrottled(() -> {
                        handleMessage(msg);
                    });
                }
            }

            private void handleMessage(V2TIMMessage msg) {
                // A message with an empty sender only has its logs uploaded and never produces a
                // notification.
                if (TextUtils.isEmpty(msg.getSender())) {
                    ServiceLocator.get(ImErrorSink.class).uploadMessageLogs(msg);
                } else {
                    Single<String> name;
                    if ("administrator".equals(msg.getSender())) {
                        name = Single.just(Utils.getApp().getString(R.string.app_notification_system));
                    } else {
                        // For other senders the IM ID is parsed into a numeric user ID, and the
                        // user is fetched on the IO scheduler to get a show name.
                        long userId = ImKeys.parseImUserId(msg.getSender());
                        name = UserRepository.getInstance().fetchUserWithFallback(userId)
                                .subscribeOn(SchedulerProvider.io())
                                .map(TUser::getShowName);
                    }
                    // Lookup failures are only printed, so a failed name lookup drops the
                    // notification.
                    disposable.add(name.subscribe(showName -> {
                        handleGroupMessage(msg, showName);
                    }, Throwable::printStackTrace));
                }
            }

            private void handleGroupMessage(V2TIMMessage msg, String name) throws Exception {
                // With no group ID the message is treated as one-to-one and goes through the
                // ratio-gated notifyPrivateMessage. If parsing the ID or notifying throws, it
                // falls back to notifyGroupMessage, which has no ratio gate.
                if (msg.getGroupID() == null) {
                    try {
                        long userId = ImKeys.parseImUserId(msg.getSender());
                        notifyPrivateMessage(userId, name, ImMessageManager.getInstance().getMessageSummary(msg).toString());
                    } catch (Exception e) {
                        notifyGroupMessage(name, ImMessageManager.getInstance().getMessageSummary(msg).toString());
                    }
                } else {
                    // Group messages wait for the group's receive option, and the flag it returns
                    // decides whether to notify at all.
                    disposable.add(groupRecvOpt(msg.getGroupID()).subscribeOn(SchedulerProvider.io())
                            .subscribe(r -> {
                                handlePrivateMessage(msg, name, r);
                            }, Throwable::printStackTrace));
                }
            }

            private void handlePrivateMessage(V2TIMMessage msg, String name, Boolean r) throws Exception {
                // A true flag (recvOpt equal to 2) suppresses the notification entirely; otherwise
                // notifyGroupMessage is called on both paths.
                if (!r) {
                    try {
                        long userId = ImKeys.parseImUserId(msg.getSender());
                        notifyGroupMessage(name, ImMessageManager.getInstance().getMessageSummary(msg).toString());
                    } catch (Exception e) {
                        notifyGroupMessage(name, ImMessageManager.getInstance().getMessageSummary(msg).toString());
                    }
                }
            }
        });
        NotifyManager.getInstance().getEventBus().register(this);
        MqttSessionManager.getInstance().getEventBus().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogout(IndexedValue event) {
        // A disposed CompositeDisposable disposes anything added to it later, so a fresh one is
        // needed or lookups after a re-login would be cancelled at once.
        disposable.dispose();
        disposable = new CompositeDisposable();
    }

    public static MessageNotifier getInstance() {
        // The instance is built lazily on the first call, and that first call is what starts
        // listening.
        if (instance == null) {
            instance = new MessageNotifier();
        }
        return instance;
    }

    public final Single<Boolean> groupRecvOpt(String groupId) {
        // Wraps the callback-based group info query in a Single and moves downstream work onto the
        // IO scheduler.
        return Single.<Boolean>create(l -> {
            fetchGroupRecvOpt(groupId, l);
        }).observeOn(SchedulerProvider.io());
    }

    private void fetchGroupRecvOpt(String groupId, SingleEmitter callback) throws Exception {
        V2TIMManager.getGroupManager().getGroupsInfo(Collections.singletonList(groupId), new V2TIMValueCallback<List<V2TIMGroupInfoResult>>() {
            @Override
            public void onSuccess(List<V2TIMGroupInfoResult> v2TIMGroupInfoResults) {
                // Only the first result is read, because exactly one group ID was requested.
                callback.onSuccess(v2TIMGroupInfoResults.get(0).getGroupInfo().getRecvOpt() == 2);
            }

            @Override
            public void onError(int code, String desc) {
                // An SDK error becomes a DownloadException with code 1 carrying the SDK
                // description, and the subscriber in handleGroupMessage only prints it.
                callback.onError(new DownloadException(1, desc));
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResolvedSystemNotifyAdded(NamedTimeSpanEvent event) {
        throttle.runThrottled(() -> notifySystemMessage(event));
    }

    private void notifySystemMessage(NamedTimeSpanEvent event) {
        // Jsoup parses the notice name as HTML and text() keeps only its visible text, so markup
        // never reaches the notification body.
        notifyGroupMessage(Utils.getApp().getString(R.string.app_message_notice),
                Jsoup.parse(event.getData().getName()).text());
    }

    public final void notifyPrivateMessage(long userId, String showName, String summary) {
        // In the foreground only sound and vibration are used. In the background, a system
        // notification is shown when the system switch is on and isOtherPushSupported is false.
        if (AppUtils.isAppForeground()) {
            Log.d("TAG", "新消息通知: " + summary);
            RangeStats rs = null;
            try {
                Set<Long> value = Collections.singleton(userId);
                // get(0) throws on an empty list, and like a failed lookup it is caught, leaving
                // rs null.
                List<RangeStats> list = UserRepository.getInstance()
                        .getRecordsNow(value, true);
                rs = list.get(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A missing record gives a ratio of 0. Sound and vibration need a ratio above 10, so
            // 10 itself stays silent while 10.5 can play the sound.
            double ratio;
            if (rs == null) {
                ratio = 0;
            } else {
                ratio = rs.getRatio();
            }
            if (NotifyManager.getInstance().isMessageNotifyOpen() && ratio > 10) {
                ServiceLocator.get(AccountService.class).playSound(R.raw.app_sound_message, false);
            }
            // Vibration is gated by isNotifySoundOpen, while the sound above is gated by
            // isMessageNotifyOpen.
            if (NotifyManager.getInstance().isNotifySoundOpen() && ratio > 10) {
                VibratorHelper.vibrate(new long[]{0, 300}, -1);
            }
        } else if (NotifyManager.getInstance().isSystemNotifyOpen() && !OfflinePushManager.getInstance().isOtherPushSupported()) {
            NotificationChannelManager.getInstance().showMessageNotification(showName, summary);
        }
    }

    public final void notifyGroupMessage(String showName, String summary) {
        // Same foreground and background split as notifyPrivateMessage, but with no ratio lookup,
        // so the two switches alone decide sound and vibration.
        if (AppUtils.isAppForeground()) {
            Log.d("TAG", "新消息通知: " + summary);
            if (NotifyManager.getInstance().isMessageNotifyOpen()) {
                ServiceLocator.get(AccountService.class).playSound(R.raw.app_sound_message, false);
            }
            if (NotifyManager.getInstance().isNotifySoundOpen()) {
                VibratorHelper.vibrate(new long[]{0, 300}, -1);
            }
        } else if (NotifyManager.getInstance().isSystemNotifyOpen() && !OfflinePushManager.getInstance().isOtherPushSupported()) {
            NotificationChannelManager.getInstance().showMessageNotification(showName, summary);
        }
    }
}
