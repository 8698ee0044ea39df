/*
 * Wraps database access for TUser rows, made through the group DAO, in RxJava Singles that run on
 * the default dispatcher only once subscribed. Saving inserts the users, posts a UserListEvent and
 * emits true. The single lookup wraps one user in an ApiResponse, and the batch lookup returns
 * users aligned to the requested ids.
 */
package app.cache2;

import com.evdarex.datacenter.db.entity.TUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.db.AppDatabase;
import app.dispatch.DispatchProvider;
import app.event.UserListEvent;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import response.ApiResponse;

public final class UserRepository extends BaseStore {

    public static volatile UserRepository instance;

    public UserRepository() {
    }

    public static UserRepository getInstance() {
        if (instance == null) {
            synchronized (UserRepository.class) {
                if (instance == null) {
                    instance = new UserRepository();
                }
            }
        }
        return instance;
    }

    private void saveUsers(List<TUser> users, SingleEmitter<Boolean> callback) throws Exception {
        // The event follows the insert. An exception from the insert reaches the subscriber as an
        // error, and no event is posted.
        AppDatabase.getInstance().withDatabase(db -> db.getGroupDao().insertAll(users));
        getBus().post(new UserListEvent(users));
        callback.onSuccess(true);
    }

    public Single<Boolean> saveUsersAsync(List<TUser> users) {
        return Single.<Boolean>create(callback -> saveUsers(users, callback))
                .subscribeOn(DispatchProvider.getDefaultDispatcher());
    }

    private void fetchUser(long userId, SingleEmitter<ApiResponse<TUser>> callback) throws Exception {
        TUser user = AppDatabase.getInstance().withDatabase(db -> db.getGroupDao().findById(userId));
        // There is no null check here: whatever findById returns is wrapped and emitted as a
        // success.
        callback.onSuccess(ApiResponse.of(user));
    }

    public Single<ApiResponse<TUser>> getUserAsync(long userId) {
        return Single.<ApiResponse<TUser>>create(callback -> fetchUser(userId, callback))
                .subscribeOn(DispatchProvider.getDefaultDispatcher());
    }

    private void fetchUsers(List<Long> userIds, SingleEmitter<List<TUser>> callback) throws Exception {
        List<TUser> users = AppDatabase.getInstance().withDatabase(db -> db.getGroupDao().findByIds(userIds));
        Map<Long, TUser> map = new HashMap<>(users.size());
        for (TUser user : users) {
            // Duplicate user ids among the rows collapse to the last row returned.
            map.put(user.getUserId(), user);
        }
        // Results follow the order of the requested ids; ids without a row yield null.
        List<TUser> results = new ArrayList<>();
        for (Long userId : userIds) {
            // Example: ids [7, 2, 7] with only row 7 present give [row7, null, row7].
            results.add(map.get(userId));
        }
        callback.onSuccess(results);
    }

    public Single<List<TUser>> getUsersAsync(List<Long> userIds) {
        return Single.<List<TUser>>create(callback -> fetchUsers(userIds, callback))
                .subscribeOn(DispatchProvider.getDefaultDispatcher());
    }

}
