package app.banner;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.Utils;
import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.http.modules.base.user.sign.bean.InfoBean;
import com.evdarex.datacenter.http.modules.base.user.sign.bean.SignInBean;
import com.evdarex.datacenter.http.modules.business.peltelor.hall.common.beans.ConfigBean;
import com.evdarex.datacenter.http.modules.business.peltelor.hall.dailyactivity.beans.RegisterAwardBean;
import com.evdarex.datacenter.http.modules.business.peltelor.hall.dailyactivity.beans.RegisterInfoV2Bean;
import com.evdarex.datacenter.http.modules.business.peltelor.user.taskv2.beans.ListV2Bean;
import com.evdarex.datacenter.http.modules.business.peltelor.user.taskv2.beans.RewardBean;
import com.evdarex.datacenter.notify.UserTaskCompletedNotify;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import app.beans.ItemPage;
import app.bootstrap2.ResourceIds;
import app.download.error.DownloadException;
import app.event.IndexedValue;
import app.event.IntValueC;
import app.event.StringPair;
import app.peltelor.repository.AppConfigLoader;
import app.peltelor.repository.MqttSessionManager;
import app.peltelor.repository.ResultListener;
import app.peltelor.repository.ShopDataRepository;
import app.peltelor.repository.UserListBuilder;
import app.peltelor.repository.UserRepository;
import app.task.TaskApi;
import api.dailyactivity.RegisterApi;
import app.user.sign.SignApi;

import functions.ActionUtil;
import com.google.gson.Gson;
import neg0.CountFormatter;
import neg0.LinkUtils;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import response.ApiResponse;
import schedulers.SchedulerProvider;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Keeps task, register activity and sign-in state and notifies listeners of changes.
 */
public class TaskCenter implements ResultListener {
    public static final String TAG = "Ew3ntIN";
    /**
     * Created on the first getInstance call and reused afterwards; constructing it also registers
     * it on the session manager's event bus and as its result listener.
     */
    public static TaskCenter instance;
    /**
     * Last task list received. It is null until the first successful fetch and again after logout,
     * and several getters treat null as the signal to start a fetch.
     */
    public ListV2Bean taskData;
    /**
     * Feeds updateActivityItems; null until a register fetch succeeds.
     */
    public RegisterInfoV2Bean registerInfo;
    /**
     * Feeds the sign entry built in updateTaskSnapshot; null until a sign-info fetch succeeds.
     */
    public ItemPage signInfo;
    /**
     * Subscriptions of the fetches in flight. Each load disposes the previous one before starting
     * and sets the field back to null on every outcome.
     */
    public Disposable tasksDisposable;
    public Disposable registerDisposable;
    public Disposable signDisposable;

    public static TaskCenter getInstance() {
        if (instance == null) {
            instance = new TaskCenter();
        }
        return instance;
    }

    public interface TaskListener {
        void onCurrentTaskChanged(Metrics task);

        void onDailyStateChanged(UserStatus status);

        void onActivitiesChanged(List<ServerSession> items);

        void onTodoChanged(List<Badge> items);

        void onTaskSnapshotChanged(TaskGroups snapshot);

        void onRewardNotice(Account info);
    }

    /**
     * Holds fire-and-forget refresh subscriptions. On logout it is replaced, because a disposed
     * CompositeDisposable disposes anything added to it afterwards.
     */
    public CompositeDisposable disposables;
    /**
     * Listeners are never removed here. Every notification iterates over a copy, so a callback
     * that calls addListener does not break the loop.
     */
    public final List<TaskListener> listeners;
    /**
     * Tasks keyed by task info type, not by task id; if two tasks share a type, the later one in
     * the list wins.
     */
    public final Map<Integer, ListV2Bean.TaskBean> taskMap;
    /**
     * Deadline timers keyed by remaining delay, so tasks whose deadlines are equally far away
     * share a single timer.
     */
    public final Map<Long, CountDownTimer> countDownTimers;
    /**
     * Search order for updateDailyState: the first type whose task is present, unexpired and below
     * its target becomes the daily state.
     */
    public final int[] dailyTaskOrder = new int[]{30, 27, 16, 17, 18, 19, 20, 1};
    /**
     * Search order for updateCurrentTask; it differs from dailyTaskOrder only in where type 27
     * sits.
     */
    public final int[] taskOrder = new int[]{30, 16, 17, 18, 19, 20, 27, 1};
    public Metrics currentTask;
    public UserStatus dailyState;
    /**
     * Set by pause and cleared only on logout. While set, getCurrentTask returns null and
     * setCurrentTask stores the value without notifying.
     */
    public boolean paused;
    /**
     * Task types shown as activity items, in display order after the register activity.
     */
    public final int[] activityRewardIds = new int[]{30, 27, 17, 19, 16};
    public List<ServerSession> activityItems;
    /**
     * Set by clearActivities and cleared on logout. While set, activity items are hidden from the
     * getter and from notifications.
     */
    public boolean activityHidden;
    public final Set<Integer> watchedTaskIds;
    public List<Badge> todoItems;
    /**
     * Computed by updatePopupTip and pulled through getPopupTip; no listener is ever told about
     * it.
     */
    public TextPair popupTip;
    /**
     * Makes getPopupTip hand the tip out at most once until the next logout.
     */
    public boolean popupShown;
    /**
     * Starts as three empty groups, so getTaskSnapshot has a non-null value to return before the
     * first fetch.
     */
    public TaskGroups taskSnapshot;

    /**
     * Registers for the login and logout events handled by onLogin and onLogout, and for push
     * results handled by onResult.
     */
    public TaskCenter() {
        listeners = new LinkedList<>();
        disposables = new CompositeDisposable();
        taskMap = new HashMap<>();
        countDownTimers = new HashMap<>();
        paused = false;
        activityItems = Collections.emptyList();
        activityHidden = false;
        watchedTaskIds = new HashSet<>();
        watchedTaskIds.add(16);
        watchedTaskIds.add(18);
        watchedTaskIds.add(19);
        watchedTaskIds.add(20);
        watchedTaskIds.add(34);
        watchedTaskIds.add(30);
        watchedTaskIds.add(36);
        todoItems = Collections.emptyList();
        popupShown = false;
        taskSnapshot = new TaskGroups(Collections.emptyList(), Collections.emptyList(), Collections.emptyList());
        MqttSessionManager.getInstance().getBus().register(this);
        MqttSessionManager.getInstance().addListener(this);
    }

    /**
     * A listener is not told the current values when it registers, only later changes, so callers
     * should also read the getters.
     */
    public void addListener(TaskListener listener) {
        this.listeners.add(listener);
    }

