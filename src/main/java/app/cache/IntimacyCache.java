/*
 * Keeps per-user intimacy values in a size-bounded LRU cache as RangeStats objects. Each entry
 * stores the user id in startTime, the fetch time in endTime and the intimacy value in ratio.
 * getOrFetch returns what is cached and passes misses, stale entries and optional refreshes to
 * enqueue. tryDispatch and scheduleBatch then move up to 100 queued ids into inFlightIds and start
 * a delayed fetch. Its success or failure handler empties inFlightIds and dispatches again, so the
 * queue drains one batch at a time. MQTT level-up notifications and getIntimacies also go through
 * cacheBeans, which notifies the listener; logout clears all state.
 */
package app.cache;

import android.util.Log;

import com.evdarex.datacenter.http.modules.business.peltelor.user.baseinfo.beans.IntimacyBean;
import com.evdarex.datacenter.manager.beans.RangeStats;
import com.evdarex.datacenter.notify.PelteLorMQTTIntimacyLevelUpNotify;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import app.bus.MemoryTrimCallbacks;
import app.event.IndexedValue;
import app.event.StringPair;
import neg0.SizedLruCache;
import app.peltelor.repository.MqttSessionManager;
import app.peltelor.repository.ResultListener;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import userinfo.UserInfoApi;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IntimacyCache extends MemoryTrimCallbacks implements ResultListener {
    /**
     * Created on the first call to getInstance and reused afterwards.
     */
    public static IntimacyCache instance;

    public static IntimacyCache getInstance() {
        if (instance == null) {
            instance = new IntimacyCache();
        }
        return instance;
    }

    /**
     * Keyed by user id; its max size of 10000 is the base that onTrimLevel scales.
     */
    public final SizedLruCache<Long, RangeStats> cache = new SizedLruCache<>(10000L, false);
    /**
     * Ids that are queued or in flight and not yet loaded; getOrFetch checks it so one id is not
     * queued twice. Only a successful batch removes ids from it.
     */
    public final Set<Long> pendingIds = new HashSet<>();
    /**
     * The current batch. While it is non-empty, a fetch is waiting for its delay or running, and
     * tryDispatch starts no other batch.
     */
    public final List<Long> inFlightIds = new LinkedList<>();
    public final Queue<Long> queue = new LinkedList<>();
    public io.reactivex.disposables.Disposable pendingRequest;
    /**
     * Consecutive failed batches; a success or reset() sets it back to 0, and getRetryDelay turns
     * it into the next batch's delay.
     */
    public int failureCount = 0;
    public IntimacyListener listener;

    public IntimacyCache() {
        super(com.blankj.utilcode.util.Utils.getApp());
    }

    /**
     * The argument is the timer's emission and is not used; the request always carries the whole
     * inFlightIds list.
     */
    private SingleSource<IntimacyBean> fetchInFlight(Long l) throws Exception {
        return UserInfoApi.fetchIntimacy(inFlightIds);
    }

    /**
     * Runs from doFinally, so pendingRequest is null again after success, failure or dispose.
     */
    private void clearPendingRequest() throws Exception {
        pendingRequest = null;
    }

    private void onBatchLoaded(IntimacyBean intimacyBean) throws Exception {
        for (Long userId : inFlightIds) {
            pendingIds.remove(userId);
        }
        inFlightIds.clear();
        cacheBeans(intimacyBean);
        failureCount = 0;
        tryDispatch();
    }

    /**
     * The failed ids go back to the tail of the queue but stay in pendingIds, so getOrFetch does
     * not queue them a second time. The next batch waits longer because failureCount has grown.
     */
    private void onBatchFailed(Throwable throwable) throws Exception {
        throwable.printStackTrace();
        queue.addAll(inFlightIds);
        inFlightIds.clear();
        failureCount++;
        tryDispatch();
    }

    @Override
    public void onTrimLevel(float percentage) {
        // Example: percentage 0.5 trims the cache to 5000 entries.
        cache.trimToSize((long) (cache.getMaxSize() * percentage));
    }

    @Override
    public void onResult(int type, StringPair data) {
        // MQTT notification type of an intimacy level-up
        if (type == 1001012) {
            Log.d("TAG", "亲密度升级事件: " + data.getSecond());
            // The JSON payload is the pair's second value. It is wrapped as a one-user bean so
            // cacheBeans stores it and fires onListUpdated only if the value changed.
            // onItemUpdated below fires either way.
            PelteLorMQTTIntimacyLevelUpNotify notify = new Gson().fromJson(data.getSecond(), PelteLorMQTTIntimacyLevelUpNotify.class);
            IntimacyBean.UserBean userBean = new IntimacyBean.UserBean();
            userBean.setUserId(notify.getData().getUserId());
            userBean.setIntimacy(notify.getData().getIntimacy());
            IntimacyBean intimacyBean = new IntimacyBean();
            intimacyBean.setUsers(new IntimacyBean.UserBean[]{userBean});
            RangeStats rangeStats = cacheBeans(intimacyBean).get(0);
            if (listener != null) {
                listener.onItemUpdated(this, rangeStats);
            }
        }
    }

    /**
     * Ids are added without a duplicate check; getOrFetch filters against pendingIds before
     * calling.
     */
    public final void enqueue(List<Long> userIds) {
        queue.addAll(userIds);
        pendingIds.addAll(userIds);
        tryDispatch();
    }

    public final void tryDispatch() {
        if (inFlightIds.isEmpty() && !queue.isEmpty()) {
            scheduleBatch();
        }
    }

    public final void reset() {
        failureCount = 0;
        cache.evictAll();
        pendingIds.clear();
        inFlightIds.clear();
        queue.clear();
        // Disposing cancels a fetch that is still waiting on its delay or already running.
        if (pendingRequest != null) {
            pendingRequest.dispose();
            pendingRequest = null;
        }
    }

    // Exponential backoff in seconds, capped at 64 s
    public final long getRetryDelay(int failureCount) {
        // With zero failures the batch starts at once. Otherwise the delay is in milliseconds: 3
        // failures give 2^3 = 8 → 8000; 10 failures give 1024, capped to 64 → 64000.
        if (failureCount == 0) {
            return 0;
        }
        return Math.min((long) Math.pow(2, failureCount), 64L) * 1000L;
    }

    /**
     * Bypasses the queue and pendingIds; the mapped result still updates the cache and the
     * listener through cacheBeans.
     */
    public Single<List<RangeStats>> getIntimacies(List<Long> userIds) {
        return UserInfoApi.fetchIntimacy(userIds)
                .subscribeOn(AndroidSchedulers.mainThread())
                .map(this::cacheBeans);
    }

    /**
     * Returns one slot per id in the set's iteration order, with null where the value is missing
     * or stale. When enqueue is true, fresh hits are also queued for a refresh.
     */
    public List<RangeStats> getOrFetch(Set<Long> userIds, boolean enqueue) {
        if (userIds.isEmpty()) {
            return Collections.emptyList();
        }
        List<RangeStats> ret = new ArrayList<>(userIds.size());
        long now = System.currentTimeMillis();
        List<Long> missedUserIds = new ArrayList<>();
        for (Long userId : userIds) {
            RangeStats intimacy = cache.get(userId);
            if (intimacy == null) {
                ret.add(null);
                if (!pendingIds.contains(userId)) {
                    missedUserIds.add(userId);
                }
            } else if (now - intimacy.getEndTime() > 5 * 60 * 1000) {
                // Entries older than five minutes are dropped and refetched
                ret.add(null);
                if (!pendingIds.contains(userId)) {
                    missedUserIds.add(userId);
                }
                cache.remove(userId);
            } else {
                ret.add(intimacy);
                if (enqueue && !pendingIds.contains(userId)) {
                    missedUserIds.add(userId);
                }
            }
        }
        // Misses are collected first so a single enqueue call triggers one dispatch.
        if (!missedUserIds.isEmpty()) {
            enqueue(missedUserIds);
        }
        return ret;
    }

    /**
     * Caches every user in the response and returns the new entries in response order. The
     * listener receives only entries that are new or whose ratio changed.
     */
    public final List<RangeStats> cacheBeans(IntimacyBean intimacyBean) {
        List<RangeStats> ret = new ArrayList<>(intimacyBean.getUsers().length);
        long now = System.currentTimeMillis();
        List<RangeStats> updated = new LinkedList<>();
        for (IntimacyBean.UserBean userBean : intimacyBean.getUsers()) {
            RangeStats intimacy = new RangeStats();
            intimacy.setStartTime(userBean.getUserId());
            intimacy.setEndTime(now);
            intimacy.setRatio(userBean.getIntimacy());
            intimacy.setTags(userBean.getGroupName());
            RangeStats old = cache.get(userBean.getUserId());
            if (old == null || old.getRatio() != intimacy.getRatio()) {
                updated.add(intimacy);
            }
            cache.put(userBean.getUserId(), intimacy);
            ret.add(intimacy);
        }
        if (!updated.isEmpty() && listener != null) {
            listener.onListUpdated(this, updated);
        }
        return ret;
    }

    /**
     * Must be called for MQTT level-up results and logout events to reach this cache; the
     * constructor does not register.
     */
    public void registerListeners() {
        MqttSessionManager.getInstance().addListener(this);
        MqttSessionManager.getInstance().getEventBus().register(this);
    }

    public final void scheduleBatch() {
        // Example: 250 queued ids go out as batches of 100, 100 and 50, each started by
        // tryDispatch after the previous batch finishes.
        for (int i = 0; i < 100 && !queue.isEmpty(); i++) {
            inFlightIds.add(queue.remove());
        }
        pendingRequest = Single.timer(getRetryDelay(failureCount), TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .flatMap(this::fetchInFlight)
                .subscribeOn(AndroidSchedulers.mainThread())
                .doFinally(this::clearPendingRequest)
                .subscribe(this::onBatchLoaded, this::onBatchFailed);
    }

    public void setListener(IntimacyListener listener) {
        this.listener = listener;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogout(IndexedValue event) {
        reset();
    }

    public interface IntimacyListener {
        void onListUpdated(IntimacyCache cache, List<RangeStats> updated);

        void onItemUpdated(IntimacyCache cache, RangeStats updated);
    }
}
