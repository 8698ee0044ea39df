/*
 * Keeps a bounded cache of per-user online flags and fetches missing, stale or force-refreshed ids
 * in batches of up to 100, one request at a time. getStatuses answers from the cache and queues
 * the ids it lacks. scheduleNext starts a fetch only while currentBatch is empty, so a non-empty
 * batch marks a request in flight. Success caches results, tells the listener about changed flags
 * and clears the retry count; failure requeues the batch and waits longer before the next try.
 * Logout events clear everything and memory-trim callbacks shrink the cache.
 */
package app.cache;

import com.evdarex.datacenter.http.modules.base.online.common.beans.StateBean;
import com.evdarex.datacenter.manager.beans.TimestampFlags;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import neg0.SizedLruCache;

import app.bus.MemoryTrimCallbacks;

import app.event.IndexedValue;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.Single;
import io.reactivex.SingleSource;

import io.reactivex.disposables.Disposable;

import schedulers.SchedulerProvider;

import api.online.OnlineStateApi;

import app.peltelor.repository.MqttSessionManager;

public class OnlineStatusManager extends MemoryTrimCallbacks {
  public static OnlineStatusManager instance;
  public final SizedLruCache<Long, TimestampFlags> statusCache = new SizedLruCache<>(10000L, false);
  /**
   * Ids that are queued or in the current batch; getStatuses skips them, and only a successful
   * fetch removes them.
   */
  public final Set<Long> pendingIds = new HashSet<>();
  public final List<Long> currentBatch = new LinkedList<>();
  public final Queue<Long> queue = new LinkedList<>();
  public StatusListener listener;
  /**
   * Consecutive failed fetches, which set the delay before the next one.
   */
  public int retryCount = 0;
  public Disposable subscription;

  public OnlineStatusManager() {
    super(com.blankj.utilcode.util.Utils.getApp());
  }

  public static OnlineStatusManager getInstance() {
    if (instance == null) {
      instance = new OnlineStatusManager();
    }
    return instance;
  }

  /**
   * Target size is level times the cache maximum, truncated; level 0.25 with a maximum of 10000
   * passes 2500.
   */
  @Override
  public void onTrimLevel(float level) {
    statusCache.trimToSize((long) (level * statusCache.getMaxSize()));
  }

  public void setListener(StatusListener statusListener) {
    listener = statusListener;
  }

  public final void enqueue(List<Long> userIds) {
    queue.addAll(userIds);
    pendingIds.addAll(userIds);
    scheduleNext();
  }

  public final void scheduleNext() {
    if (currentBatch.isEmpty() && !queue.isEmpty()) {
      startFetch();
    }
  }

  private void clearSubscription() throws Exception {
    if (subscription != null && subscription.isDisposed()) {
      subscription = null;
    }
  }

  /**
   * Disposing the running chain keeps its callbacks from writing into the just-cleared state.
   */
  public final void reset() {
    retryCount = 0;
    statusCache.evictAll();
    pendingIds.clear();
    currentBatch.clear();
    queue.clear();
    if (subscription != null) {
      subscription.dispose();
      subscription = null;
    }
  }

  // Exponential backoff in milliseconds, capped at 64 seconds.
  public final long computeBackoffDelay(int attempts) {
    // Three attempts give 2^3 = 8, so 8000 ms; seven attempts give min(128, 64), so 64000 ms.
    if (attempts == 0) return 0;
    return Math.min((long) Math.pow(2, attempts), 64) * 1000;
  }

  /**
   * Returns one entry per id in the set's iteration order, with null where no fresh status is
   * cached; fetched values reach callers only through the listener.
   */
  public List<TimestampFlags> getStatuses(Set<Long> userIds, boolean forceRefresh) {
    if (userIds.isEmpty()) return Collections.emptyList();
    List<TimestampFlags> result = new ArrayList<>(userIds.size());
    long now = System.currentTimeMillis();
    List<Long> missingIds = new ArrayList<>();

    for (Long id : userIds) {
      TimestampFlags item = statusCache.get(id);
      if (item == null) {
        result.add(null);
        if (!pendingIds.contains(id)) {
          missingIds.add(id);
        }
      } else if (now - item.getUpdatedTime() > 300000) {
        // Cached entries older than five minutes are treated as missing.
        result.add(null);
        if (!pendingIds.contains(id)) {
          missingIds.add(id);
        }
        // Removing the stale entry makes the refetched status count as new, so the listener hears
        // it even if the flag is unchanged.
        statusCache.remove(id);
      } else {
        result.add(item);
        if (forceRefresh && !pendingIds.contains(id)) {
          missingIds.add(id);
        }
      }
    }

    if (!missingIds.isEmpty()) {
      enqueue(missingIds);
    }

    return result;
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onLogout(IndexedValue event) {
    reset();
  }

  public void registerBus() {
    MqttSessionManager.getInstance().getBus().register(this);
  }

  public final void startFetch() {
    // With 250 ids queued, batches of 100, 100 and 50 go out one after another.
    for (int i = 0; i < 100L && !queue.isEmpty(); i++) {
      currentBatch.add(queue.remove());
    }
    subscription = Single.timer(computeBackoffDelay(retryCount), TimeUnit.MILLISECONDS)
        .observeOn(SchedulerProvider.getScheduler())
        .flatMap(this::fetchBatch)
        .observeOn(SchedulerProvider.getScheduler())
        .doFinally(this::clearSubscription)
        .subscribe(this::onStatusLoaded, this::onFetchError);
  }

  private SingleSource<StateBean> fetchBatch(Long backoff) throws Exception {
    return OnlineStateApi.getOnlineState(currentBatch);
  }

  private void onStatusLoaded(StateBean response) throws Exception {
    // Ids the response omits also stop being pending and stay uncached, so a later getStatuses
    // call queues them again.
    for (Long id : currentBatch) {
      pendingIds.remove(id);
    }
    currentBatch.clear();

    if (response.getOnlines().length > 0) {
      long now = System.currentTimeMillis();
      List<TimestampFlags> updates = new LinkedList<>();
      for (StateBean.OnlineBean statusItem : response.getOnlines()) {
        TimestampFlags item = new TimestampFlags();
        item.setCreatedTime(statusItem.getUserId());
        item.setUpdatedTime(now);
        // A nonzero code caches the user as offline whatever the online flag says.
        item.setEnabled(statusItem.getCode() == 0 && statusItem.getOnline());
        TimestampFlags oldItem = statusCache.get(statusItem.getUserId());
        if (oldItem == null || oldItem.isEnabled() != item.isEnabled()) {
          updates.add(item);
        }
        statusCache.put(statusItem.getUserId(), item);
      }
      if (!updates.isEmpty() && listener != null) {
        listener.onStatusChanged(this, updates);
      }
    }

    retryCount = 0;
    scheduleNext();
  }

  /**
   * Failed ids return to the queue's tail and stay pending; after a third straight failure the
   * next try waits 8000 ms.
   */
  private void onFetchError(Throwable error) throws Exception {
    error.printStackTrace();
    queue.addAll(currentBatch);
    currentBatch.clear();
    retryCount++;
    scheduleNext();
  }

  public interface StatusListener {
    void onStatusChanged(OnlineStatusManager manager, List<TimestampFlags> updates);
  }
}