    /**
     * Immediately tells listeners there is no current task. Later changes to currentTask are still
     * recorded but not sent until logout clears paused.
     */
    public void pause() {
        paused = true;
        List<TaskListener> temp = new ArrayList<>(listeners);
        temp.forEach(listener -> listener.onCurrentTaskChanged(null));
    }

    /**
     * Listeners receive a fresh empty list. activityItems itself keeps being rebuilt, but
     * getActivityItems returns empty and setActivityItems stays silent until logout.
     */
    public void clearActivities() {
        activityHidden = true;
        List<TaskListener> temp = new ArrayList<>(listeners);
        temp.forEach(listener -> listener.onActivitiesChanged(new ArrayList<>()));
    }

    /**
     * Uses the cached list when present; otherwise it fetches first, which also rebuilds all
     * derived state before the mapping runs.
     */
    public Single<LabelPair> observeTaskItems() {
        return (taskData == null ? observeTasks() : Single.just(taskData))
                .map(TaskCenter::parseTaskItems);
    }

    /**
     * Takes the content text of the type 1 task as the first label and of the type 27 task as the
     * second. A missing type leaves its label unset, and a repeated type keeps the last match.
     */
    private static LabelPair parseTaskItems(ListV2Bean list) throws Exception {
        LabelPair item = new LabelPair();
        for (ListV2Bean.TaskBean taskBean : list.getTasks()) {
            if (taskBean.getTaskInfo().getType() == 1) {
                LabelPair.Label firstLabel = new LabelPair.Label();
                firstLabel.setText(taskBean.getTaskInfo().getContent());
                item.setFirst(firstLabel);
            } else if (taskBean.getTaskInfo().getType() == 27) {
                LabelPair.Label secondLabel = new LabelPair.Label();
                secondLabel.setText(taskBean.getTaskInfo().getContent());
                item.setSecond(secondLabel);
            }
        }
        return item;
    }

    /**
     * Returns the cached value at once. With no task list cached it starts a background fetch,
     * whose result reaches listeners through onCurrentTaskChanged rather than through this return
     * value.
     */
    public Metrics getCurrentTask() {
        if (isNotPaused()) {
            if (taskData == null) {
                disposables.add(observeTasks()
                        .subscribe(ActionUtil.emptyConsumer(), TaskCenter::logTaskError));
            }
            return currentTask;
        }
        return null;
    }

    private static void logTaskError(Throwable e) throws Exception {
        Log.e(TAG, "refreshTasks exception", e);
    }

    /**
     * Returns an empty list when there is no self user, activities were cleared, or the user's
     * gender value is not 0. Otherwise it follows the same lazy-fetch pattern as getCurrentTask.
     */
    public List<ServerSession> getActivityItems() {
        if (isActivityVisible()) {
            if (taskData == null) {
                disposables.add(observeTasks()
                        .subscribe(ActionUtil.emptyConsumer(), TaskCenter::logTaskListError));
            }
            return activityItems;
        }
        return new ArrayList<>();
    }

    private static void logTaskListError(Throwable e) throws Exception {
        Log.e(TAG, "refreshTasks exception", e);
    }

    /**
     * Fetching register info also rebuilds activity items, as a side effect, before the activity
     * is wrapped for display.
     */
    public Single<ApiResponse<Settings2>> observeRegisterActivity() {
        return observeRegisterInfo().map(TaskCenter::buildRegisterActivity);
    }

    /**
     * A null activity gives an empty response. Only the first reward counts: for reward id 2,
     * count is 0 and scale is num divided by the withdraw ratio, e.g. num 500 with ratio 100 gives
     * 5.0. For other ids, count is the reward id and scale the raw num.
     */
    private static ApiResponse buildRegisterActivity(RegisterInfoV2Bean data) throws Exception {
        if (data.getActivity() == null) {
            return ApiResponse.empty();
        }
        Settings2 item = new Settings2();
        item.setEnabled(data.getActivity().isOpen());
        item.setVisible(data.getActivity().isAward());
        item.setName(data.getActivity().getImage());
        if (data.getActivity().getRewards().length > 0) {
            if (data.getActivity().getRewards()[0].getId() == 2L) {
                ConfigBean hallConfig = UserListBuilder.initInstance().getHallConfig();
                double num = 1.0d * data.getActivity().getRewards()[0].getNum() / hallConfig.getWithdrawRatio();
                item.setCount(0);
                item.setScale(num);
            } else {
                item.setCount((int) data.getActivity().getRewards()[0].getId());
                item.setScale(data.getActivity().getRewards()[0].getNum());
            }
        }
        return ApiResponse.success(item);
    }

    public Single<ItemPage> observeSignIn() {
        return observeSignInfo();
    }

    /**
     * Performs the sign-in call, then inside map starts a sign-info refresh so the snapshot's sign
     * entry updates. The response passes through unchanged and does not wait for that refresh.
     */
    public Single<ApiResponse<SignInBean>> observeSignInList() {
        return SignApi.signIn()
                .subscribeOn(SchedulerProvider.getScheduler())
                .map(this::refreshSignIn);
    }

    private ApiResponse refreshSignIn(
            ApiResponse response)
            throws Exception {
        disposables.add(observeSignInfo()
                .subscribe(ActionUtil.emptyConsumer(),
                        TaskCenter::logSignError));
        return response;
    }

    private static void logSignError(Throwable e) throws Exception {
        Log.e(TAG, "refreshSingInfo exception", e);
    }

    /**
     * Fetches one task and merges it into the cached list. If no list is cached or the id is
     * unknown, the task is still returned but nothing is stored.
     */
    public Single<ListV2Bean.TaskBean> observeTask(long id) {
        return TaskApi.getTaskInfo(id)
                .subscribeOn(SchedulerProvider.getScheduler())
                .map(this::updateTask);
    }

    private ListV2Bean.TaskBean updateTask(ListV2Bean.TaskBean data)
            throws Exception {
        replaceTask(data);
        return data;
    }

    /**
     * Always starts both a task refresh and a sign-info refresh, but returns the snapshot held
     * before they finish; the new one arrives through onTaskSnapshotChanged. Each call disposes a
     * fetch still running from an earlier call.
     */
    public TaskGroups getTaskSnapshot() {
        disposables.add(observeTasks()
                .subscribe(ActionUtil.emptyConsumer(), TaskCenter::logTasksFailed));
        disposables.add(observeSignInfo()
                .subscribe(ActionUtil.emptyConsumer(), TaskCenter::logSignInInfoError));
        return taskSnapshot;
    }

    private static void logTasksFailed(Throwable e) throws Exception {
        Log.e(TAG, "refreshTasks exception", e);
    }

    private static void logSignInInfoError(Throwable e) throws Exception {
        Log.e(TAG, "refreshSignInfo exception", e);
    }

