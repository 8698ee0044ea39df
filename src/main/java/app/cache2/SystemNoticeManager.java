package app.cache2;

import com.evdarex.datacenter.db.Database;
import com.evdarex.datacenter.db.entity.TNotify;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import io.reactivex.disposables.Disposable;
import app.event.IndexedValue;
import app.event.IntValueC;
import app.event.NotifyEvent;
import app.event.IntHolder2;
import locator.ServiceLocator;
import app.db.AppDatabase;
import app.peltelor.repository.MqttSessionManager;
import response.ApiResponse;
import schedulers.SchedulerProvider;

/**
 * 系统通知管理类
 */
public class SystemNoticeManager extends BaseStore {

    public static final String TAG = "GO6CocDX";

    public static volatile SystemNoticeManager instance;

    public static SystemNoticeManager getInstance() {
        if (instance == null) {
            synchronized (SystemNoticeManager.class) {
                if (instance == null) {
                    instance = new SystemNoticeManager();
                }
            }
        }
        return instance;
    }

    /**
     * The notice types this manager queries, counts and deletes. Inserts are checked against
     * acceptedNoticeTypes, which starts as a copy of this list.
     */
    public final List<Integer> noticeTypes = new ArrayList<>();
    public final List<Integer> acceptedNoticeTypes;
    public int unreadNum = 0;
    public Disposable unreadDisposable;

    public SystemNoticeManager() {
        noticeTypes.add(1002);
        noticeTypes.add(1003);
        noticeTypes.add(1004);
        noticeTypes.add(1005);
        noticeTypes.add(1006);
        noticeTypes.add(1008);
        noticeTypes.add(1009);
        noticeTypes.add(1010);
        noticeTypes.add(1011);
        noticeTypes.add(1012);
        noticeTypes.add(1013);
        noticeTypes.add(1014);
        noticeTypes.add(1023);
        noticeTypes.add(1001000);

        acceptedNoticeTypes = new ArrayList<>();
        acceptedNoticeTypes.addAll(noticeTypes);

        // Registering on the MQTT session bus means login and logout events reset the unread
        // count.
        MqttSessionManager.getInstance().getBus().register(this);
    }

    /**
     * 保存通知信息
     *
     * @param notify 通知信息
     * @return 保存的记录ID
     */
    public Single<Long> insertNotice(final TNotify notify) {
        return Single.<Long>create(callback -> {
            insertNotifyInBackground(notify, callback);
        })
                .subscribeOn(AppDatabase.getInstance().scheduler())
                .observeOn(SchedulerProvider.getMain())
                .map(id -> onNotifyInserted(notify, id));
    }


    /**
     * 通知信息插入监听
     *
     * @param notify 通知信息
     * @param id     插入的id
     * @return 插入的id
     */
    private Long onNotifyInserted(TNotify notify, Long id) throws Exception {
        // Only a positive row id gets the id set on the notify, an event posted and a recount. Any
        // other id is returned unchanged.
        if (id > 0) {
            notify.setId(id);

            boolean isOurType = false;
            for (int noticeType : noticeTypes) {
                if (noticeType == notify.getType()) {
                    isOurType = true;
                    break;
                }
            }
            if (isOurType) {
                getBus().post(new NotifyEvent(notify));
                // 更新未读数量
                refreshUnreadNum();
            }
            return id;
        }
        return id;
    }

    /**
     * 将通知信息插入数据库
     *
     * @param notify   通知信息
     * @param callback 返回的id
     * @throws Exception 抛出异常
     */
    private void insertNotifyInBackground(TNotify notify, SingleEmitter<Long> callback) throws Exception {
        // A type outside the accepted list fails the promise and nothing is written.
        if (!acceptedNoticeTypes.contains(notify.getType())) {
            callback.onError(new Throwable("Wrong notify type: " + notify.getType()));
            return;
        }

        Long id = AppDatabase.getInstance().withDatabase(database -> insertNotify(notify, database));
        callback.onSuccess(id);
    }

