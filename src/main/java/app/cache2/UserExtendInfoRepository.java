/*
 * Wraps database reads and writes of TUserExtendInfo rows in RxJava Singles that run on the
 * default dispatcher once subscribed. Saving inserts the rows, then posts an ExtendInfoListEvent
 * and emits true. Fetching loads rows for a list of user ids and returns them aligned to that
 * list.
 */
package app.cache2;

import com.evdarex.datacenter.db.entity.TUserExtendInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.db.AppDatabase;
import app.dispatch.DispatchProvider;
import app.event.ExtendInfoListEvent;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;

public final class UserExtendInfoRepository extends BaseStore {

    public static volatile UserExtendInfoRepository instance;

    public UserExtendInfoRepository() {
    }

    public static UserExtendInfoRepository getInstance() {
        if (instance == null) {
            synchronized (UserExtendInfoRepository.class) {
                if (instance == null) {
                    instance = new UserExtendInfoRepository();
                }
            }
        }
        return instance;
    }

    private void saveExtendInfos(List<TUserExtendInfo> extendInfos, SingleEmitter<Boolean> callback) throws Exception {
        // The insert runs before the event, so listeners that read back from the database find the
        // new rows. An exception here skips both the event and the success, and reaches the
        // subscriber as an error.
        AppDatabase.getInstance().withDatabase(db -> db.getUserDressDao().insertAll(extendInfos));
        getBus().post(new ExtendInfoListEvent(extendInfos));
        callback.onSuccess(true);
    }

    public Single<Boolean> saveExtendInfosAsync(List<TUserExtendInfo> extendInfos) {
        return Single.<Boolean>create(callback -> saveExtendInfos(extendInfos, callback))
                .subscribeOn(DispatchProvider.getDefaultDispatcher());
    }

    private void fetchExtendInfos(List<Long> userIds, SingleEmitter<List<TUserExtendInfo>> callback) throws Exception {
        List<TUserExtendInfo> infos = AppDatabase.getInstance().withDatabase(db -> db.getUserDressDao().getUserExtendInfosByIds(userIds));
        Map<Long, TUserExtendInfo> map = new HashMap<>(infos.size());
        for (TUserExtendInfo info : infos) {
            // If two rows share a user id, the later one in the query result wins.
            map.put(info.getUserId(), info);
        }
        // Results follow the order of the requested ids; ids without a row yield null.
        List<TUserExtendInfo> results = new ArrayList<>();
        for (Long userId : userIds) {
            // Example: ids [5, 3, 3, 9] with rows only for 3 and 5 give [row5, row3, row3, null].
            results.add(map.get(userId));
        }
        callback.onSuccess(results);
    }

    public Single<List<TUserExtendInfo>> getExtendInfosAsync(List<Long> userIds) {
        return Single.<List<TUserExtendInfo>>create(callback -> fetchExtendInfos(userIds, callback))
                .subscribeOn(DispatchProvider.getDefaultDispatcher());
    }

}