    /**
     * Returns the tip only on the first call after construction or logout, even when the tip is
     * null at that moment; every later call returns null.
     */
    public TextPair getPopupTip() {
        if (isPopupPending()) {
            if (taskData == null) {
                disposables.add(observeTasks()
                        .subscribe(ActionUtil.emptyConsumer(),
                                TaskCenter::logTaskStateError));
            }
            popupShown = true;
            return popupTip;
        }
        return null;
    }

    private static void logTaskStateError(Throwable e) throws Exception {
        Log.e(TAG, "refreshTasks exception", e);
    }

    /**
     * Unlike the other getters, there is no visibility or pause check; it only starts a fetch when
     * no task list is cached.
     */
    public List<Badge> getTodoItems() {
        if (taskData == null) {
            disposables.add(observeTasks()
                    .subscribe(ActionUtil.emptyConsumer(),
                            TaskCenter::logTaskListFailed));
        }
        return todoItems;
    }

    private static void logTaskListFailed(Throwable e) throws Exception {
        Log.e(TAG, "refreshTasks exception", e);
    }

    public Single<Boolean> observeTodoDone() {
        Single<Boolean> signal = taskData == null
                ? observeTasks().map(TaskCenter::tasksLoaded)
                : Single.just(Boolean.TRUE);
        return signal
                .subscribeOn(SchedulerProvider.getScheduler())
                .map(this::allTodoDone);
    }

    /**
     * Discards the list; it only turns a finished fetch into the signal that data is ready.
     */
    private static Boolean tasksLoaded(ListV2Bean list) throws Exception {
        return Boolean.TRUE;
    }

