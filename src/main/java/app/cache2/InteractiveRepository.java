package app.cache2;

import com.evdarex.datacenter.db.Database;
import com.evdarex.datacenter.db.entity.TInteractive;

import java.util.List;

import app.bootstrap2.ResourceIds;
import app.db.AppDatabase;
import app.dispatch.DispatchProvider;
import app.download.error.DownloadException;
import app.event.IntValueB;
import app.event.InteractiveResult;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;

/**
 * Stores interaction rows and keeps listeners' counts current through bus events.
 */
public class InteractiveRepository extends BaseStore {
    public static volatile InteractiveRepository instance;
    public static InteractiveRepository getInstance() {
        if (instance == null) {
            synchronized (InteractiveRepository.class) {
                if (instance == null) {
                    instance = new InteractiveRepository();
                }
            }
        }
        return instance;
    }


    public static Long insertInteractive(TInteractive interactive, Database database) {
        return database.getUserDao().insert(interactive);
    }

    public static Integer countInteractive(Database database) {
        return database.getUserDao().countUnread();
    }

    /**
     * Only a positive row id counts as success; anything else goes to onError with a localized
     * message.
     */
    private void saveInteractive(TInteractive interactive, SingleEmitter emitter) throws Exception {
        long id = AppDatabase.getInstance().withDatabase(database->{
            return insertInteractive(interactive, database);
        });
        if (id > 0) {
            // The id is copied back into the entity before it is posted, so listeners receive the
            // stored row id.
            interactive.setId(id);
            getBus().post(new InteractiveResult(interactive));

            // The count is re-read after the insert so the posted total includes the new row.
            Integer count = AppDatabase.getInstance().withDatabase(database->{
                return countInteractive(database);
            });
            getBus().post(new IntValueB(count));

            emitter.onSuccess(true);
        } else {
            emitter.onError(new DownloadException(1, com.blankj.utilcode.util.Utils.getApp().getString(ResourceIds.GivingUsStars)));
        }
    }



    public static Integer countUnread(Database database) {
        return database.getUserDao().countUnread();
    }

    /**
     * This method only counts unread rows and posts zero; it does not update any row itself.
     */
    private void clearUnread(SingleEmitter emitter) throws Exception {
        int count = AppDatabase.getInstance().withDatabase(database->{
            return countUnread(database);
        });
        // The zero-count event is posted only when something was unread, so listeners are not
        // woken for nothing.
        if (count > 0) {
            getBus().post(new IntValueB(0));
        }
        emitter.onSuccess(true);
    }

    /**
     * Keyset paging: rows are fetched relative to lastId, and a null lastId stands for the first
     * page.
     */
    public static List<TInteractive> queryInteractive(
            Long lastId,
            int limit,
            Database database
    ) {
        // A null cursor becomes Long.MAX_VALUE so the first page has no upper bound on id.
        long id = lastId == null ? Long.MAX_VALUE : lastId;
        return database.getUserDao().listBefore(id, limit);
    }

    public static void loadInteractive(
            Long lastId,
            int limit,
            SingleEmitter emitter
    ) throws Exception {
        List<TInteractive> data = AppDatabase.getInstance().withDatabase(database->{
            return queryInteractive(lastId, limit, database);
        });
        emitter.onSuccess(data);
    }

    public static Integer countAllInteractive(Database database) {
        return database.getUserDao().countUnread();
    }

    public static void loadInteractiveCount(SingleEmitter emitter) throws Exception {
        int count = AppDatabase.getInstance().withDatabase(database->{
            return countAllInteractive(database);
        });
        emitter.onSuccess(count);
    }

    public static Integer countUnreadOther(Database database) {
        return database.getUserDao().markAllRead();
    }

    /**
     * Same flow as clearUnread, but uses the dao's other unread count; it also posts zero.
     */
    private void clearUnreadOther(SingleEmitter emitter) throws Exception {
        int count = AppDatabase.getInstance().withDatabase(database->{
            return countUnreadOther(database);
        });
        if (count > 0) {
            getBus().post(new IntValueB(0));
        }
        emitter.onSuccess(true);
    }

    public Single<Boolean> saveInteractiveRx(TInteractive interactive) {
        return Single.<Boolean>create(emitter->{
            saveInteractive(interactive, emitter);
        }).subscribeOn(DispatchProvider.getDefaultDispatcher());
    }

    public Single<Boolean> clearUnreadRx() {
        return Single.<Boolean>create(emitter->{
            clearUnread(emitter);
        }).subscribeOn(DispatchProvider.getDefaultDispatcher());
    }

    /**
     * Pass the last id of the previous page to get the next one, up to limit rows.
     */
    public Single<List<TInteractive>> loadInteractiveRx(Long lastId, int limit) {
        return Single.<List<TInteractive>>create(emitter->{
            loadInteractive(lastId, limit, emitter);
        }).subscribeOn(DispatchProvider.getDefaultDispatcher());
    }

    public Single<Integer> loadInteractiveCountRx() {
        return Single.<Integer>create(emitter->{
            loadInteractiveCount(emitter);
        }).subscribeOn(DispatchProvider.getDefaultDispatcher());
    }

    public Single<Boolean> clearUnreadOtherRx() {
        return Single.<Boolean>create(emitter->{
            clearUnreadOther(emitter);
        }).subscribeOn(DispatchProvider.getDefaultDispatcher());
    }
}
