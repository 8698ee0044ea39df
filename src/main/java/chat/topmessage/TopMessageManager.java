/*
 * Shows a short-lived banner for incoming IM messages. After attach registers messageListener with
 * MessageApi, each accepted message is stored in topMessage, its sender is fetched, and the
 * resulting MessageBundle goes to the listener's onShow. A 3 second CountDownTimer then clears
 * topMessage on the main thread. Only after that can the next message load, because a non-null
 * topMessage makes the listener drop new messages. pause, release, detach and logout events cancel
 * an in-flight load and clear that state.
 */
package chat.topmessage;

import android.text.TextUtils;
import android.util.Log;

import com.tencent.imsdk.v2.V2TIMMessage;
import com.evdarex.datacenter.db.entity.TUser;

import listener.ConversationListener;
import io.reactivex.disposables.Disposable;
import app.event.IndexedValue;
import app.resources2.MessageApi;
import app.im.ImMessageManager;
import io.reactivex.Single;
import app.peltelor.repository.MqttSessionManager;
import app.peltelor.repository.NotifyManager;
import app.peltelor.repository.UserRepository;
import schedulers.SchedulerProvider;
import android.os.CountDownTimer;
import app.common.util.ImKeys;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TopMessageManager {
    public static TopMessageManager instance;
    /**
     * Drops a message when paused or detached, when a banner is already loading or showing, when
     * NotifyManager's vibrate setting is off, when the message is the user's own, or when it has
     * no sender ID.
     */
    public final ConversationListener messageListener = new ConversationListener() {
        @Override
        public void onMessageReceived(final V2TIMMessage v2TIMMessage) {
            super.onMessageReceived(v2TIMMessage);
            if (paused) {
                return;
            }
            if (!attached) {
                return;
            }
            if (topMessage != null) {
                return;
            }
            final NotifyManager instance = NotifyManager.getInstance();
            if (!instance.isVibrateOpen()) {
                return;
            }
            if (v2TIMMessage.isSelf()) {
                return;
            }
            if (TextUtils.isEmpty(v2TIMMessage.getUserID())) {
                return;
            }
            loadTopMessage(v2TIMMessage);
        }
    };
    /**
     * Non-null from the start of a load until the timer, a load error or a cancel path clears it;
     * acts as the one-at-a-time gate for the banner.
     */
    public V2TIMMessage topMessage;
    public TopMessageListener listener;
    public boolean attached;
    public boolean paused;
    public Disposable subscription;
    public CountDownTimer timer;

    public TopMessageManager() {
        // Registers for session events so that onLogout can detach this manager.
        MqttSessionManager.getInstance().getEventBus().register(this);
    }

    public static TopMessageManager getInstance() {
        if (instance == null) {
            instance = new TopMessageManager();
        }
        return instance;
    }

    /**
     * Cancelling the timer means its clearing callback never runs, so topMessage is reset here
     * directly.
     */
    public final void release() {
        cancelTimer();
        if (subscription != null) {
            subscription.dispose();
            subscription = null;
        }
        topMessage = null;
    }

    public final Single<MessageBundle> loadBundle(final V2TIMMessage v2TIMMessage) {
        // Resolves the sender from the IM user ID through ImKeys.parseImUserId, then builds the
        // bundle from that user and the message summary.
        return UserRepository.getInstance().fetchUserWithFallback(ImKeys.parseImUserId(v2TIMMessage.getUserID()))
                .observeOn(SchedulerProvider.getScheduler())
                .map(t -> createBundle(v2TIMMessage, t));
    }

    public void detach() {
        // A repeated detach without an attach does nothing.
        if (!attached) {
            return;
        }
        attached = false;
        listener = null;
        // Unhooking first stops new messages from starting loads before release clears the state.
        MessageApi.removeListener(messageListener);
        release();
    }

    public void attach(TopMessageListener topMessageListener) {
        // A repeated attach keeps the first listener, so detach must come before switching
        // listeners.
        if (attached) {
            return;
        }
        attached = true;
        listener = topMessageListener;
        MessageApi.addListener(messageListener);
    }

    public void resetState() {
        release();
    }

    public void pause() {
        if (paused) {
            return;
        }
        paused = true;
        // Only a load still in flight is cancelled; a banner already shown keeps its timer, which
        // clears topMessage as usual.
        if (subscription != null) {
            if (!subscription.isDisposed()) {
                subscription.dispose();
                subscription = null;
                topMessage = null;
            }
        }
    }

    public void resume() {
        if (!paused) {
            return;
        }
        // Only clears the flag; messages that arrived while paused are not replayed.
        paused = false;
    }

    public final void loadTopMessage(final V2TIMMessage v2TIMMessage) {
        // Set before the asynchronous load so that messages arriving meanwhile are rejected by the
        // listener's topMessage check.
        topMessage = v2TIMMessage;
        // doFinally nulls subscription on success, error or dispose; on error onLoadError also
        // clears topMessage so the next message can load.
        subscription = loadBundle(v2TIMMessage)
                .observeOn(SchedulerProvider.getScheduler())
                .doFinally(() -> clearSubscription())
                .subscribe(t -> showAndStartTimer(t), t -> onLoadError(t));
    }

    private void clearTopMessage() {
        topMessage = null;
    }

    private void clearTopMessageLater() {
        listener.postToMain(() -> clearTopMessage());
    }

    private void clearSubscription() throws Exception {
        this.subscription = null;
    }

    private void onLoadError(final Throwable t) throws Exception {
        topMessage = null;
    }

    /**
     * Shows an already built bundle; with no listener it only logs. Its timer clears topMessage
     * through resetTopMessageLater, on the main thread.
     */
    public void showTopMessage(final MessageBundle messageBundle) {
        if (listener != null) {
            listener.onShow(messageBundle);
            startTimer(() -> resetTopMessageLater());
        }
        Log.d("TAG", "显示顶部消息: " + (messageBundle != null));
    }

    private void showAndStartTimer(final MessageBundle messageBundle) throws Exception {
        // Shows the bundle, then after 3 seconds clears topMessage through listener.postToMain.
        listener.onShow(messageBundle);
        startTimer(() -> clearTopMessageLater());
    }

    private void resetTopMessageLater() {
        listener.postToMain(() -> resetTopMessage());
    }

    private void resetTopMessage() {
        topMessage = null;
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onLogout(final IndexedValue indexedValue) {
        detach();
    }

    public final void startTimer(final Runnable runnable) {
        // Only one timer exists at a time; starting a new one drops the previous timer's pending
        // callback.
        cancelTimer();
        // onTick is empty, and onFinish fires once after 3000 ms.
        timer = new CountDownTimer(3000L, 3000L) {
            @Override
            public void onTick(final long remaining) {

            }

            @Override
            public void onFinish() {
                // Cleared before running the callback so that a later cancelTimer does not act on
                // a finished timer.
                TopMessageManager.this.timer = null;
                runnable.run();
            }
        };
        timer.start();
    }

    public final void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Uses the two-argument MessageBundle constructor, so the code is 0.
     */
    public static MessageBundle createBundle(final V2TIMMessage v2TIMMessage, final TUser tUser) throws Exception {
        return new MessageBundle(tUser, ImMessageManager.getInstance().getMessageSummary(v2TIMMessage));
    }

    /**
     * postToMain must run the runnable on the main thread, where topMessage is cleared; onShow
     * receives each loaded bundle.
     */
    public interface TopMessageListener {
        void postToMain(final Runnable runnable);

        void onShow(final MessageBundle messageBundle);
    }
}