    /**
     * 将通知信息插入数据库
     *
     * @param notify 通知信息
     * @param db     数据库
     * @return 插入id
     */
    public static Long insertNotify(TNotify notify, Database db) {
        return db.getInteractiveDao().insert(notify);
    }

    /**
     * 清空所有系统通知
     *
     * @return 删除的行数
     */
    public Single<Integer> deleteAllNotices() {
        // Despite its name, onUnreadCountQueried here receives the number of deleted rows and
        // recounts only when something was deleted.
        return Single.<Integer>create(callback -> {
            deleteNoticesAsync(callback);
        }).subscribeOn(AppDatabase.getInstance().scheduler())
                .observeOn(SchedulerProvider.getMain())
                .map(SystemNoticeManager.this::onUnreadCountQueried);

    }

    /**
     * 删除当前类型的通知
     *
     * @param callback 返回的行数
     */
    private void deleteNoticesAsync(SingleEmitter<Integer> callback) throws Exception {
        callback.onSuccess(AppDatabase.getInstance().withDatabase(this::deleteNotices));
    }

    /**
     * 删除当前类型的通知
     *
     * @param db 数据库
     * @return 行数
     */
    private Integer deleteNotices(Database db) {
        return db.getInteractiveDao().deleteByIds(noticeTypes);
    }

    /**
     * 删除完成的回调，有变化时刷新未读数量
     *
     * @param unreadNum 行数
     * @return 行数
     */
    private Integer onUnreadCountQueried(Integer unreadNum) throws Exception {
        // When zero rows were deleted the unread count is left as it is.
        if (unreadNum > 0) {
            refreshUnreadNum();
        }
        return unreadNum;
    }

    /**
     * 当前接收的通知类型
     *
     * @return 接收的通知类型
     */
    public List<Integer> getNoticeTypes() {
        // This returns the live list, so changes by callers affect which inserts are accepted.
        return acceptedNoticeTypes;
    }

    /**
     * 查询最新的通知信息
     *
     * @return 通知信息
     */
    public Single<ApiResponse<TNotify>> queryLatestNotices() {
        return Single.<ApiResponse<TNotify>>create(callback -> {
            queryLatestNoticeAsync(callback);
        }).subscribeOn(AppDatabase.getInstance().scheduler());
    }

    /**
     * 查询最新的通知信息
     *
     * @param callback 返回的通知信息
     */
    private void queryLatestNoticeAsync(SingleEmitter<ApiResponse<TNotify>> callback) throws Exception {
        callback.onSuccess(ApiResponse.success(AppDatabase.getInstance().withDatabase(this::queryLatestNotify)));
    }

    /**
     * 查询最新的通知信息
     *
     * @param db 数据库
     * @return 通知信息
     */
    private TNotify queryLatestNotify(Database db) {
        return db.getInteractiveDao().findFirstByIds(noticeTypes);
    }

    /**
     * 获取指定类型的通知
     *
     * @param fromId 指定ID
     * @param limit  限制
     * @return 通知列表
     */
    public Single<List<TNotify>> getPagedNotices(final Long fromId, final int limit) {
        return Single.<List<TNotify>>create(callback -> {
            queryNoticesAsync(fromId, limit, callback);
        }).subscribeOn(AppDatabase.getInstance().scheduler());
    }

    /**
     * 查询指定类型的通知
     *
     * @param fromId   指定ID
     * @param limit    限制
     * @param callback 返回的通知列表
     */
    private void queryNoticesAsync(Long fromId, int limit, SingleEmitter<List<TNotify>> callback) throws Exception {
        callback.onSuccess(AppDatabase.getInstance().withDatabase(db -> queryNotices(fromId, limit, db)));
    }

