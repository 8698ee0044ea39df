/*
 * Keeps TUser objects in a size-bounded LRU cache keyed by user id. getUserInfos returns at once,
 * with null for each miss, and asks fetchUsersFromCache for the missing ids. onServerResult caches
 * the non-null users, notifies the listener, and retries ids that came back null with
 * fetchUsersInOrder. The value that retry emits is ignored; those users reach the cache only
 * through a UserListEvent. Logout evicts everything and cancels pending requests.
 */
package app.cache;

import android.util.Log;

import com.evdarex.datacenter.db.entity.TUser;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.CompositeDisposable;

import app.bus.MemoryTrimCallbacks;
import app.event.IndexedValue;
import app.event.UserListEvent;
import neg0.SizedLruCache;
import app.peltelor.repository.MqttSessionManager;
import app.peltelor.repository.UserRepository;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.functions.Functions;

public class UserInfoCache extends MemoryTrimCallbacks {
    public static UserInfoCache instance;

    public static UserInfoCache getInstance() {
        if (instance == null) {
            instance = new UserInfoCache();
        }
        return instance;
    }

    public final static String LOG_TAG = "JCe";
    public final SizedLruCache<Long, TUser> cache = new SizedLruCache<>(10000L);
    public UpdateListener listener;
    public CompositeDisposable disposables = new CompositeDisposable();

    public UserInfoCache() {
        super(com.blankj.utilcode.util.Utils.getApp());
    }

    public static void onServerError(Throwable throwable) throws Exception {
        Log.e(LOG_TAG, "getUserInfosNullableFromServer exception", throwable);
    }

    /**
     * Pairs each result with userIds by index. Example: ids [1, 2] with result [u1, null] caches
     * u1 and retries [2]. If the result is shorter, the extra ids are skipped.
     */
    private void onServerResult(List<Long> userIds, List<TUser> users) throws Exception {
        final List<Long> errorUserIds = new ArrayList<>();
        final List<TUser> data = new ArrayList<>();
        for (int i = 0, size = users.size(); i < size; i++) {
            TUser u = users.get(i);
            if (u == null) {
                errorUserIds.add(userIds.get(i));
            } else {
                data.add(u);
            }
        }
        cacheAndNotify(data);

        // Retry errors are only logged; the ids stay missing until a later lookup or a
        // UserListEvent.
        if (!errorUserIds.isEmpty()) {
            disposables.add(UserRepository.getInstance()
                    .fetchUsersInOrder(errorUserIds)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe(Functions.emptyConsumer(), UserInfoCache::onServerError));
        }
    }

    public static void onLocalError(Throwable throwable) throws Exception {
        Log.e(LOG_TAG, "getUserInfosNullableFromLocal exception", throwable);
    }

    @Override
    public void onTrimLevel(float percentage) {
        cache.trimToSize((long) (cache.getMaxSize() * percentage));
    }

    /**
     * There is no early return, but an empty input still gives an empty list and sends no request.
     * The output keeps the input order and has null at each miss.
     */
    public List<TUser> getUserInfos(List<Long> userIds) {
        final List<TUser> ret = new ArrayList<>();
        final List<Long> missedUserIds = new ArrayList<>();
        for (Long userId : userIds) {
            TUser user = cache.get(userId);
            if (user == null) {
                missedUserIds.add(userId);
            }
            ret.add(user);
        }
        if (!missedUserIds.isEmpty()) {
            disposables.add(UserRepository.getInstance()
                    .fetchUsersFromCache(missedUserIds)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            users -> onServerResult(missedUserIds, users),
                            UserInfoCache::onLocalError
                    ));
        }
        return ret;
    }

    public void registerEventBus() {
        UserRepository.getInstance().getEventBus().register(this);
        MqttSessionManager.getInstance().getEventBus().register(this);
    }

    public final void cacheAndNotify(List<TUser> users) {
        // An empty list returns before the listener, so it is never told about an empty update.
        if (users.isEmpty()) {
            return;
        }
        for (TUser u : users) {
            cache.put(u.getUserId(), u);
        }
        if (listener != null) {
            listener.onUsersUpdated(this, users);
        }
    }

    public void setListener(UpdateListener listener) {
        this.listener = listener;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogout(IndexedValue event) {
        cache.evictAll();
        // The composite is replaced because a disposed one would dispose every request added after
        // logout.
        disposables.dispose();
        disposables = new CompositeDisposable();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoChanged(UserListEvent userListEvent) {
        cacheAndNotify(userListEvent.getData());
    }

    public interface UpdateListener {
        void onUsersUpdated(UserInfoCache cache, List<TUser> users);
    }
}
