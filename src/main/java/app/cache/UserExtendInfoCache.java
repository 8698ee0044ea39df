/*
 * Keeps TUserExtendInfo objects in a size-bounded LRU cache keyed by user id. getUserExtendInfos
 * returns at once, with null for each miss, and starts fetchExtendInfos for the missing ids.
 * onServerResult caches the non-null results, notifies the listener, and calls fetchExtendInfoList
 * for ids that came back null. The value that second call emits is ignored here; the cache changes
 * again only when an ExtendInfoListEvent arrives. Logout empties the cache and cancels requests
 * still running; registerEventBus must be called for either event to arrive.
 */
package app.cache;

import android.util.Log;

import com.evdarex.datacenter.db.entity.TUserExtendInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.disposables.CompositeDisposable;

import app.bus.MemoryTrimCallbacks;
import app.event.IndexedValue;
import app.event.ExtendInfoListEvent;
import neg0.SizedLruCache;
import app.peltelor.repository.MqttSessionManager;
import app.peltelor.repository.UserRepository;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.functions.Functions;

public class UserExtendInfoCache extends MemoryTrimCallbacks {
    public static UserExtendInfoCache instance;

    public static UserExtendInfoCache getInstance() {
        if (instance == null) {
            instance = new UserExtendInfoCache();
        }
        return instance;
    }

    /**
     * Used by both error handlers, which log the same message.
     */
    public final static String LOG_TAG = "IJ9";
    public final SizedLruCache<Long, TUserExtendInfo> cache = new SizedLruCache<>(10000L);
    public UpdateListener listener;
    public CompositeDisposable disposables = new CompositeDisposable();

    public UserExtendInfoCache() {
        super(com.blankj.utilcode.util.Utils.getApp());
    }

    public static void onServerError(Throwable throwable) throws Exception {
        Log.e(LOG_TAG, "getUserExtendInfosNullableFromServer exception", throwable);
    }

    /**
     * Relies on the result list lining up with userIds by index. Example: ids [5, 7, 9] and result
     * [a, null, c] cache a and c and refetch [7]. If the result is shorter, the trailing ids are
     * neither cached nor refetched.
     */
    private void onServerResult(List<Long> userIds, List<TUserExtendInfo> userExtendInfos) throws Exception {
        final List<Long> errorUserIds = new ArrayList<>();
        final List<TUserExtendInfo> data = new ArrayList<>();
        for (int i = 0, size = userExtendInfos.size(); i < size; i++) {
            TUserExtendInfo u = userExtendInfos.get(i);
            if (u == null) {
                errorUserIds.add(userIds.get(i));
            } else {
                data.add(u);
            }
        }
        cacheAndNotify(data);

        // The listener was already told about the entries found, so a retry failure leaves only
        // the log line.
        if (!errorUserIds.isEmpty()) {
            disposables.add(UserRepository.getInstance()
                    .fetchExtendInfoList(errorUserIds)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe(Functions.emptyConsumer(), UserExtendInfoCache::onServerError));
        }
    }

    public static void onLocalError(Throwable throwable) throws Exception {
        Log.e(LOG_TAG, "getUserExtendInfosNullableFromServer exception", throwable);
    }

    @Override
    public void onTrimLevel(float percentage) {
        cache.trimToSize((long) (cache.getMaxSize() * percentage));
    }

    /**
     * The result matches userIds in size and order, with null for each miss, so callers must fill
     * those slots later from the listener. A repeated missing id is requested twice.
     */
    public List<TUserExtendInfo> getUserExtendInfos(List<Long> userIds) {
        if (userIds.isEmpty()) {
            return Collections.emptyList();
        }
        final List<TUserExtendInfo> ret = new ArrayList<>();
        final List<Long> missedUserIds = new ArrayList<>();
        for (Long userId : userIds) {
            TUserExtendInfo extendInfo = cache.get(userId);
            if (extendInfo == null) {
                missedUserIds.add(userId);
            }
            ret.add(extendInfo);
        }
        if (!missedUserIds.isEmpty()) {
            disposables.add(UserRepository.getInstance()
                    .fetchExtendInfos(missedUserIds)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            userExtendInfos -> onServerResult(missedUserIds, userExtendInfos),
                            UserExtendInfoCache::onLocalError
                    ));
        }
        return ret;
    }

    public void registerEventBus() {
        UserRepository.getInstance().getEventBus().register(this);
        MqttSessionManager.getInstance().getEventBus().register(this);
    }

    public final void cacheAndNotify(List<TUserExtendInfo> userExtendInfos) {
        // An empty list does nothing, so the listener never gets an empty update.
        if (userExtendInfos.isEmpty()) {
            return;
        }
        for (TUserExtendInfo u : userExtendInfos) {
            cache.put(u.getUserId(), u);
        }
        if (listener != null) {
            listener.onExtendInfosUpdated(this, userExtendInfos);
        }
    }

    public void setListener(UpdateListener listener) {
        this.listener = listener;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogout(IndexedValue event) {
        cache.evictAll();
        // A disposed CompositeDisposable disposes anything added later, so a new one is needed for
        // requests made after logout.
        disposables.dispose();
        disposables = new CompositeDisposable();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserExtendInfoChanged(ExtendInfoListEvent extendInfoListEvent) {
        cacheAndNotify(extendInfoListEvent.getData());
    }

    public interface UpdateListener {
        void onExtendInfosUpdated(UserExtendInfoCache cache, List<TUserExtendInfo> userExtendInfos);
    }
}
