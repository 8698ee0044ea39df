/*
 * Keeps a FIFO queue of notices and tells the registered listeners each time one is added. Cyclic
 * notices come from a list fetched on login or on a cycle-change event. Those whose start–end
 * window holds AppConfigLoader's cached timestamp are queued, and polling one starts a
 * CountDownTimer that queues it again after its interval. One-off system notices are queued
 * directly with id 0, and logout clears the queue, the list and the timers. The event handlers run
 * on the main thread, and a fetched list is posted there before it is applied.
 */
package app.notice2;

import android.annotation.SuppressLint;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;

import com.evdarex.datacenter.http.modules.business.voice.hall.common.beans.NoticeListBean;
import com.evdarex.datacenter.notify.CycleSystemNoticeChangedNotify;
import com.evdarex.datacenter.notify.SystemNoticeNotify;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import app.event.IndexedValue;
import app.event.IntValueC;

import app.peltelor.repository.AppConfigLoader;
import app.peltelor.repository.MqttSessionManager;
import app.peltelor.repository.ShopDataRepository;

import locator.ServiceLocator;

import errors.ErrorConsumer;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import schedulers.SchedulerProvider;

public class NoticeManager {

    /**
     * Created lazily by the first getInstance call.
     */
    public static NoticeManager instance;
    public final List<NoticeListener> listeners = new LinkedList<>();
    /**
     * Not final because onLogout replaces it with a new empty list instead of clearing it.
     */
    public List<NoticeEntry> queue = new LinkedList<>();
    /**
     * The latest fetched list. pollNotice looks here for a cyclic entry's interval and time
     * window.
     */
    public List<NoticeListBean.NoticeBean> notices = new LinkedList<>();
    /**
     * Timers still waiting to re-queue a notice. Each one removes itself when it finishes, and
     * both updateNotices and onLogout cancel them.
     */
    public List<CountDownTimer> timers = new LinkedList<>();

    public NoticeManager() {
        // The @Subscribe handlers below depend on this registration with the MQTT session's
        // primary client, the only registration in this class.
        MqttSessionManager.getInstance().primaryClient().register(this);
    }

    public static NoticeManager getInstance() {
        if (instance == null) {
            instance = new NoticeManager();
        }
        return instance;
    }

    /**
     * Runs on the io scheduler; the list is applied on the main thread, where the queue and
     * timers are otherwise changed.
     */
    private void applyNoticeList(NoticeListBean bean) throws Exception {
        // Arrays.asList gives a fixed-size view of the array. That is enough here because notices
        // is only iterated and later replaced, never added to.
        final List<NoticeListBean.NoticeBean> list = Arrays.asList(bean.getNotices());
        new Handler(Looper.getMainLooper()).post(() -> updateNotices(list));
    }

    public final void addNotice(NoticeEntry notice) {
        queue.add(notice);
        // Iterate over a copy so listeners may unregister while being notified
        for (NoticeListener listener : new ArrayList<>(listeners)) {
            listener.onChanged();
        }
    }

    public void addListener(NoticeListener listener) {
        // Nulls are ignored, but duplicates are not checked, so a listener added twice is notified
        // twice per notice.
        if (listener != null) {
            listeners.add(listener);
        }
    }

    @SuppressLint("CheckResult")
    public final void loadNotices() {
        // The returned subscription is dropped, as the lint suppression allows. Errors go to the
        // ErrorConsumer from ServiceLocator.
        ShopDataRepository.getInstance()
                .fetchNoticeList()
                .subscribeOn(SchedulerProvider.io())
                .subscribe(this::applyNoticeList, ServiceLocator.get(ErrorConsumer.class)::accept);
    }

    public void removeListener(NoticeListener listener) {
        // List.remove(Object) removes only the first occurrence of a listener added more than
        // once.
        listeners.remove(listener);
    }

    public final void updateNotices(List<NoticeListBean.NoticeBean> list) {
        // Drop queued cyclic notices; the new list replaces them
        for (int i = queue.size() - 1; i >= 0; i--) {
            if (queue.get(i).isRepeat()) {
                queue.remove(i);
            }
        }
        // Without this, timers started for the old list would keep re-queuing its notices after
        // the list is replaced.
        for (CountDownTimer timer : timers) {
            timer.cancel();
        }
        timers = new LinkedList<>();
        notices = list;
        // The window is inclusive at both ends. With start 100 and end 200, a timestamp of 200
        // still queues the notice and 201 does not.
        long currentTimestamp = AppConfigLoader.getInstance().getCachedTimestamp();
        for (final NoticeListBean.NoticeBean notice : notices) {
            if (notice.getStartTime() <= currentTimestamp && notice.getEndTime() >= currentTimestamp) {
                // Each queued entry notifies all listeners separately through addNotice. No timer
                // starts until the entry is polled.
                addNotice(new NoticeEntry(notice.getId(), true, notice.getContent()));
            }
        }
    }

    public NoticeEntry pollNotice() {
        // Takes the head of the queue, or returns null when the queue is empty.
        NoticeEntry notice = queue.size() > 0 ? queue.remove(0) : null;
        if (notice != null && notice.isRepeat()) {
            // Only the first list entry with a matching id counts. If the list was replaced and
            // the id is gone, nothing is rescheduled.
            for (final NoticeListBean.NoticeBean listNotice : notices) {
                if (listNotice.getId() == notice.getNoticeId()) {
                    long currentTimestamp = AppConfigLoader.getInstance().getCachedTimestamp();
                    if (listNotice.getStartTime() <= currentTimestamp && listNotice.getEndTime() >= currentTimestamp) {
                        // Re-queue the cyclic notice once its interval has elapsed
                        CountDownTimer timer = new CountDownTimer(listNotice.getInterval() * 1000L, listNotice.getInterval() * 1000L) {
                            @Override
                            public void onTick(long millisUntilFinished) {

                            }

                            @Override
                            public void onFinish() {
                                // Removing itself keeps timers limited to the ones still pending.
                                timers.remove(this);
                                addNotice(new NoticeEntry(listNotice.getId(), true, listNotice.getContent()));
                            }
                        };
                        timer.start();
                        timers.add(timer);
                    }
                    // The loop stops at the first id match even when the window has closed, so no
                    // timer is started for an expired notice.
                    break;
                }
            }
        }
        return notice;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCycleSystemNoticeChanged(CycleSystemNoticeChangedNotify notify) {
        // A changed cycle list is fetched again, and updateNotices replaces the queued cyclic
        // entries and timers.
        loadNotices();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogin(IntValueC value) {
        loadNotices();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogout(IndexedValue value) {
        // The fields are replaced without notifying listeners, so a listener learns of the empty
        // queue only on its next poll.
        queue = new LinkedList<>();
        notices = new LinkedList<>();
        for (CountDownTimer timer : timers) {
            timer.cancel();
        }
        timers = new LinkedList<>();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSystemNotice(SystemNoticeNotify notify) {
        // Id 0 with repeat false means pollNotice never schedules this notice again.
        addNotice(new NoticeEntry(0, false, notify.getData().getContent()));
    }

    public interface NoticeListener {
        void onChanged();
    }
}
