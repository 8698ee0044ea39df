/*
 * Keeps, per id, a map from seat number to a list of TimedDress entries in an LRU cache. The cache
 * is filled from RoomSnapshot events that reach it on the main thread from the user and session
 * event buses once registerEvents has run. Each stored update is forwarded to one optional
 * listener. The cache shrinks under memory pressure and is emptied by an IndexedValue event, which
 * also replaces the disposable container.
 */
package app.cache;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import neg0.SizedLruCache;

import app.bus.MemoryTrimCallbacks;

import app.beans.TimedDress;

import app.event.IndexedValue;
import app.event.RoomSnapshot;

import app.peltelor.repository.MqttSessionManager;
import app.peltelor.repository.UserRepository;

import com.blankj.utilcode.util.Utils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.disposables.CompositeDisposable;

public class DressInfoCache extends MemoryTrimCallbacks {
    public static DressInfoCache instance;
    /**
     * Created with 10000 as its size limit; onTrimLevel derives its trim target from the max size.
     */
    public final SizedLruCache<Long, Map<Integer, List<TimedDress>>> cache = new SizedLruCache<>(10000L);
    public CompositeDisposable subscriptions = new CompositeDisposable();
    public DressListener listener;

    public DressInfoCache() {
        super(Utils.getApp());
    }

    public static DressInfoCache getInstance() {
        if (instance == null) {
            instance = new DressInfoCache();
        }
        return instance;
    }

    @Override
    public void onTrimLevel(float level) {
        // Target is the max size times level, truncated to long: with a max size of 10000, level
        // 0.5 passes 5000.
        cache.trimToSize((long) (cache.getMaxSize() * level));
    }

    public void registerEvents() {
        UserRepository.getInstance().getEventBus().register(this);
        MqttSessionManager.getInstance().getEventBus().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserDressInfoChanged(RoomSnapshot event) {
        cacheEntries(event.getRoomId(), event.getCount(), event.getGifts());
    }

    public final void notifyListener(long id, int seat, List<TimedDress> dressInfos) {
        if (listener != null) {
            listener.onDressUpdated(this, id, seat, dressInfos);
        }
    }

    /**
     * The seat map for an id is created on first use, and a later update for the same seat
     * replaces the earlier list. The listener is called on every call, new seat or not.
     */
    public final void cacheEntries(long id, int seat, List<TimedDress> dressInfos) {
        Map<Integer, List<TimedDress>> map = cache.get(id);
        if (map == null) {
            map = new HashMap<>();
            cache.put(id, map);
        }
        map.put(seat, dressInfos);
        notifyListener(id, seat, dressInfos);
    }

    public void setListener(DressListener listener) {
        this.listener = listener;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogout(IndexedValue event) {
        cache.evictAll();
        subscriptions.dispose();
        subscriptions = new CompositeDisposable();
    }

    public interface DressListener {
        void onDressUpdated(DressInfoCache dressInfoCache, long id, int wearManId, List<TimedDress> wearSuitList);
    }
}