    /**
     * 查询指定类型的通知
     *
     * @param fromId 指定ID
     * @param limit  限制
     * @param db     数据库
     * @return 通知信息列表
     */
    private List<TNotify> queryNotices(Long fromId, int limit, Database db) {
        // A null fromId becomes Long.MAX_VALUE, so the first page starts at the newest records.
        return db.getInteractiveDao().listPage(noticeTypes, fromId == null ? Long.MAX_VALUE : fromId, limit);
    }


    /**
     * 读取未读通知数量
     *
     * @return 数量
     */
    public int getUnreadNum() {
        return unreadNum;
    }

    /**
     * 统计通知数量
     *
     * @return 通知数量
     */
    public Single<Integer> fetchUnreadNum() {
        return Single.<Integer>create(callback -> {
            countNoticesByTypesAsync(callback);
        }).subscribeOn(AppDatabase.getInstance().scheduler())
                .observeOn(SchedulerProvider.getMain())
                .map(SystemNoticeManager.this::onNoticeCountQueried);
    }

    /**
     * 统计完成的回调，有变化时刷新未读数量
     *
     * @param count 数量
     * @return 数量
     * @throws Exception 抛出异常
     */
    private Integer onNoticeCountQueried(Integer count) throws Exception {
        // A zero count skips the refresh, so a stale nonzero unreadNum is not cleared here.
        if (count > 0) {
            refreshUnreadNum();
        }
        return count;
    }

    /**
     * 根据类型来统计通知
     *
     * @param callback 回调
     */
    private void countNoticesByTypesAsync(SingleEmitter<Integer> callback) throws Exception {
        callback.onSuccess(AppDatabase.getInstance().withDatabase(this::countNoticesByTypes).intValue());
    }

    /**
     * 根据通知类型统计通知数量
     *
     * @param db 数据库
     * @return 数量
     */
    private Integer countNoticesByTypes(Database db) {
        return db.getInteractiveDao().countByIds(noticeTypes);
    }


    /**
     * 刷新未读数量
     */
    public final void refreshUnreadNum() {
        // Disposes any query still in flight, so an older count cannot overwrite a newer one.
        if (unreadDisposable != null) {
            unreadDisposable.dispose();
            unreadDisposable = null;
        }

        unreadDisposable = Single.<Integer>create(callback -> {
            queryCountAsync(callback);
        }).subscribeOn(AppDatabase.getInstance().scheduler())
                .observeOn(SchedulerProvider.getMain())
                .doFinally(this::clearUnreadDisposable)
                .subscribe(this::setUnreadNum, SystemNoticeManager::onRefreshUnreadError);
    }

    /**
     * 设置未读数量
     *
     * @param unreadNum 未读数量
     */
    public final void setUnreadNum(int unreadNum) {
        // An unchanged value posts no event, so listeners hear only real changes.
        if (this.unreadNum == unreadNum) {
            return;
        }

        this.unreadNum = unreadNum;

        getBus().post(new IntHolder2(unreadNum));
    }

    private void queryCountAsync(SingleEmitter<Integer> callback) throws Exception {
        callback.onSuccess(AppDatabase.getInstance().withDatabase(this::queryCount));
    }

    /**
     * 查询未读通知数量
     *
     * @param db 数据库
     * @return 数量
     */
    private Integer queryCount(Database db) {
        return db.getInteractiveDao().countByIds(noticeTypes);
    }

    private void clearUnreadDisposable() throws Exception {
        unreadDisposable = null;
    }

    /**
     * 刷新未读数量异常处理
     *
     * @param throwable 异常
     */
    public static void onRefreshUnreadError(Throwable throwable) throws Exception {
        ServiceLocator.get(logging.Logger.class).e(TAG, "refreshSystemNoticeUnreadNum exception.", throwable);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogin(IntValueC event) {
        refreshUnreadNum();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogout(IndexedValue event) {
        // Cancels any pending count before resetting to zero, so a late result cannot restore the
        // old user's number.
        if (unreadDisposable != null) {
            unreadDisposable.dispose();
            unreadDisposable = null;
        }
        setUnreadNum(0);
    }
}