    private Boolean allTodoDone(Boolean b) throws Exception {
        for (Badge badge : todoItems) {
            if (!badge.isActive()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Claims the register award, starts a register-info refresh in the background, and reports the
     * first reward.
     */
    public Single<Measurement> observeRegisterAward() {
        return RegisterApi.getRegisterAward()
                .subscribeOn(SchedulerProvider.getScheduler())
                .map(this::buildRegisterAward);
    }

    /**
     * With no rewards the result is index 1 and value 0.0. Reward id 2 gives index 0 and num
     * divided by the withdraw ratio; other ids give the id as index and the raw num as value.
     */
    private Measurement buildRegisterAward(RegisterAwardBean data) throws Exception {
        disposables.add(observeRegisterInfo()
                .subscribe(ActionUtil.emptyConsumer(),
                        TaskCenter::logRegisterAwardError));
        Measurement log = new Measurement();
        RegisterAwardBean.RewardBean[] rewards = data.getRewards();
        if (rewards != null && rewards.length > 0) {
            if (rewards[0].getId() == 2) {
                ConfigBean hallConfig = UserListBuilder.initInstance().getHallConfig();
                double num = 1.0d * rewards[0].getNum() / hallConfig.getWithdrawRatio();
                log.setIndex(0);
                log.setValue(num);
            } else {
                log.setIndex((int) rewards[0].getId());
                log.setValue(rewards[0].getNum());
            }
        } else {
            log.setIndex(1);
            log.setValue(0.0);
        }
        return log;
    }

    private static void logRegisterAwardError(Throwable e) throws Exception {
        Log.e(TAG, "refreshRegisterActivity exception", e);
    }

    /**
     * Claims a task reward. The task refresh started in buildRewardInfo updates derived state
     * after the claim.
     */
    public Single<Measurement> observeReward(long id) {
        return TaskApi.rewardTask(id).subscribeOn(SchedulerProvider.getScheduler())
                .map(this::buildRewardInfo);
    }

    /**
     * Uses the same conversion as buildRegisterAward, but the reward always exists here, so there
     * is no empty case.
     */
    private Measurement buildRewardInfo(RewardBean data) throws Exception {
        disposables.add(observeTasks()
                .subscribe(ActionUtil.emptyConsumer(),
                        TaskCenter::logRewardError));
        Measurement log = new Measurement();
        if (data.getId() == 2L) {
            ConfigBean hallConfig = UserListBuilder.initInstance().getHallConfig();
            double num = 1.0d * data.getNum() / hallConfig.getWithdrawRatio();
            log.setIndex(0);
            log.setValue(num);
        } else {
            log.setIndex((int) data.getId());
            log.setValue(data.getNum());
        }
        return log;
    }

    private static void logRewardError(Throwable e) throws Exception {
        Log.e(TAG, "refreshTasks exception", e);
    }

    /**
     * Only event type 1017 is handled; every other event type is ignored.
     */
    @Override
    public void onResult(int eventType, StringPair msg) {
        // 1017: a user task was completed.
        if (eventType == 1017) {
            disposables.add(observeTasks()
                    .subscribe(ActionUtil.emptyConsumer(),
                            TaskCenter::logNotifyError));
            // The message's second value holds the notification JSON. A parse failure throws out
            // of this method after the task refresh has already been started.
            UserTaskCompletedNotify notify = new Gson()
                    .fromJson(msg.getSecond(), UserTaskCompletedNotify.class);
            ListV2Bean.TaskBean.TaskInfoBean taskInfo = notify.getData().getTaskInfo();
            Account info = new Account();
            info.setTitle(taskInfo.getTitle());
            // The reward item id comes from the task info, while the amount comes from the
            // notification's rewardNum. For id 2, e.g. rewardNum 250 with ratio 100, balance is
            // 2.5 and the name uses the points format with 2 decimals.
            if (taskInfo.getRewardV2().getItem().getId() == 2) {
                ConfigBean hallConfig = UserListBuilder.initInstance().getHallConfig();
                double points = 1.0 * notify.getData().getRewardNum() / hallConfig.getWithdrawRatio();
                info.setLevel(0);
                info.setBalance(points);
                info.setName(CountFormatter.formatLocalized(Utils.getApp().getString(ResourceIds.rewardPointsFormat), LinkUtils.formatDouble(points, 2)));
            } else {
                info.setLevel((int) taskInfo.getRewardV2().getItem().getId());
                info.setBalance(notify.getData().getRewardNum());
                info.setName(CountFormatter.formatLocalized(Utils.getApp().getString(ResourceIds.rewardCountFormat), notify.getData().getRewardNum()));
            }
            List<TaskListener> temp = new ArrayList<>(listeners);
            temp.forEach(listener -> listener.onRewardNotice(info));
        }
    }

    private static void logNotifyError(Throwable e) throws Exception {
        Log.e(TAG, "refreshTasks exception", e);
    }

    /**
     * Each subscription starts one request through loadRegister, and results are delivered on the
     * SchedulerProvider scheduler.
     */
    public final Single<RegisterInfoV2Bean> observeRegisterInfo() {
        return Single.create(this::loadRegister)
                .observeOn(SchedulerProvider.getScheduler());
    }

    /**
     * Disposes any request still running, so only the newest one reaches setRegisterInfo. A
     * subscriber whose request was disposed this way receives no result.
     */
    private void loadRegister(
            SingleEmitter<RegisterInfoV2Bean> callback)
            throws Exception {
        if (registerDisposable != null) {
            registerDisposable.dispose();
        }
        // toMaybe separates an empty completion from a value: completion goes to failRegister, a
        // value to succeedRegister, and an error to errorRegister.
        registerDisposable = RegisterApi.getRegisterInfoV2()
                .subscribeOn(SchedulerProvider.getScheduler())
                .toMaybe().doOnComplete(() -> failRegister(callback))
                .subscribe(data -> succeedRegister(callback, data),
                        e -> errorRegister(callback, e));
    }

    /**
     * Turns a completion without a value into a DownloadException with code -1 and the
     * request-disposed message.
     */
    private void failRegister(
            SingleEmitter<RegisterInfoV2Bean> callback)
            throws Exception {
        registerDisposable = null;
        String errMsg = Utils.getApp().getString(ResourceIds.requestDisposed);
        Exception e = new DownloadException(-1, errMsg);
        callback.onError(e);
    }

    /**
     * Stores the data before the caller's Single succeeds, so activity items are already rebuilt
     * and listeners notified by then.
     */
    private void succeedRegister(
            SingleEmitter<RegisterInfoV2Bean> callback,
            RegisterInfoV2Bean data)
            throws Exception {
        registerDisposable = null;
        setRegisterInfo(data);
        callback.onSuccess(data);
    }

    private void errorRegister(
            SingleEmitter<RegisterInfoV2Bean> callback,
            Throwable e)
            throws Exception {
        registerDisposable = null;
        callback.onError(e);
    }

    public final Single<ItemPage> observeSignInfo() {
        return Single.create(this::loadSignIn)
                .observeOn(SchedulerProvider.getScheduler());
    }

    /**
     * Follows the same dispose-then-replace pattern as loadRegister; a success goes through
     * setSignInfo, which rebuilds the task snapshot.
     */
    private void loadSignIn(
            SingleEmitter<ItemPage> callback) throws Exception {
        if (signDisposable != null) {
            signDisposable.dispose();
        }
        // Zips shop config with sign info so both arrive before buildSignInfo runs; if either
        // request fails, the whole load fails.
        signDisposable = Single
                .zip(ShopDataRepository.getInstance().fetchShopConfig(),
                        SignApi.getInfo(),
                        TaskCenter::pairConfigs)
                .subscribeOn(SchedulerProvider.getScheduler())
                .map(TaskCenter::buildSignInfo)
                .toMaybe().doOnComplete(() -> failSignIn(callback))
                .subscribe(data -> succeedSignIn(callback, data),
                        e -> errorSignIn(callback, e));
    }

    /**
     * Packs both results into an array that buildSignInfo unpacks by position: index 0 is the
     * config, index 1 the sign info.
     */
    private static Object[] pairConfigs(
            ConfigBean configBean,
            InfoBean infoBean)
            throws Exception {
        return new Object[]{configBean, infoBean};
    }

    /**
     * Each config row becomes a page item, selected when its count is at or below the number of
     * days signed; e.g. signCount 3 selects rows with counts 1, 2 and 3. A row with no rewards
     * gets level -1 and an empty title.
     */
    private static ItemPage buildSignInfo(Object[] signInfoSet)
            throws Exception {
        com.evdarex.datacenter.http.modules.business.voice.hall.common.beans.ConfigBean configs =
                (com.evdarex.datacenter.http.modules.business.voice.hall.common.beans.ConfigBean) signInfoSet[0];
        InfoBean info = (InfoBean) signInfoSet[1];
        List<ItemPage.PageItem> ps = new ArrayList<>(info.getConfigs().length);
        for (InfoBean.ConfigBean config : info.getConfigs()) {
            ItemPage.PageItem pageItem = new ItemPage.PageItem();
            pageItem.setIndex(config.getCount());
            pageItem.setSelected(config.getCount() <= info.getSignCount());
            InfoBean.ConfigBean.RewardBean[] rewardBeans = config.getReward();
            if (rewardBeans.length == 0) {
                pageItem.setLevel(-1);
                pageItem.setTitle("");
            } else {
                // Only the first reward is used. Its own icon wins; if that is empty, type 1 looks
                // up a gift icon and type 2 a dress icon in the config, and the subtitle stays
                // unset when nothing matches.
                InfoBean.ConfigBean.RewardBean reward = rewardBeans[0];
                pageItem.setLevel(reward.getType());
                pageItem.setTitle(reward.getDesc());
                if (TextUtils.isEmpty(reward.getIcon())) {
                    if (reward.getType() == 1) {
                        com.evdarex.datacenter.http.modules.business.voice.hall.common.beans.ConfigBean.GiftBean gift =
                                configs.getGiftById(reward.getId());
                        if (gift != null) {
                            pageItem.setSubtitle(gift.getIcon());
                        }
                    } else if (reward.getType() == 2) {
                        com.evdarex.datacenter.http.modules.business.voice.hall.common.beans.ConfigBean.DressBean dress =
                                configs.getDressById(reward.getId());
                        if (dress != null) {
                            pageItem.setSubtitle(dress.getIcon());
                        }
                    }
                } else {
                    pageItem.setSubtitle(reward.getIcon());
                }
            }
            ps.add(pageItem);
        }
        // These fields carry the sign state that updateTaskSnapshot reads later: loading holds
        // whether today is already signed, and complete whether the function is open.
        ItemPage item = new ItemPage();
        item.setCount(info.getSignCount());
        item.setLoading(info.getIsTodaySigned());
        item.setItems(ps);
        item.setComplete(info.getIsFuncOpen());
        return item;
    }

    private void failSignIn(
            SingleEmitter<ItemPage> callback)
            throws Exception {
        signDisposable = null;
        String errMsg = Utils.getApp().getString(ResourceIds.requestDisposed);
        Exception e = new DownloadException(-1, errMsg);
        callback.onError(e);
    }

    private void succeedSignIn(SingleEmitter<ItemPage> callback, ItemPage data)
            throws Exception {
        signDisposable = null;
        setSignInfo(data);
        callback.onSuccess(data);
    }

    private void errorSignIn(SingleEmitter<ItemPage> callback, Throwable e)
            throws Exception {
        signDisposable = null;
        callback.onError(e);
    }

    /**
     * Each subscription starts one request through loadTasks, and results are delivered on the
     * SchedulerProvider scheduler.
     */
    public final Single<ListV2Bean> observeTasks() {
        return Single.create(this::loadTasks)
                .observeOn(SchedulerProvider.getScheduler());
    }

    /**
     * Follows the same dispose-then-replace pattern as loadRegister; a success goes through
     * setTaskData, which rebuilds all derived state.
     */
    private void loadTasks(SingleEmitter<ListV2Bean> callback)
            throws Exception {
        if (tasksDisposable != null) {
            tasksDisposable.dispose();
        }
        tasksDisposable = TaskApi.getTaskList()
                .subscribeOn(SchedulerProvider.getScheduler())
                .toMaybe().doOnComplete(() -> failTasks(callback))
                .subscribe(data -> succeedTasks(callback, data),
                        e -> errorTasks(callback, e));
    }

    private void failTasks(SingleEmitter<ListV2Bean> callback)
            throws Exception {
        tasksDisposable = null;
        String errMsg = Utils.getApp().getString(ResourceIds.requestDisposed);
        Exception e = new DownloadException(-1, errMsg);
        callback.onError(e);
    }

    /**
     * State and listeners are updated before the Single succeeds, so an observeTasks subscriber
     * sees the derived values already rebuilt.
     */
    private void succeedTasks(
            SingleEmitter<ListV2Bean> callback,
            ListV2Bean data)
            throws Exception {
        tasksDisposable = null;
        setTaskData(data);
        callback.onSuccess(data);
    }

    private void errorTasks(SingleEmitter<ListV2Bean> callback, Throwable e)
            throws Exception {
        tasksDisposable = null;
        callback.onError(e);
    }

    /**
     * Runs on the main thread and starts fetches of tasks, register info and sign info side by
     * side; each success updates its cache and the values derived from it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogin(IntValueC event) {
        disposables.add(observeTasks()
                .subscribe(ActionUtil.emptyConsumer(), TaskCenter::logLoginTaskError));
        disposables.add(observeRegisterInfo()
                .subscribe(ActionUtil.emptyConsumer(), TaskCenter::logRegisterActivityError));
        disposables.add(observeSignInfo()
                .subscribe(ActionUtil.emptyConsumer(), TaskCenter::logSignInError));
    }

    private static void logLoginTaskError(Throwable e) throws Exception {
        Log.e(TAG, "refreshTasks exception", e);
    }

    private static void logRegisterActivityError(Throwable e) throws Exception {
        Log.e(TAG, "refreshRegisterActivity exception", e);
    }

    private static void logSignInError(Throwable e) throws Exception {
        Log.e(TAG, "refreshSingInfo exception", e);
    }

    /**
     * Disposes in-flight fetches first, so a late response cannot refill the caches cleared below.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogout(IndexedValue event) {
        if (tasksDisposable != null) {
            tasksDisposable.dispose();
        }
        if (registerDisposable != null) {
            registerDisposable.dispose();
        }
        if (signDisposable != null) {
            signDisposable.dispose();
        }
        // When the composite is empty it is left as it is; otherwise it is disposed and swapped
        // for a new one that can accept later subscriptions.
        if (disposables.size() > 0) {
            disposables.dispose();
            disposables = new CompositeDisposable();
        }
        // Nulling the raw caches makes the lazy getters fetch again on their next call.
        taskData = null;
        registerInfo = null;
        signInfo = null;
        taskMap.clear();
        cancelCountDowns();
        // Resets go through the setters, so listeners hear about the empty values. setCurrentTask
        // runs before paused is cleared, so a paused center stays silent about it.
        setTaskSnapshot(new TaskGroups(
                Collections.emptyList(),
                Collections.emptyList(),
                Collections.emptyList()));
        setDailyState(null);
        setCurrentTask(null);
        paused = false;
        setActivityItems(Collections.emptyList());
        activityHidden = false;
        setTodoItems(Collections.emptyList());
        setPopupTip(null);
        popupShown = false;
    }

    /**
     * Cancels every deadline timer, so none can call refreshAll after the task list has been
     * replaced or cleared.
     */
    public final void cancelCountDowns() {
        for (CountDownTimer values : countDownTimers.values()) {
            values.cancel();
        }
        countDownTimers.clear();
    }

    /**
     * Rebuilds taskMap and the deadline timers from scratch, then recomputes all derived state. A
     * task with deadline 5000 at cached timestamp 2000 gets delay 3000, which CountDownTimer takes
     * as milliseconds. When it finishes, refreshAll runs so the expired task drops out; a deadline
     * of -1 or one already passed gets no timer.
     */
    public final void setTaskData(ListV2Bean data) {
        taskData = data;
        taskMap.clear();
        cancelCountDowns();
        // Expiry is judged against the timestamp cached by AppConfigLoader, not the device clock.
        long currentTimestamp = AppConfigLoader.getInstance().getCachedTimestamp();
        for (ListV2Bean.TaskBean task : data.getTasks()) {
            taskMap.put(task.getTaskInfo().getType(), task);
            long delay = task.getDeadline() - currentTimestamp;
            // Refresh everything once the task's deadline has passed.
            if (delay > 0L && !countDownTimers.containsKey(delay)) {
                CountDownTimer cd = new CountDownTimer(delay, delay) {
                    @Override
                    public void onTick(long seconds) {
                        // Do nothing.
                    }

                    @Override
                    public void onFinish() {
                        refreshAll();
                    }
                };
                cd.start();
                countDownTimers.put(delay, cd);
            }
        }
        refreshAll();
    }

    public final void setRegisterInfo(RegisterInfoV2Bean data) {
        registerInfo = data;
        updateActivityItems();
    }

    public final void setSignInfo(ItemPage data) {
        signInfo = data;
        updateTaskSnapshot();
    }

    /**
     * Matches by task info id, replaces the array element in place, then reruns setTaskData on the
     * same list to rebuild everything. A task absent from the list is ignored.
     */
    public final void replaceTask(ListV2Bean.TaskBean task) {
        if (taskData == null) {
            return;
        }
        int sz = taskData.getTasks().length;
        for (int i = 0; i < sz; i++) {
            if (taskData.getTasks()[i]
                    .getTaskInfo().getId() == task.getTaskInfo().getId()) {
                taskData.getTasks()[i] = task;
                setTaskData(taskData);
                break;
            }
        }
    }

    /**
     * Recomputes every derived value from the caches; because each setter compares against its
     * previous value, listeners hear only about what changed.
     */
    public final void refreshAll() {
        updateTaskSnapshot();
        updateDailyState();
        updateCurrentTask();
        updateActivityItems();
        updateTodoItems();
        updatePopupTip();
    }

    /**
     * The tip comes from the type 30 task. It is cleared when that task is missing, expired,
     * already rewarded (reward state 1), or at or past its target.
     */
    public final void updatePopupTip() {
        ListV2Bean.TaskBean taskBean = taskMap.get(30);
        if (taskBean == null) {
            setPopupTip(null);
            return;
        }
        long currentTimestamp = AppConfigLoader.getInstance().getCachedTimestamp();
        if (!isNotExpired(taskBean, currentTimestamp)
                || taskBean.getRewardState() == 1
                || taskBean.getCompleteValue() >= taskBean.getTaskInfo().getTarget()) {
            setPopupTip(null);
            return;
        }
        TextPair item = new TextPair();
        item.setFirst(taskBean.getTaskInfo().getTitle());
        item.setSecond(describeReward(taskBean.getTaskInfo().getRewardV2()));
        setPopupTip(item);
    }

    /**
     * Builds one badge per watched type whose task exists and has not expired; completed or
     * rewarded tasks still get a badge, marked active.
     */
    public final void updateTodoItems() {
        long currentTimestamp = AppConfigLoader.getInstance().getCachedTimestamp();
        List<Badge> badgeList = new ArrayList<>();
        for (int taskId : watchedTaskIds) {
            ListV2Bean.TaskBean taskBean = taskMap.get(taskId);
            if (taskBean != null && isNotExpired(taskBean, currentTimestamp)) {
                badgeList.add(buildTodoItem(taskBean));
            }
        }
        setTodoItems(badgeList);
    }

    /**
     * The label is the title plus reward text. For item id 2 the num is divided by the withdraw
     * ratio and formatted with 2 decimals, e.g. 300 / 100 gives 3.0; other items show the raw num
     * with 0 decimals. A badge is active once the complete value reaches the target.
     */
    public final Badge buildTodoItem(ListV2Bean.TaskBean taskBean) {
        Badge todo = new Badge();
        todo.setCode(taskBean.getTaskInfo().getType());
        if (taskBean.getTaskInfo().getRewardV2().getItem().getId() == 2) {
            ConfigBean hallConfig = UserListBuilder.initInstance().getHallConfig();
            double numA = 1.0 * taskBean.getTaskInfo().getRewardV2().getItem().getNum() / hallConfig.getWithdrawRatio();
            todo.setLabel(taskBean.getTaskInfo().getTitle() + CountFormatter.formatLocalized(Utils.getApp().getString(ResourceIds.normalRewardPointsFormat), LinkUtils.formatDouble(numA, 2)));
        } else {
            double numA = taskBean.getTaskInfo().getRewardV2().getItem().getNum();
            todo.setLabel(taskBean.getTaskInfo().getTitle() + CountFormatter.formatLocalized(Utils.getApp().getString(ResourceIds.normalRewardCountFormat), LinkUtils.formatDouble(numA, 0)));
        }
        todo.setActive(taskBean.getCompleteValue() >= taskBean.getTaskInfo().getTarget());
        return todo;
    }

    /**
     * Builds three groups: daily (period 0), weekly (period 1 plus the sign entry) and one-time
     * (period 2); tasks with any other period are dropped.
     */
    public final void updateTaskSnapshot() {
        List<TaskGroups.TaskItem> dailyItems = new LinkedList<>();
        List<TaskGroups.TaskItem> weeklyItems = new LinkedList<>();
        List<TaskGroups.TaskItem> oneTimeItems = new LinkedList<>();
        // 签到任务
        if (signInfo != null && signInfo.isComplete()) {
            TaskGroups.TaskItem signItem = new TaskGroups.TaskItem();
            signItem.setTaskId(-1L);
            signItem.setType(-1);
            signItem.setTitle(Utils.getApp().getString(ResourceIds.signTaskTitle));
            signItem.setDescription(Utils.getApp().getString(ResourceIds.signTaskDescription));
            if (signInfo.isLoading()) {
                // 已经签到过了.
                signItem.setIconUrl(Utils.getApp().getString(ResourceIds.signRewardClaimed));
                signItem.setProgress(2);
            } else {
                signItem.setIconUrl(Utils.getApp().getString(ResourceIds.signRewardPending));
                signItem.setProgress(0);
            }
            weeklyItems.add(signItem);
        }
        if (taskData != null) {
            long currentTimestamp = AppConfigLoader.getInstance().getCachedTimestamp();
            for (ListV2Bean.TaskBean taskBean : taskData.getTasks()) {
                int period = taskBean.getTaskInfo().getPeriod();
                // Daily tasks are skipped once expired or once their reward state is anything but
                // 0; weekly and one-time tasks are kept whatever their expiry or reward state.
                if (period == 0) {
                    if (!isNotExpired(taskBean, currentTimestamp) || taskBean.getRewardState() != 0) {
                        continue;
                    }
                    dailyItems.add(buildTaskSnapshot(taskBean));
                } else if (period == 1) {
                    weeklyItems.add(buildTaskSnapshot(taskBean));
                } else if (period == 2) {
                    oneTimeItems.add(buildTaskSnapshot(taskBean));
                }
            }
        }
        // A new TaskGroups is built on every call, so whether listeners hear of it depends on the
        // equality check in setTaskSnapshot.
        setTaskSnapshot(new TaskGroups(
                Collections.unmodifiableList(dailyItems),
                Collections.unmodifiableList(weeklyItems),
                oneTimeItems));
    }

    /**
     * Progress is 2 once the reward is taken (state 1), and 1 when a task that is not one-time has
     * reached its target. It is 0 otherwise, which includes one-time (period 2) tasks that reached
     * their target. The deadline goes into startTime and the reward count into endTime.
     */
    public final TaskGroups.TaskItem buildTaskSnapshot(ListV2Bean.TaskBean task) {
        TaskGroups.TaskItem item = new TaskGroups.TaskItem();
        item.setTaskId(task.getTaskInfo().getId());
        item.setType(task.getTaskInfo().getType());
        item.setTitle(task.getTaskInfo().getTitle());
        item.setDescription(task.getTaskInfo().getContent());
        item.setReward(task.getTaskInfo().getRewardV2());
        item.setIconUrl(describeReward(task.getTaskInfo().getRewardV2()));
        if (task.getRewardState() == 1) {
            item.setProgress(2);
        } else {
            if (task.getCompleteValue() < task.getTaskInfo().getTarget()) {
                item.setProgress(0);
            } else {
                if (task.getTaskInfo().getPeriod() == 2) {
                    item.setProgress(0);
                } else {
                    item.setProgress(1);
                }
            }
        }
        item.setAmount(task.getTaskInfo().getTarget());
        item.setRate(task.getCompleteValue());
        item.setStartTime(task.getDeadline());
        item.setEndTime(task.getRewardNum());
        return item;
    }

    /**
     * Type 1 shows the item's max amount in the max-reward formats; type 2 and every other type
     * show num. Amounts for ids other than 2 use 0 decimals, except under type 2, which uses 2.
     * Example: type 1, id 2, max 1000, ratio 100 gives 10.0 in the max points format.
     */
    public final String describeReward(ListV2Bean.TaskBean.TaskInfoBean.RewardBean info) {
        // Item id 2 is shown converted by the withdraw ratio.
        switch (info.getType()) {
            case 1: {
                if (info.getItem().getId() == 2) {
                    ConfigBean hallConfig = UserListBuilder.initInstance().getHallConfig();
                    double log = 1.0 * info.getItem().getMax() / hallConfig.getWithdrawRatio();
                    return CountFormatter.formatLocalized(Utils.getApp().getString(ResourceIds.maxRewardPointsFormat), LinkUtils.formatDouble(log, 2));
                } else {
                    double log = info.getItem().getMax();
                    return CountFormatter.formatLocalized(Utils.getApp().getString(ResourceIds.maxRewardCountFormat), LinkUtils.formatDouble(log, 0));
                }
            }
            case 2: {
                if (info.getItem().getId() == 2) {
                    ConfigBean hallConfig = UserListBuilder.initInstance().getHallConfig();
                    double log = 1.0 * info.getItem().getNum() / hallConfig.getWithdrawRatio();
                    return CountFormatter.formatLocalized(Utils.getApp().getString(ResourceIds.typeTwoRewardPointsFormat), LinkUtils.formatDouble(log, 2));
                } else {
                    double log = info.getItem().getNum();
                    return CountFormatter.formatLocalized(Utils.getApp().getString(ResourceIds.typeTwoRewardCountFormat), LinkUtils.formatDouble(log, 2));
                }
            }
            default: {
                if (info.getItem().getId() == 2) {
                    ConfigBean hallConfig = UserListBuilder.initInstance().getHallConfig();
                    double log = 1.0 * info.getItem().getNum() / hallConfig.getWithdrawRatio();
                    return CountFormatter.formatLocalized(Utils.getApp().getString(ResourceIds.normalRewardPointsFormat), LinkUtils.formatDouble(log, 2));
                } else {
                    double log = info.getItem().getNum();
                    return CountFormatter.formatLocalized(Utils.getApp().getString(ResourceIds.normalRewardCountFormat), LinkUtils.formatDouble(log, 0));
                }
            }
        }
    }

    /**
     * When the register activity is open it comes first, with sequence 0 and expire time -1. It is
     * followed by each type in activityRewardIds whose task exists and is unexpired.
     */
    public final void updateActivityItems() {
        List<ServerSession> infoList = new LinkedList<>();
        if (registerInfo != null
                && registerInfo.getActivity() != null
                && registerInfo.getActivity().isOpen()) {
            ServerSession regInfo = new ServerSession();
            regInfo.setExpireTime(-1);
            regInfo.setSequence(0);
            regInfo.setToken(Utils.getApp().getString(ResourceIds.registerActivityTitle));
            // Only the first reward is shown. Id 2 is converted by the withdraw ratio into port 0
            // and a 2-decimal points label; other ids keep the id as port and show num as a whole
            // count, since the cast to long drops any fraction.
            if (registerInfo.getActivity().getRewards().length > 0) {
                RegisterInfoV2Bean.ActivityBean.RewardBean reward =
                        registerInfo.getActivity().getRewards()[0];
                if (reward.getId() == 2L) {
                    ConfigBean hallConfig = UserListBuilder.initInstance().getHallConfig();
                    double rewardNumA = 1.0 * reward.getNum() / hallConfig.getWithdrawRatio();
                    regInfo.setPort(0);
                    regInfo.setWeight(rewardNumA);
                    regInfo.setHost(CountFormatter.formatLocalized(Utils.getApp().getString(ResourceIds.rewardPointsFormat), LinkUtils.formatDouble(regInfo.getWeight(), 2)));
                } else {
                    regInfo.setPort((int) reward.getId());
                    regInfo.setWeight(reward.getNum());
                    regInfo.setHost(CountFormatter.formatLocalized(Utils.getApp().getString(ResourceIds.rewardCountFormat), (long) regInfo.getWeight()));
                }
            }
            // Priority is 2 when the activity's award flag is set and 1 otherwise; with no
            // rewards, port, weight and host stay unset.
            regInfo.setPriority(registerInfo.getActivity().isAward() ? 2 : 1);
            infoList.add(regInfo);
        }
        long currentTimestamp = AppConfigLoader.getInstance().getCachedTimestamp();
        for (int taskTypeId : activityRewardIds) {
            ListV2Bean.TaskBean taskBean = taskMap.get(taskTypeId);
            if (taskBean != null && isNotExpired(taskBean, currentTimestamp)) {
                infoList.add(buildActivityItem(taskBean));
            }
        }
        // 全已领取.
        boolean allDone = true;
        // The list is published empty when every entry has priority 2; an empty list also counts
        // as all done, since the loop never clears the flag.
        for (ServerSession info : infoList) {
            if (info.getPriority() != 2) {
                allDone = false;
                break;
            }
        }
        if (allDone) {
            setActivityItems(Collections.emptyList());
        } else {
            setActivityItems(infoList);
        }
    }

    /**
     * Packs the task into a ServerSession: expire time carries the task id, token the title,
     * sequence the type, and port and weight the reward, converted as elsewhere. Priority follows
     * the same 2/1/0 rules as progress in buildTaskSnapshot.
     */
    public final ServerSession buildActivityItem(ListV2Bean.TaskBean taskBean) {
        ServerSession actItem = new ServerSession();
        actItem.setExpireTime(taskBean.getTaskInfo().getId());
        actItem.setToken(taskBean.getTaskInfo().getTitle());
        actItem.setSequence(taskBean.getTaskInfo().getType());
        if (taskBean.getTaskInfo().getRewardV2().getItem().getId() == 2) {
            ConfigBean hallConfig = UserListBuilder.initInstance().getHallConfig();
            double rewardNumA = 1.0 * taskBean.getTaskInfo().getRewardV2().getItem().getNum() / hallConfig.getWithdrawRatio();
            actItem.setPort(0);
            actItem.setWeight(rewardNumA);
        } else {
            actItem.setPort((int) taskBean.getTaskInfo().getRewardV2().getItem().getId());
            actItem.setWeight(taskBean.getTaskInfo().getRewardV2().getItem().getNum());
        }
        if (taskBean.getRewardState() == 1) {
            actItem.setPriority(2);
        } else {
            if (taskBean.getCompleteValue() < taskBean.getTaskInfo().getTarget()) {
                actItem.setPriority(0);
            } else {
                if (taskBean.getTaskInfo().getPeriod() == 2) {
                    actItem.setPriority(0);
                } else {
                    actItem.setPriority(1);
                }
            }
        }
        return actItem;
    }

    /**
     * Picks the first type in dailyTaskOrder whose task exists, is unexpired and is below its
     * target, without looking at reward state. The result is null when no type qualifies.
     */
    public final void updateDailyState() {
        long currentTimestamp = AppConfigLoader.getInstance().getCachedTimestamp();
        ListV2Bean.TaskBean targetTask = null;
        for (int taskId : dailyTaskOrder) {
            ListV2Bean.TaskBean task = taskMap.get(taskId);
            if (task == null || !isNotExpired(task, currentTimestamp)) {
                continue;
            }
            if (task.getCompleteValue() < task.getTaskInfo().getTarget()) {
                targetTask = task;
                break;
            }
        }
        setDailyState(targetTask != null ? buildDailyState(targetTask) : null);
    }

    /**
     * A deadline of -1 means the task never expires. Otherwise it is live only while the deadline
     * is strictly after the timestamp, so deadline 2000 at timestamp 2000 already counts as
     * expired.
     */
    public final boolean isNotExpired(ListV2Bean.TaskBean task, long timestamp) {
        if (task.getDeadline() == -1) {
            return true;
        }
        return task.getDeadline() > timestamp;
    }

    /**
     * Status holds the type and userId the title. For reward item id 2, updatedAt is 0 and
     * lastSeen is num over the withdraw ratio; otherwise updatedAt is the item id and lastSeen the
     * raw num.
     */
    public final UserStatus buildDailyState(ListV2Bean.TaskBean task) {
        UserStatus state = new UserStatus();
        state.setStatus(task.getTaskInfo().getType());
        state.setUserId(task.getTaskInfo().getTitle());
        if (task.getTaskInfo().getRewardV2().getItem().getId() == 2) {
            ConfigBean hallConfig = UserListBuilder.initInstance().getHallConfig();
            double rewardNumA = 1.0 * task.getTaskInfo().getRewardV2().getItem().getNum() / hallConfig.getWithdrawRatio();
            state.setUpdatedAt(0);
            state.setLastSeen(rewardNumA);
        } else {
            state.setUpdatedAt((int) task.getTaskInfo().getRewardV2().getItem().getId());
            state.setLastSeen(task.getTaskInfo().getRewardV2().getItem().getNum());
        }
        return state;
    }

    /**
     * Runs the same search as updateDailyState but walks taskOrder and builds a Metrics instead.
     */
    public final void updateCurrentTask() {
        long currentTimestamp = AppConfigLoader.getInstance().getCachedTimestamp();
        ListV2Bean.TaskBean targetTask = null;
        for (int taskId : taskOrder) {
            ListV2Bean.TaskBean task = taskMap.get(taskId);
            if (task == null || !isNotExpired(task, currentTimestamp)) {
                continue;
            }
            if (task.getCompleteValue() < task.getTaskInfo().getTarget()) {
                targetTask = task;
                break;
            }
        }
        setCurrentTask(targetTask != null ? buildDailyTask(targetTask)
                : null);
    }

    /**
     * Uses the same reward conversion as buildDailyState: for item id 2, total is 0 and ratio is
     * num divided by the withdraw ratio; otherwise total is the item id and ratio the raw num.
     */
    public final Metrics buildDailyTask(ListV2Bean.TaskBean taskBean) {
        Metrics metric = new Metrics();
        metric.setLabel(taskBean.getTaskInfo().getTitle());
        metric.setCount(taskBean.getTaskInfo().getType());
        if (taskBean.getTaskInfo().getRewardV2().getItem().getId() == 2) {
            ConfigBean hallConfig = UserListBuilder.initInstance().getHallConfig();
            metric.setTotal(0);
            metric.setRatio(1.0 * taskBean.getTaskInfo().getRewardV2().getItem().getNum() / hallConfig.getWithdrawRatio());
        } else {
            metric.setTotal((int) taskBean.getTaskInfo().getRewardV2().getItem().getId());
            metric.setRatio(taskBean.getTaskInfo().getRewardV2().getItem().getNum());
        }
        return metric;
    }

    /**
     * Stores the new value even while paused; only the notification is suppressed.
     */
    public final void setCurrentTask(Metrics task) {
        if (Objects.equals(currentTask, task)) {
            return;
        }
        currentTask = task;
        if (isNotPaused()) {
            List<TaskListener> temp = new ArrayList<>(listeners);
            temp.forEach(listener -> listener.onCurrentTaskChanged(task));
        }
    }

    /**
     * The change check uses Objects.equals, so it relies on how TaskGroups defines equality; a
     * null snapshot equals only null.
     */
    public final void setTaskSnapshot(TaskGroups snapshot) {
        if (Objects.equals(taskSnapshot, snapshot)) {
            return;
        }
        taskSnapshot = snapshot;
        List<TaskListener> temp = new ArrayList<>(listeners);
        temp.forEach(listener -> listener.onTaskSnapshotChanged(snapshot));
    }

    public final void setDailyState(UserStatus state) {
        if (Objects.equals(dailyState, state)) {
            return;
        }
        dailyState = state;
        List<TaskListener> temp = new ArrayList<>(listeners);
        temp.forEach(listener -> listener.onDailyStateChanged(state));
    }

    /**
     * Always stores the list but notifies only while isActivityVisible holds, so clearActivities
     * or a missing user silences updates.
     */
    public final void setActivityItems(List<ServerSession> items) {
        if (Objects.equals(activityItems, items)) {
            return;
        }
        activityItems = items;
        if (isActivityVisible()) {
            List<TaskListener> temp = new ArrayList<>(listeners);
            temp.forEach(listener -> listener.onActivitiesChanged(items));
        }
    }

    public final void setTodoItems(List<Badge> items) {
        if (Objects.equals(todoItems, items)) {
            return;
        }
        todoItems = items;
        List<TaskListener> temp = new ArrayList<>(listeners);
        temp.forEach(listener -> listener.onTodoChanged(items));
    }

    /**
     * Calls no listener; the tip is pulled through getPopupTip.
     */
    public final void setPopupTip(TextPair tip) {
        if (Objects.equals(popupTip, tip)) {
            return;
        }
        popupTip = tip;
    }

    public final boolean isNotPaused() {
        return !paused;
    }

    /**
     * Stays true until getPopupTip has handed out the tip once.
     */
    public final boolean isPopupPending() {
        return this.popupShown ? false : true;
    }

    /**
     * Visible only with a signed-in self user, activities not cleared, and a user gender value of
     * 0.
     */
    public final boolean isActivityVisible() {
        TUser user = UserRepository.getInstance().getSelfUser();
        if (user == null) {
            return false;
        }
        if (activityHidden) {
            return false;
        }
        return user.getGender() == 0;
    }
}
