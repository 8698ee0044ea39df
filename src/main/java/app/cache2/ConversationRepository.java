/*
 * Reads and writes per-conversation records in the local database, wrapping each operation as an
 * RxJava Single that runs on the default dispatcher. observeConversation looks up a record by id
 * and emits it wrapped in an ApiResponse; updateFlag inserts a TConversation built from the id and
 * boolean, then emits true. The static helpers do the work inside AppDatabase.withDatabase, and
 * the instance methods only defer them with Single.create and subscribeOn.
 */
package app.cache2;

import com.evdarex.datacenter.db.Database;
import com.evdarex.datacenter.db.entity.TConversation;

import java.util.Collections;
import java.util.List;

import app.db.AppDatabase;
import app.dispatch.DispatchProvider;
import response.ApiResponse;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;

public class ConversationRepository extends BaseStore {
    public static volatile ConversationRepository instance;
    public static ConversationRepository getInstance() {
        if (instance == null) {
            synchronized (ConversationRepository.class) {
                if (instance == null) {
                    instance = new ConversationRepository();
                }
            }
        }
        return instance;
    }

    public static TConversation findConversation(String id, Database database) {
        return database.getConversationDao().getById(id);
    }

    /**
     * Exceptions thrown by withDatabase propagate out of the lambda, and Single.create hands them
     * to subscribers as an error instead of a success.
     */
    public static void loadConversation(String id, SingleEmitter emitter) throws Exception {
        ApiResponse<TConversation> resp = ApiResponse.of(AppDatabase.getInstance().withDatabase(database->{
            return findConversation(id, database);
        }));
        emitter.onSuccess(resp);
    }

    public static List<Long> insertConversation(String id, boolean enabled, Database database) {
        return database.getConversationDao().insertAll(Collections.singletonList(new TConversation(id, enabled)));
    }

    /**
     * The insert result is discarded; once the insert call returns without throwing, the Single
     * reports true.
     */
    public static void saveConversation(String id, boolean enabled, SingleEmitter emitter) throws Exception {
        AppDatabase.getInstance().withDatabase(database->{
            return insertConversation(id, enabled, database);
        });
        emitter.onSuccess(true);
    }

    public Single<ApiResponse<TConversation>> observeConversation(String id) {
        return Single.<ApiResponse<TConversation>>create(emitter->{
            // Nothing runs until subscription, and the lookup then happens on the default
            // dispatcher rather than the caller's thread.
            loadConversation(id, emitter);
        }).subscribeOn(DispatchProvider.getDefaultDispatcher());
    }

    public Single<Boolean> updateFlag(String id, boolean status) {
        return Single.<Boolean>create(emitter->{
            saveConversation(id, status, emitter);
        }).subscribeOn(DispatchProvider.getDefaultDispatcher());
    }
}
