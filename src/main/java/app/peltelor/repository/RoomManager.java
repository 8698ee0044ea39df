/*
 * Keeps the state of the voice room the user is in and keeps it in step with the server. A lazily
 * created singleton holds the current RoomDetail, applies each MQTT room notification to it on one
 * single-thread worker, and reposts the notification on the hub's bus. The gift box, egg and shop
 * queries zip an API result with the cached shop config, then fetch goods prices and build display
 * models. These queries fail when a gift or price cannot be matched. Leaving the room waits for
 * the session call to finish, then tears down MQTT, timers, music and the room, and posts the exit
 * type. Chat-like entries share one capped list inside the room and take their ids from a local
 * counter.
 */
package app.peltelor.repository;

import kotlin.collections.ArraysKt;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.Utils;
import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.http.modules.base.paywithdraw.virtualmall.beans.SubmitOrderBean;
import com.evdarex.datacenter.http.modules.business.peltelor.hall.common.beans.ConfigBean;
import com.evdarex.datacenter.http.modules.business.peltelor.paywithdraw.virtualmall.beans.GiftGoodsBean;
import com.evdarex.datacenter.http.modules.business.peltelor.paywithdraw.virtualmall.beans.GoodsBean;
import com.evdarex.datacenter.http.modules.business.peltelor.paywithdraw.virtualmall.beans.GoodsInfoBean;
import com.evdarex.datacenter.http.modules.business.voice.hall.dailyactivity.beans.GiftSaleBean;
import com.evdarex.datacenter.http.modules.business.voice.hall.dailyactivity.beans.GiftSaleInfoBean;
import com.evdarex.datacenter.http.modules.business.voice.hall.dailyactivity.beans.GiftSaleParamBean;
import com.evdarex.datacenter.http.modules.business.voice.room.box.beans.AllBean;
import com.evdarex.datacenter.http.modules.business.voice.room.box.beans.BoxInfoBean;
import com.evdarex.datacenter.http.modules.business.voice.room.box.beans.CreateBean;
import com.evdarex.datacenter.http.modules.business.voice.room.box.beans.GiftListBean;
import com.evdarex.datacenter.http.modules.business.voice.room.box.beans.MyCreatedBean;
import com.evdarex.datacenter.http.modules.business.voice.room.box.beans.MyOpenedBean;
import com.evdarex.datacenter.http.modules.business.voice.room.box.beans.OpenBean;
import com.evdarex.datacenter.http.modules.business.voice.room.box.beans.OpenLogsBean;
import com.evdarex.datacenter.http.modules.business.voice.room.box.beans.OpenableBean;
import com.evdarex.datacenter.http.modules.business.voice.room.egg.beans.AllLogsBean;
import com.evdarex.datacenter.http.modules.business.voice.room.egg.beans.LogsBean;
import com.evdarex.datacenter.http.modules.business.voice.room.egg.beans.SmashBean;
import com.evdarex.datacenter.http.modules.business.voice.room.sing.beans.DetailBean;
import com.evdarex.datacenter.notify.BaseNotify;
import com.evdarex.datacenter.notify.MessageExpressNotify;
import com.evdarex.datacenter.notify.MessageTextNotify;
import com.evdarex.datacenter.notify.RoomAllMicOperatedNotify;
import com.evdarex.datacenter.notify.RoomBackgroundChangedNotify;
import com.evdarex.datacenter.notify.RoomBlackListOperatedNotify;
import com.evdarex.datacenter.notify.RoomBroadcasterApplyNotify;
import com.evdarex.datacenter.notify.RoomBroadcasterApplyOperatedNotify;
import com.evdarex.datacenter.notify.RoomBroadcasterOperatedNotify;
import com.evdarex.datacenter.notify.RoomCounterOperatedNotify;
import com.evdarex.datacenter.notify.RoomDismissedNotify;
import com.evdarex.datacenter.notify.RoomGameGuessChangedNotify;
import com.evdarex.datacenter.notify.RoomGameGuessPassedNotify;
import com.evdarex.datacenter.notify.RoomGameGuessShowedNotify;
import com.evdarex.datacenter.notify.RoomGameSingChangedNotify;
import com.evdarex.datacenter.notify.RoomHotChangedNotify;
import com.evdarex.datacenter.notify.RoomMicUseTypeChangedNotify;
import com.evdarex.datacenter.notify.RoomModeChangedNotify;
import com.evdarex.datacenter.notify.RoomNameChangedNotify;
import com.evdarex.datacenter.notify.RoomNoticeChangedNotify;
import com.evdarex.datacenter.notify.RoomOnlineNumChangedNotify;
import com.evdarex.datacenter.notify.RoomPKPunishmentChangedNotify;
import com.evdarex.datacenter.notify.RoomPKStateChangedNotify;
import com.evdarex.datacenter.notify.RoomPasswordOperatedNotify;
import com.evdarex.datacenter.notify.RoomPublicScreenOperatedNotify;
import com.evdarex.datacenter.notify.RoomSeatBossOperatedNotify;
import com.evdarex.datacenter.notify.RoomSeatDressChangedNotify;
import com.evdarex.datacenter.notify.RoomSeatLockOperatedNotify;
import com.evdarex.datacenter.notify.RoomSeatMicBanOperatedNotify;
import com.evdarex.datacenter.notify.RoomSeatMicOperatedNotify;
import com.evdarex.datacenter.notify.RoomSeatNumChangedNotify;
import com.evdarex.datacenter.notify.RoomSeatScoreChangedNotify;
import com.evdarex.datacenter.notify.RoomSendGiftAllMicNotify;
import com.evdarex.datacenter.notify.RoomSendGiftNotify;
import com.evdarex.datacenter.notify.RoomTimerOperatedNotify;
import com.evdarex.datacenter.notify.RoomTimerTimeAddedNotify;
import com.evdarex.datacenter.notify.RoomTopicChangedNotify;
import com.evdarex.datacenter.notify.RoomUserChatBanOperatedNotify;
import com.evdarex.datacenter.notify.RoomUserEnterLeaveNotify;
import com.evdarex.datacenter.notify.RoomUserKickedNotify;
import com.evdarex.datacenter.notify.RoomUserRoleChangedNotify;
import com.evdarex.datacenter.notify.RoomWillDismissNotify;
import com.evdarex.datacenter.notify.base.GiftBaseInfo;
import com.evdarex.datacenter.notify.base.SeatDressBaseInfo;
import com.evdarex.datacenter.proxy.beans.SelfInfo;

import app.mqtt.MqttManager;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

import app.bootstrap2.AppInitializer;
import app.bootstrap2.SessionController;
import app.bootstrap2.SessionListenerKt;
import voice.StringIds;

import app.dispatch.DispatchProvider;

import app.event.IndexedValue;
import app.event.IntWrapper;
import app.event.LongListEvent;
import app.event.CompositeKeyEvent;
import app.event.SendGiftAllMicEvent;
import app.event.SendGiftEvent;
import app.event.StringPair;

import app.bag.BagApi;
import app.hall.gift.GiftSaleApi;
import app.shop.ShopApi;
import app.lantaren.box.BoxApi;
import app.lantaren.config.LantaRenApi;
import app.lantaren.egg.EggGameApi;
import app.lantaren.guess.GuessDetailApi;
import app.cache.AudioRecorder;
import shop.ShopGoodsApi;

import app.common.util.DressConverter;
import app.common.util.MqttTopics;
import app.common.util.MusicPlayer;

import app.beans.CompositeKey;
import app.beans.DressSlot;
import app.beans.GiftBundle;
import app.beans.GiftLog;
import app.beans.GiftRecord2;
import app.beans.GiftRecordHolder;
import app.beans.GiftRecordList;
import app.beans.GiftSlot;
import app.beans.GiftStack;
import app.beans.GiftTransfer;
import app.beans.GiftWeight;
import app.beans.GreetTargetUser;
import app.beans.GuessRoomDetail;
import app.beans.MemberKey;
import app.beans.MessageKey;
import app.beans.NamedKey;
import app.beans.RoomDetail;
import app.beans.ScoreItem;
import app.beans.SeatList;
import app.beans.SingRoomDetail;
import app.beans.Tally;

import functions.ActionUtil;

import neg0.AppUtils;

import response.ApiResponse;

import io.reactivex.CompletableEmitter;
import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.Scheduler;
import io.reactivex.SingleSource;

import io.reactivex.disposables.Disposable;

import lantaren.sing.SingDetailApi;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every event this class publishes goes through getBus(), which this class calls but does not
 * declare. The MQTT subscriptions go through the buses of MqttSessionManager and of the room's own
 * MqttManager.
 */
public class RoomManager extends BaseEventHub {
    /**
     * Tag used by every Log.e call in this class.
     */
    public static final String TAG = "b";

    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * reference before the constructor has finished.
     */
    public static volatile RoomManager instance;

    /**
     * MQTT client tied to the current room. exitRoom unregisters this object from its bus,
     * disconnects it and sets the field to null, so a second exit must not reach that code with
     * this field null.
     */
    public MqttManager mqttManager;
    /**
     * Current room, or null when not in a room. When it is null, handleMqttNotify drops every
     * notification, exitRoom returns TRUE at once, and requests that send a room id send 0.
     * appendMessage dereferences it without a check.
     */
    public RoomDetail room;
    /**
     * Timer task stopped and cleared by cancelTimer when the room is left.
     */
    public TimerTask countdownTask;
    /**
     * Rx subscription disposed and cleared by disposeCountdown when the room is left.
     */
    public Disposable countdownDisposable;
    /**
     * A single thread backs this scheduler, so notify handling, leaveRoom and the egg log and
     * smash requests run one at a time and in submission order. The room fields are therefore
     * changed by one thread only.
     */
    public final Scheduler worker = DispatchProvider.fromExecutor(Executors.newSingleThreadExecutor());
    /**
     * Upper bound on the entries kept in room.getEntries(); appendMessage trims the list to this
     * size.
     */
    public final int maxMessages = 200;
    /**
     * Listener added to the session elsewhere and removed in exitRoom. Each callback except
     * onIdsChanged hands itself and its arguments to the matching SessionListenerKt helper.
     */
    public final SessionController.SessionListener mqttListener = new SessionController.SessionListener() {
        @Override
        public void onIdsChanged(List<Long> list) {
            if (room != null) {
                getBus().post(new LongListEvent(list));
            }
        }

        @Override
        public void onConnected() {
            SessionListenerKt.sendConnected(this);
        }

        @Override
        public void onError(int first, int second) {
            SessionListenerKt.sendError(this, first, second);
        }

        @Override
        public void onStatusChanged(int status) {
            SessionListenerKt.sendStatus(this, status);
        }

        @Override
        public void onRangeChanged(int first, int second) {
            SessionListenerKt.sendRangeUpdate(this, first, second);
        }

        @Override
        public void onDisconnected() {
            SessionListenerKt.sendDisconnected(this);
        }

        @Override
        public void onReady() {
            SessionListenerKt.sendReady(this);
        }

        @Override
        public void onProgress(int first, int second) {
            SessionListenerKt.sendProgress(this, first, second);
        }
    };
    /**
     * Source of local message ids: the first call to nextLocalId returns 1, then 2, 3 and so on.
     * These ids key the chat entries and gift transfers appended by this class.
     */
    public long localIdCounter = 1L;

    public RoomManager() {
        MqttSessionManager.getInstance().getBus().register(this);
    }

    /**
     * Double-checked locking: the unsynchronized read skips the lock once the instance exists, and
     * the second check inside the lock stops two threads that raced past the first check from
     * creating two instances.
     */
    public static RoomManager getInstance() {
        if (instance == null) {
            synchronized (RoomManager.class) {
                if (instance == null) {
                    instance = new RoomManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns one page of all boxes starting after lastId. The box page and the shop config are
     * fetched in parallel, and loadBoxItems then looks up the goods prices of the boxes' gifts. An
     * empty page gives an empty list without a goods request.
     */
    public Single<List<GiftRecordHolder>> fetchBoxList(Long lastId, int size) {
        return Single.zip(BoxApi.getAllBoxes(lastId, size), ShopDataRepository.getInstance().fetchShopConfig(),
                (allBean, configBean) -> packBoxArgs(allBean, configBean)).flatMap(args -> loadBoxItems(args));
    }

    /**
     * Creates a box holding the given gift in the current room; with no room the request carries
     * room id 0.
     */
    public Single<ApiResponse<CreateBean>> createBox(long giftId) {
        RoomDetail roomDetail = this.room;
        return BoxApi.createBox(roomDetail == null ? 0L : roomDetail.getRoom().getId(), giftId);
    }

    /**
     * Returns the gifts that can go into a box, each with its price. The zip and flatMap follow
     * the same two-stage pattern as fetchBoxList.
     */
    public Single<GiftBundle> fetchGiftListInfo() {
        return Single.zip(BoxApi.getGiftList(), ShopDataRepository.getInstance().fetchShopConfig(),
                (giftListBean, configBean) -> packGiftListArgs(giftListBean, configBean)).flatMap(args -> loadGiftList(args));
    }

    /**
     * Same pipeline as fetchBoxList, but for the boxes the user created.
     */
    public Single<List<GiftRecordHolder>> fetchMyCreatedBoxes(Long lastId, int size) {
        return Single.zip(BoxApi.getMyCreatedBoxes(lastId, size), ShopDataRepository.getInstance().fetchShopConfig(),
                (myCreatedBean, configBean) -> packMyCreatedArgs(myCreatedBean, configBean)).flatMap(args -> loadMyCreated(args));
    }

    /**
     * Same pipeline for boxes the user opened. Holders here are keyed by the open record's id, not
     * by the box id (see buildMyOpenedItems).
     */
    public Single<List<GiftRecordHolder>> fetchMyOpenedBoxes(Long lastId, int size) {
        return Single.zip(BoxApi.getMyOpenedBoxes(lastId, size), ShopDataRepository.getInstance().fetchShopConfig(),
                (myOpenedBean, configBean) -> packMyOpenedArgs(myOpenedBean, configBean)).flatMap(args -> loadMyOpened(args));
    }

    /**
     * Opens a box in the current room (room id 0 when none) and maps the won gift through the shop
     * config. No price lookup is made, so map is enough here and no flatMap is needed.
     */
    public Single<GiftStack> fetchOpenBox(long boxId) {
        RoomDetail roomDetail = this.room;
        return Single.zip(BoxApi.openBox(roomDetail == null ? 0L : roomDetail.getRoom().getId(), boxId),
                ShopDataRepository.getInstance().fetchShopConfig(),
                (openBean, configBean) -> packOpenArgs(openBean, configBean)).map(args -> buildOpenResult(args));
    }

    /**
     * Passes the open log request for one box straight through with no mapping.
     */
    public Single<OpenLogsBean> fetchOpenLogs(long boxId) {
        return BoxApi.getOpenLogs(boxId);
    }

    /**
     * Same pipeline as fetchBoxList, for boxes the user can currently open.
     */
    public Single<List<GiftRecordHolder>> fetchOpenableBoxes(Long lastId, int size) {
        return Single.zip(BoxApi.getOpenableBoxes(lastId, size), ShopDataRepository.getInstance().fetchShopConfig(),
                (openableBean, configBean) -> packOpenableArgs(openableBean, configBean)).flatMap(args -> loadOpenable(args));
    }

    /**
     * Maps any successful order response to TRUE; a failed order reaches the subscriber as an
     * error of the Single.
     */
    public Single<Boolean> submitOrder(long goodsId, int num) {
        return ShopApi.submitOrder(goodsId, num, null).map(bean -> mapOrderResult(bean));
    }

    /**
     * Copies a guess-game detail into GuessRoomDetail under different field names: state goes to
     * round, player to deadline, playEndTime to serverTime, answerer to bonus, topic to title and
     * topicId to score. The players array is wrapped in a new ArrayList so the result owns a list
     * it can change. The finished flag comes from the caller, not from the detail.
     */
    public final GuessRoomDetail toGuessState(
            com.evdarex.datacenter.http.modules.business.voice.room.guess.beans.DetailBean from, boolean finished) {
        GuessRoomDetail to = new GuessRoomDetail();
        to.setRound(from.getState());
        to.setStartTime(from.getStateStartTime());
        to.setEndTime(from.getStateEndTime());
        to.setPlayerCount(from.getSeats());
        to.setPlayers(new ArrayList<>(Arrays.asList(from.getPlayers())));
        to.setDeadline(from.getPlayer());
        to.setServerTime(from.getPlayEndTime());
        to.setBonus(from.getAnswerer());
        to.setTitle(from.getTopic());
        to.setScore(from.getTopicId());
        to.setFinished(finished);
        return to;
    }

    /**
     * Copies a sing-game detail into SingRoomDetail: state goes to score, singer to deadline,
     * singSuccess to finished, round to round and totalRound to level. The ready flag, rank and
     * title come from the caller, so callers can carry over values that the server detail does not
     * hold.
     */
    public final SingRoomDetail toSingState(DetailBean from, boolean ready, int rank, String title) {
        SingRoomDetail to = new SingRoomDetail();
        to.setScore(from.getState());
        to.setStartTime(from.getStateStartTime());
        to.setEndTime(from.getStateEndTime());
        to.setPlayerCount(from.getSeats());
        to.setPlayers(new ArrayList<>(Arrays.asList(from.getPlayers())));
        to.setDeadline(from.getSinger());
        to.setFinished(from.getSingSuccess());
        to.setRound(from.getRound());
        to.setLevel(from.getTotalRound());
        to.setSong(from.getSong());
        to.setReady(ready);
        to.setRank(rank);
        to.setTitle(title);
        return to;
    }

    /**
     * Builds the all-rooms egg log list from the logs and the shop config. The zip is subscribed
     * on the default dispatcher rather than on worker, because it touches no room state.
     */
    public Single<GiftRecordList> fetchAllLogs(int size) {
        return Single.zip(EggGameApi.fetchAllLogs(size), ShopDataRepository.getInstance().fetchShopConfig(),
                (allLogsBean, configBean) -> packAllLogsArgs(allLogsBean, configBean))
                .map(args -> buildAllLogs(args)).subscribeOn(DispatchProvider.getDefaultDispatcher());
    }

    /**
     * Fetches one page of egg logs for the current room (room id 0 when none), after lastId and
     * filtered by type. The zip is subscribed on worker.
     */
    public Single<GiftLog> fetchLogs(Long lastId, int type, int size) {
        RoomDetail roomDetail = this.room;
        return Single.zip(EggGameApi.fetchLogs(roomDetail == null ? 0L : roomDetail.getRoom().getId(), lastId, type, size),
                ShopDataRepository.getInstance().fetchShopConfig(),
                (logsBean, configBean) -> packLogsArgs(logsBean, configBean)).subscribeOn(worker).map(args -> buildLogs(args));
    }

    /**
     * Smashes count eggs of the given type in the current room and turns each egg into a seat
     * entry with its won gift, if any. The zip is subscribed on worker.
     */
    public Single<SeatList> fetchSmashResult(int eggType, int count) {
        RoomDetail roomDetail = this.room;
        return Single.zip(EggGameApi.fetchSmash(roomDetail == null ? 0L : roomDetail.getRoom().getId(), eggType, count),
                ShopDataRepository.getInstance().fetchShopConfig(),
                (smashBean, configBean) -> packSmashArgs(smashBean, configBean)).subscribeOn(worker).map(args -> buildSmashResult(args));
    }

    /**
     * Returns the current counter value and then increments it; see localIdCounter for the
     * sequence.
     */
    public final long nextLocalId() {
        return localIdCounter++;
    }

    public RoomDetail getRoom() {
        return room;
    }

    /**
     * Loads the egg config for the type, then the prices of its gifts; the result is sorted by
     * GiftWeight's natural order.
     */
    public Single<List<GiftWeight>> fetchEggGifts(int eggType) {
        return EggGameApi.fetchConfig(eggType).flatMap(eggConfig -> loadEggGifts(eggConfig));
    }

    /**
     * Finds the shop goods that sells the hammer for this egg type, starting from the shop config
     * that holds the egg shop id.
     */
    public Single<Tally> fetchHammerGoods(int eggType) {
        return ShopDataRepository.getInstance().fetchShopConfig().flatMap(config -> loadHammerGoods(eggType, config));
    }

    /**
     * Resolves the hammer item for the egg type, then reads the bag count from the first item of
     * the response. buildHammerId fails the chain when no hammer matches the type.
     */
    public Single<Long> fetchHammerId(int eggType) {
        return ShopDataRepository.getInstance().getRoomConfig().flatMap(config -> buildHammerId(eggType, config))
                .map(response -> response.getItems()[0].getNum());
    }

    /**
     * Loads the user's gift slots and attaches a shop price to each slot whose gift has goods; an
     * empty slot list gives an empty result.
     */
    public Single<List<ScoreItem>> fetchGoodsPrices() {
        return UserRepository.getInstance().getGiftList().flatMap(giftSlots -> loadGoodsPrices(giftSlots));
    }

    /**
     * Passes the gift-sale request straight to GiftSaleApi.
     */
    public Single<ApiResponse<GiftSaleBean>> fetchGiftSales(List<GiftSaleParamBean> giftSaleParamBeans) {
        return GiftSaleApi.sendGifts(giftSaleParamBeans);
    }

    public Single<GiftSaleInfoBean> fetchGiftSaleInfo() {
        return GiftSaleApi.getGiftSaleInfo();
    }

    /**
     * Nothing runs until the returned Single is subscribed. On subscription, exitRoom runs on
     * worker and its result, TRUE or a Throwable, is routed by emitResult. Because worker is
     * single-threaded, the exit never overlaps notify handling.
     */
    @SuppressLint("CheckResult")
    public Single<Boolean> leaveRoom(int exitType) {
        return Single.<Boolean>create(emitter -> emitResult(exitType, emitter)).subscribeOn(worker);
    }

    @Subscribe
    @SuppressLint("CheckResult")
    public void onLogout(IndexedValue logoffEvent) {
        leaveRoom(3).subscribe(ActionUtil.emptyConsumer(), e -> {
            Log.e(TAG, "leaveRoom exception", e);
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    @SuppressLint("CheckResult")
    public void onMQTTTNotify(StringPair notify) {
        Completable.create(emitter -> handleMqttNotify(notify, emitter))
                .subscribeOn(worker).subscribe(() -> {
        }, e -> {
            Log.e(TAG, "onMQTTTNotify exception", e);
        });
    }

    /**
     * Zip combiner: element 0 is the API bean and element 1 the config. loadBoxItems casts element
     * 1 to the hall-common ConfigBean.
     */
    private static Object[] packBoxArgs(AllBean allBean, ConfigBean configBean) throws Exception {
        return new Object[]{allBean, configBean};
    }

    /**
     * Builds one GiftRecordHolder per box, in server order. The box id goes to giftTime and to the
     * holder's recordId, the gift's goods price to amount, giftNum to count, state to level,
     * openUsers to status and winner to receiver. A gift missing from the config throws an Error.
     * A gift with no goods price throws an Exception. Either one fails the whole page.
     */
    private static List buildBoxItems(AllBean allBean,
            com.evdarex.datacenter.http.modules.business.voice.hall.common.beans.ConfigBean config, GiftGoodsBean giftGoods)
            throws Exception {
        List records = new ArrayList<>();
        for (BoxInfoBean box : allBean.getBoxes()) {
            GiftRecord2 record = new GiftRecord2();
            record.setGiftTime(box.getId());
            record.setSender(box.getUser());
            com.evdarex.datacenter.http.modules.business.voice.hall.common.beans.ConfigBean.GiftBean gift = config.getGiftById(box.getGiftId());
            if (gift == null) {
                throw new Error(Utils.getApp().getString(StringIds.gift_not_found));
            }
            record.setGift(gift);
            // the first goods entry of the gift decides the price, -1 when it has none
            double price = -1.0;
            // Example: for box gift 5 and goods entries [{id 3}, {id 5, price 10.0}], the second
            // entry matches and price becomes 10.0. If that entry had null goods, price would stay
            // -1.0 and the check below throws.
            for (GiftGoodsBean.GiftBean goodsGift : giftGoods.getGifts()) {
                if (goodsGift.getId() == box.getGiftId()) {
                    GoodsInfoBean goods = goodsGift.getGoods();
                    if (goods != null) {
                        price = goods.getPrice();
                    }
                    break;
                }
            }
            if (price == -1.0) {
                throw new Exception(Utils.getApp().getString(StringIds.gift_price_not_found));
            }
            record.setAmount(price);
            record.setCount(box.getGiftNum());
            record.setLevel(box.getState());
            record.setStatus(box.getOpenUsers());
            record.setReceiver(box.getWinner());
            GiftRecordHolder holder = new GiftRecordHolder();
            holder.setRecordId(record.getGiftTime());
            holder.setRecord(record);
            records.add(holder);
        }
        return records;
    }

    /**
     * Collects the gift id of each box, keeping duplicates. An empty page returns an empty list
     * without calling ShopGoodsApi. Otherwise the prices for those ids are fetched and the page is
     * built from them.
     */
    private static SingleSource loadBoxItems(Object[] args) throws Exception {
        AllBean allBean = (AllBean) args[0];
        com.evdarex.datacenter.http.modules.business.voice.hall.common.beans.ConfigBean config = (com.evdarex.datacenter.http.modules.business.voice.hall.common.beans.ConfigBean) args[1];
        List<Long> giftIds = new ArrayList<>();
        for (BoxInfoBean box : allBean.getBoxes()) {
            giftIds.add(box.getGiftId());
        }
        if (giftIds.size() == 0) {
            return Single.just(new ArrayList<>());
        }
        return ShopGoodsApi.loadGiftGoods(giftIds).map(giftGoods -> buildBoxItems(allBean, config, giftGoods));
    }

    private static Object[] packGiftListArgs(GiftListBean giftListBean, ConfigBean configBean) throws Exception {
        return new Object[]{giftListBean, configBean};
    }

    /**
     * Builds one priced entry per listed gift; an unknown gift or a missing price fails the call
     * as in buildBoxItems. The total is set inside the loop, so it ends as the num of the last
     * gift in the list. For example, gifts with num 3 then 7 give a total of 7.
     */
    private static GiftBundle buildGiftListItems(GiftListBean giftListBean,
            com.evdarex.datacenter.http.modules.business.voice.hall.common.beans.ConfigBean config, GiftGoodsBean giftGoods)
            throws Exception {
        GiftBundle bundle = new GiftBundle();
        List<GiftBundle.BundleEntry> entries = new ArrayList<>();
        for (GiftListBean.GiftBean listGift : giftListBean.getGifts()) {
            GiftBundle.BundleEntry entry = new GiftBundle.BundleEntry();
            com.evdarex.datacenter.http.modules.business.voice.hall.common.beans.ConfigBean.GiftBean gift = config.getGiftById(listGift.getId());
            if (gift == null) {
                throw new Error(Utils.getApp().getString(StringIds.gift_not_found));
            }
            entry.setGift(gift);
            double price = -1.0;
            for (GiftGoodsBean.GiftBean goodsGift : giftGoods.getGifts()) {
                if (goodsGift.getId() == listGift.getId()) {
                    GoodsInfoBean goods = goodsGift.getGoods();
                    if (goods != null) {
                        price = goods.getPrice();
                    }
                    break;
                }
            }
            if (price == -1.0) {
                throw new Exception(Utils.getApp().getString(StringIds.gift_price_not_found));
            }
            entry.setPrice(price);
            entries.add(entry);
            bundle.setTotal(listGift.getNum());
        }
        bundle.setItems(entries);
        return bundle;
    }

    /**
     * An empty gift list returns a bundle with no items and a total of 0, without a goods request.
     */
    private static SingleSource loadGiftList(Object[] args) throws Exception {
        GiftListBean giftListBean = (GiftListBean) args[0];
        com.evdarex.datacenter.http.modules.business.voice.hall.common.beans.ConfigBean config = (com.evdarex.datacenter.http.modules.business.voice.hall.common.beans.ConfigBean) args[1];
        List<Long> giftIds = new ArrayList<>();
        for (GiftListBean.GiftBean listGift : giftListBean.getGifts()) {
            giftIds.add(listGift.getId());
        }
        if (giftIds.size() == 0) {
            GiftBundle bundle = new GiftBundle();
            bundle.setItems(new ArrayList<>());
            bundle.setTotal(0);
            return Single.just(bundle);
        }
        return ShopGoodsApi.loadGiftGoods(giftIds).map(giftGoods -> buildGiftListItems(giftListBean, config, giftGoods));
    }

    private static Object[] packMyCreatedArgs(MyCreatedBean myCreatedBean, ConfigBean configBean) throws Exception {
        return new Object[]{myCreatedBean, configBean};
    }

    /**
     * Same mapping as buildBoxItems, applied to the user's created boxes.
     */
    private static List buildMyCreatedItems(MyCreatedBean myCreatedBean,
            com.evdarex.datacenter.http.modules.business.voice.hall.common.beans.ConfigBean config, GiftGoodsBean giftGoods)
            throws Exception {
        List records = new ArrayList<>();
        for (BoxInfoBean box : myCreatedBean.getBoxes()) {
            GiftRecord2 record = new GiftRecord2();
            record.setGiftTime(box.getId());
            record.setSender(box.getUser());
            com.evdarex.datacenter.http.modules.business.voice.hall.common.beans.ConfigBean.GiftBean gift = config.getGiftById(box.getGiftId());
            if (gift == null) {
                throw new Error(Utils.getApp().getString(StringIds.gift_not_found));
            }
            record.setGift(gift);
            double price = -1.0;
            for (GiftGoodsBean.GiftBean goodsGift : giftGoods.getGifts()) {
                if (goodsGift.getId() == box.getGiftId()) {
                    GoodsInfoBean goods = goodsGift.getGoods();
                    if (goods != null) {
                        price = goods.getPrice();
                    }
                    break;
                }
            }
            if (price == -1.0) {
                throw new Exception(Utils.getApp().getString(StringIds.gift_price_not_found));
            }
            record.setAmount(price);
            record.setCount(box.getGiftNum());
            record.setLevel(box.getState());
            record.setStatus(box.getOpenUsers());
            record.setReceiver(box.getWinner());
            GiftRecordHolder holder = new GiftRecordHolder();
            holder.setRecordId(record.getGiftTime());
            holder.setRecord(record);
            records.add(holder);
        }
        return records;
    }

    /**
     * Same id collection and empty-page shortcut as loadBoxItems.
     */
    private static SingleSource loadMyCreated(Object[] args) throws Exception {
        MyCreatedBean myCreatedBean = (MyCreatedBean) args[0];
        com.evdarex.datacenter.http.modules.business.voice.hall.common.beans.ConfigBean config = (com.evdarex.datacenter.http.modules.business.voice.hall.common.beans.ConfigBean) args[1];
        List<Long> giftIds = new ArrayList<>();
        for (BoxInfoBean box : myCreatedBean.getBoxes()) {
            giftIds.add(box.getGiftId());
        }
        if (giftIds.size() == 0) {
            return Single.just(new ArrayList<>());
        }
        return ShopGoodsApi.loadGiftGoods(giftIds).map(giftGoods -> buildMyCreatedItems(myCreatedBean, config, giftGoods));
    }

    private static Object[] packMyOpenedArgs(MyOpenedBean myOpenedBean, ConfigBean configBean) throws Exception {
        return new Object[]{myOpenedBean, configBean};
    }

    /**
     * Reads every field from the nested box of each open record. The holder's recordId is the open
     * record's own id, while giftTime still holds the box id, so two openings of one box give two
     * holders.
     */
    private static List buildMyOpenedItems(MyOpenedBean myOpenedBean,
            com.evdarex.datacenter.http.modules.business.voice.hall.common.beans.ConfigBean config, GiftGoodsBean giftGoods)
            throws Exception {
        List records = new ArrayList<>();
        for (MyOpenedBean.BoxBean opened : myOpenedBean.getBoxes()) {
            GiftRecord2 record = new GiftRecord2();
            record.setGiftTime(opened.getBox().getId());
            record.setSender(opened.getBox().getUser());
            com.evdarex.datacenter.http.modules.business.voice.hall.common.beans.ConfigBean.GiftBean gift = config.getGiftById(opened.getBox()
                    .getGiftId());
            if (gift == null) {
                throw new Error(Utils.getApp().getString(StringIds.gift_not_found));
            }
            record.setGift(gift);
            double price = -1.0;
            for (GiftGoodsBean.GiftBean goodsGift : giftGoods.getGifts()) {
                if (goodsGift.getId() == opened.getBox().getGiftId()) {
                    GoodsInfoBean goods = goodsGift.getGoods();
                    if (goods != null) {
                        price = goods.getPrice();
                    }
                    break;
                }
            }
            if (price == -1.0) {
                throw new Exception(Utils.getApp().getString(StringIds.gift_price_not_found));
            }
            record.setAmount(price);
            record.setCount(opened.getBox().getGiftNum());
            record.setLevel(opened.getBox().getState());
            record.setStatus(opened.getBox().getOpenUsers());
            record.setReceiver(opened.getBox().getWinner());
            GiftRecordHolder holder = new GiftRecordHolder();
            holder.setRecordId(opened.getId());
            holder.setRecord(record);
            records.add(holder);
        }
        return records;
    }

    /**
     * Collects gift ids from the nested boxes; an empty page returns an empty list without a goods
     * request.
     */
    private static SingleSource loadMyOpened(Object[] args) throws Exception {
        MyOpenedBean myOpenedBean = (MyOpenedBean) args[0];
        com.evdarex.datacenter.http.modules.business.voice.hall.common.beans.ConfigBean config = (com.evdarex.datacenter.http.modules.business.voice.hall.common.beans.ConfigBean) args[1];
        List<Long> giftIds = new ArrayList<>();
        for (MyOpenedBean.BoxBean opened : myOpenedBean.getBoxes()) {
            giftIds.add(opened.getBox().getGiftId());
        }
        if (giftIds.size() == 0) {
            return Single.just(new ArrayList<>());
        }
        return ShopGoodsApi.loadGiftGoods(giftIds).map(giftGoods -> buildMyOpenedItems(myOpenedBean, config, giftGoods));
    }

    private static Object[] packOpenArgs(OpenBean openBean, ConfigBean configBean) throws Exception {
        return new Object[]{openBean, configBean};
    }

    /**
     * Turns the open result into a GiftStack of the won gift and its count. A gift id missing from
     * the config throws an Error.
     */
    private static GiftStack buildOpenResult(Object[] args) throws Exception {
        OpenBean openBean = (OpenBean) args[0];
        com.evdarex.datacenter.http.modules.business.voice.hall.common.beans.ConfigBean.GiftBean gift = ((com.evdarex.datacenter.http.modules.business.voice.hall.common.beans.ConfigBean) args[1])
                .getGiftById(openBean.getGiftId());
        if (gift == null) {
            throw new Error(Utils.getApp().getString(StringIds.gift_not_found));
        }
        GiftStack stack = new GiftStack();
        stack.setGift(gift);
        stack.setQuantity(openBean.getGiftNum());
        return stack;
    }

    private static Object[] packOpenableArgs(OpenableBean openableBean, ConfigBean configBean) throws Exception {
        return new Object[]{openableBean, configBean};
    }

    /**
     * Same mapping as buildBoxItems, applied to openable boxes.
     */
    private static List buildOpenableItems(OpenableBean openableBean,
            com.evdarex.datacenter.http.modules.business.voice.hall.common.beans.ConfigBean config, GiftGoodsBean giftGoods)
            throws Exception {
        List records = new ArrayList<>();
        for (BoxInfoBean box : openableBean.getBoxes()) {
            GiftRecord2 record = new GiftRecord2();
            record.setGiftTime(box.getId());
            record.setSender(box.getUser());
            com.evdarex.datacenter.http.modules.business.voice.hall.common.beans.ConfigBean.GiftBean gift = config.getGiftById(box.getGiftId());
            if (gift == null) {
                throw new Error(Utils.getApp().getString(StringIds.gift_not_found));
            }
            record.setGift(gift);
            double price = -1.0;
            for (GiftGoodsBean.GiftBean goodsGift : giftGoods.getGifts()) {
                if (goodsGift.getId() == box.getGiftId()) {
                    GoodsInfoBean goods = goodsGift.getGoods();
                    if (goods != null) {
                        price = goods.getPrice();
                    }
                    break;
                }
            }
            if (price == -1.0) {
                throw new Exception(Utils.getApp().getString(StringIds.gift_price_not_found));
            }
            record.setAmount(price);
            record.setCount(box.getGiftNum());
            record.setLevel(box.getState());
            record.setStatus(box.getOpenUsers());
            record.setReceiver(box.getWinner());
            GiftRecordHolder holder = new GiftRecordHolder();
            holder.setRecordId(record.getGiftTime());
            holder.setRecord(record);
            records.add(holder);
        }
        return records;
    }

    /**
     * Same id collection and empty-page shortcut as loadBoxItems.
     */
    private static SingleSource loadOpenable(Object[] args) throws Exception {
        OpenableBean openableBean = (OpenableBean) args[0];
        com.evdarex.datacenter.http.modules.business.voice.hall.common.beans.ConfigBean config = (com.evdarex.datacenter.http.modules.business.voice.hall.common.beans.ConfigBean) args[1];
        List<Long> giftIds = new ArrayList<>();
        for (BoxInfoBean box : openableBean.getBoxes()) {
            giftIds.add(box.getGiftId());
        }
        if (giftIds.size() == 0) {
            return Single.just(new ArrayList<>());
        }
        return ShopGoodsApi.loadGiftGoods(giftIds).map(giftGoods -> buildOpenableItems(openableBean, config, giftGoods));
    }

    /**
     * The bean's content is not read; reaching this map already means the order call succeeded.
     */
    private static Boolean mapOrderResult(SubmitOrderBean bean) throws Exception {
        return Boolean.TRUE;
    }

    private static Object[] packAllLogsArgs(AllLogsBean allLogsBean, ConfigBean configBean) throws Exception {
        return new Object[]{allLogsBean, configBean};
    }

    /**
     * Maps each egg log to a record: the log id goes to amount, plus the user, the config gift,
     * giftNum to count, and time. A gift missing from the config throws an Error and fails the
     * whole list.
     */
    private static GiftRecordList buildAllLogs(Object[] args) throws Exception {
        AllLogsBean allLogsBean = (AllLogsBean) args[0];
        com.evdarex.datacenter.http.modules.business.voice.hall.common.beans.ConfigBean config = (com.evdarex.datacenter.http.modules.business.voice.hall.common.beans.ConfigBean) args[1];
        List<GiftRecordList.GiftRecord> records = new ArrayList<>();
        for (AllLogsBean.LogBean log : allLogsBean.getLogs()) {
            GiftRecordList.GiftRecord record = new GiftRecordList.GiftRecord();
            record.setAmount(log.getId());
            record.setUser(log.getUser());
            com.evdarex.datacenter.http.modules.business.voice.hall.common.beans.ConfigBean.GiftBean gift = config.getGiftById(log.getGiftId());
            if (gift == null) {
                throw new Error(Utils.getApp().getString(StringIds.gift_not_found));
            }
            record.setGift(gift);
            record.setCount(log.getGiftNum());
            record.setTime(log.getTime());
            records.add(record);
        }
        GiftRecordList result = new GiftRecordList();
        result.setGifts(records);
        return result;
    }

    private static Object[] packLogsArgs(LogsBean logsBean, ConfigBean configBean) throws Exception {
        return new Object[]{logsBean, configBean};
    }

    /**
     * Same per-log mapping as buildAllLogs, wrapped in a GiftLog instead.
     */
    private static GiftLog buildLogs(Object[] args) throws Exception {
        LogsBean logsBean = (LogsBean) args[0];
        com.evdarex.datacenter.http.modules.business.voice.hall.common.beans.ConfigBean config = (com.evdarex.datacenter.http.modules.business.voice.hall.common.beans.ConfigBean) args[1];
        List<GiftLog.GiftLogEntry> entries = new ArrayList<>();
        for (LogsBean.LogBean log : logsBean.getLogs()) {
            GiftLog.GiftLogEntry entry = new GiftLog.GiftLogEntry();
            entry.setAmount(log.getId());
            entry.setUser(log.getUser());
            com.evdarex.datacenter.http.modules.business.voice.hall.common.beans.ConfigBean.GiftBean gift = config.getGiftById(log.getGiftId());
            if (gift == null) {
                throw new Error(Utils.getApp().getString(StringIds.gift_not_found));
            }
            entry.setGift(gift);
            entry.setCount(log.getGiftNum());
            entry.setTime(log.getTime());
            entries.add(entry);
        }
        GiftLog result = new GiftLog();
        result.setEntries(entries);
        return result;
    }

    private static Object[] packSmashArgs(SmashBean smashBean, ConfigBean configBean) throws Exception {
        return new Object[]{smashBean, configBean};
    }

    /**
     * Builds one seat per egg, in server order. The locked flag holds isWin, and only winning eggs
     * get a SeatGift with the config gift and the won count. An unknown won gift throws an
     * Exception here, not an Error.
     */
    private static SeatList buildSmashResult(Object[] args) throws Exception {
        SmashBean smashBean = (SmashBean) args[0];
        com.evdarex.datacenter.http.modules.business.voice.hall.common.beans.ConfigBean config = (com.evdarex.datacenter.http.modules.business.voice.hall.common.beans.ConfigBean) args[1];
        List<SeatList.Seat> seats = new ArrayList<>();
        for (SmashBean.EggBean egg : smashBean.getEggs()) {
            SeatList.Seat seat = new SeatList.Seat();
            seat.setLocked(egg.getIsWin());
            if (egg.getIsWin()) {
                com.evdarex.datacenter.http.modules.business.voice.hall.common.beans.ConfigBean.GiftBean gift = config.getGiftById(egg.getGift()
                        .getId());
                if (gift == null) {
                    throw new Exception(Utils.getApp().getString(StringIds.gift_not_found));
                }
                SeatList.Seat.SeatGift seatGift = new SeatList.Seat.SeatGift();
                seatGift.setGift(gift);
                seatGift.setCount(egg.getGift().getNum());
                seat.setGiftInfo(seatGift);
            }
            seats.add(seat);
        }
        SeatList result = new SeatList();
        result.setSeats(seats);
        return result;
    }

    private static Object[] packGiftGoodsArgs(GiftGoodsBean giftGoodsBean, ConfigBean configBean) throws Exception {
        return new Object[]{giftGoodsBean, configBean};
    }

    /**
     * Produces one GiftWeight per requested id, in the order of giftIds; a repeated id gives a
     * repeated entry. The weight is the goods price, found with the same first-match rule as the
     * box builders, and the list is then sorted by GiftWeight's compareTo.
     */
    private static List buildSortedGifts(List giftIds, Object[] args) throws Exception {
        GiftGoodsBean giftGoods = (GiftGoodsBean) args[0];
        com.evdarex.datacenter.http.modules.business.voice.hall.common.beans.ConfigBean config = (com.evdarex.datacenter.http.modules.business.voice.hall.common.beans.ConfigBean) args[1];
        List weights = new LinkedList<>();
        for (Long id : (List<Long>) giftIds) {
            long giftId = id;
            com.evdarex.datacenter.http.modules.business.voice.hall.common.beans.ConfigBean.GiftBean gift = config.getGiftById(giftId);
            if (gift == null) {
                throw new Error(Utils.getApp().getString(StringIds.gift_not_found));
            }
            GiftWeight weight = new GiftWeight();
            weight.setGift(gift);
            double price = -1.0;
            for (GiftGoodsBean.GiftBean goodsGift : giftGoods.getGifts()) {
                if (goodsGift.getId() == giftId) {
                    GoodsInfoBean goods = goodsGift.getGoods();
                    if (goods != null) {
                        price = goods.getPrice();
                    }
                    break;
                }
            }
            if (price == -1.0) {
                throw new Exception(Utils.getApp().getString(StringIds.gift_price_not_found));
            }
            weight.setWeight(price);
            weights.add(weight);
        }
        Collections.sort(weights);
        return weights;
    }

    /**
     * An egg config with no gifts returns an empty list without requests. Otherwise the id array
     * is boxed into a List, and goods prices and the shop config are fetched in parallel.
     */
    private static SingleSource loadEggGifts(com.evdarex.datacenter.http.modules.business.voice.room.egg.beans.ConfigBean eggConfig)
            throws Exception {
        if (eggConfig.getGifts().length == 0) {
            return Single.just(new ArrayList<>());
        }
        List<Long> giftIds = Arrays.asList(ArraysKt.toTypedArray(eggConfig.getGifts()));
        return Single.zip(ShopGoodsApi.loadGiftGoods(giftIds), ShopDataRepository.getInstance().fetchShopConfig(),
                (giftGoodsBean, configBean) -> packGiftGoodsArgs(giftGoodsBean, configBean))
                .map(args -> buildSortedGifts(giftIds, args));
    }

    /**
     * Element 0 is the room config with the hammers, element 1 the egg shop goods;
     * buildHammerGoods reads them in that order.
     */
    private static Object[] packShopArgs(com.evdarex.datacenter.http.modules.business.voice.room.common.beans.ConfigBean roomConfig,
            GoodsBean goodsBean) throws Exception {
        return new Object[]{roomConfig, goodsBean};
    }

    /**
     * Takes the first hammer whose type equals eggType, then the first goods whose first item has
     * that hammer's id. The Tally holds the goods id as total and the price as ratio. For example,
     * hammers [{type 1, id 40}, {type 2, id 41}] with eggType 2 select hammer 41, and goods {id 9,
     * items [41], price 20} give total 9 and ratio 20. A missing hammer or goods throws an
     * Exception.
     */
    private static Tally buildHammerGoods(int eggType, Object[] args) throws Exception {
        com.evdarex.datacenter.http.modules.business.voice.room.common.beans.ConfigBean roomConfig = (com.evdarex.datacenter.http.modules.business.voice.room.common.beans.ConfigBean) args[0];
        GoodsBean goodsBean = (GoodsBean) args[1];
        long hammerId = -1L;
        for (com.evdarex.datacenter.http.modules.business.voice.room.common.beans.ConfigBean.HammerBean hammer : roomConfig.getHammers()) {
            if (hammer.getType() == eggType) {
                hammerId = hammer.getId();
                break;
            }
        }
        if (hammerId == -1L) {
            throw new Exception(Utils.getApp().getString(StringIds.hammer_not_found));
        }
        // the goods whose first item is the hammer
        GoodsInfoBean hammerGoods = null;
        for (GoodsInfoBean goods : goodsBean.getGoods()) {
            if (goods.getItems()[0].getId() == hammerId) {
                hammerGoods = goods;
                break;
            }
        }
        if (hammerGoods == null) {
            throw new Exception(Utils.getApp().getString(StringIds.hammer_goods_not_found));
        }
        Tally tally = new Tally();
        tally.setTotal(hammerGoods.getId());
        tally.setRatio(hammerGoods.getPrice());
        return tally;
    }

    /**
     * Fetches the room config and the goods of the shop config's egg shop in parallel, then picks
     * the hammer goods for the type.
     */
    private static SingleSource loadHammerGoods(int eggType,
            com.evdarex.datacenter.http.modules.business.voice.hall.common.beans.ConfigBean config) throws Exception {
        return Single.zip(ShopDataRepository.getInstance().getRoomConfig(),
                ShopGoodsApi.loadGoods(Collections.singletonList(config.getEggShopId())),
                (roomConfig, goodsBean) -> packShopArgs(roomConfig, goodsBean)).map(args -> buildHammerGoods(eggType, args));
    }

    /**
     * Uses the same first-match hammer lookup as buildHammerGoods. It returns an error Single
     * instead of throwing, so fetchHammerId fails through the normal Rx error path, and it asks
     * the bag for the count of that single item.
     */
    private static SingleSource<com.evdarex.datacenter.http.modules.base.user.bags.beans.ItemsNumBean> buildHammerId(int eggType,
            com.evdarex.datacenter.http.modules.business.voice.room.common.beans.ConfigBean roomConfig) throws Exception {
        long hammerId = -1L;
        for (com.evdarex.datacenter.http.modules.business.voice.room.common.beans.ConfigBean.HammerBean hammer : roomConfig.getHammers()) {
            if (hammer.getType() == eggType) {
                hammerId = hammer.getId();
                break;
            }
        }
        if (hammerId == -1L) {
            return Single.error(new Exception(Utils.getApp().getString(StringIds.hammer_not_found)));
        }
        return BagApi.itemsNum(Collections.singletonList(hammerId));
    }

    /**
     * Walks the goods entries in the order the response gives them. Entries with null goods are
     * skipped. Each remaining entry is paired with the first slot whose gift has the same id, so a
     * gift held in two slots yields one ScoreItem, and the result follows the response order, not
     * the slot order.
     */
    private static List buildGiftPrices(List giftSlots, GiftGoodsBean giftGoods) throws Exception {
        List prices = new ArrayList<>();
        for (GiftGoodsBean.GiftBean goodsGift : giftGoods.getGifts()) {
            if (goodsGift.getGoods() != null) {
                for (Object item : giftSlots) {
                    GiftSlot slot = (GiftSlot) item;
                    if (slot.getGift().getGiftId() == goodsGift.getId()) {
                        ScoreItem score = new ScoreItem();
                        score.setGift(slot.getGift());
                        score.setId(slot.getId());
                        score.setScore(goodsGift.getGoods().getPrice());
                        prices.add(score);
                        break;
                    }
                }
            }
        }
        return prices;
    }

    /**
     * An empty slot list returns an empty list without calling ShopGoodsApi; otherwise the gift id
     * of every slot is sent, duplicates included.
     */
    private static SingleSource loadGoodsPrices(List giftSlots) throws Exception {
        if (giftSlots.size() == 0) {
            return Single.just(new ArrayList<>());
        }
        List<Long> giftIds = new ArrayList<>();
        for (GiftSlot slot : (List<GiftSlot>) giftSlots) {
            giftIds.add(slot.getGift().getGiftId());
        }
        return ShopGoodsApi.loadGiftGoods(giftIds).map(giftGoods -> buildGiftPrices(giftSlots, giftGoods));
    }

    /**
     * exitRoom reports failure by returning the Throwable instead of throwing it, so this method
     * turns that into onError and a Boolean into onSuccess.
     */
    private void emitResult(int exitType, SingleEmitter<Boolean> emitter) throws Exception {
        Object result = exitRoom(exitType);
        if (result instanceof Throwable) {
            emitter.onError((Throwable) result);
            return;
        }
        emitter.onSuccess((Boolean) result);
    }

    /**
     * Adds the result before counting down, so the thread woken from latch.await() in exitRoom
     * finds it at index 0.
     */
    private static void addBoolResult(List results, CountDownLatch latch, Boolean success) throws Exception {
        results.add(success);
        latch.countDown();
    }

    /**
     * Same order as addBoolResult: the error is stored before the latch is released.
     */
    private static void addErrorResult(List results, CountDownLatch latch, Throwable throwable) throws Exception {
        results.add(throwable);
        latch.countDown();
    }

    /**
     * Applies a fetched sing detail with ready true, rank 0 and no title; runs on worker because
     * of the observeOn in the mode-change case.
     */
    private void applySingDetail(DetailBean detail) throws Exception {
        SingLikeController.getInstance().updateLikeState(toSingState(detail, true, 0, null));
    }

    /**
     * Applies a fetched guess detail with finished set to true.
     */
    private void applyGuessDetail(com.evdarex.datacenter.http.modules.business.voice.room.guess.beans.DetailBean detail)
            throws Exception {
        RoomGuessManager.getInstance().setGuessState(toGuessState(detail, true));
    }

    /**
     * Runs on worker. Notifications arrive while no room is set or for another room's topic
     * complete without effect. The payload is parsed twice: once for its int type, and again by
     * Gson into the notify class of the chosen case. Most cases update the room and then post the
     * parsed notify on the bus, so subscribers read the already-updated room.
     */
    private void handleMqttNotify(StringPair notify, CompletableEmitter emitter) throws Exception {
        RoomDetail room = this.room;
        if (room == null) {
            emitter.onComplete();
            return;
        }
        // The room id comes from the topic string, so a message left over from an earlier room's
        // topic is ignored by the check below.
        long roomId = MqttTopics.parseRoomId(notify.getFirst());
        if (room.getRoom().getId() != roomId) {
            emitter.onComplete();
            return;
        }
        int type;
        // A malformed payload or one without an int type fails the Completable, which
        // onMQTTTNotify logs.
        try {
            type = new JSONObject(notify.getSecond()).getInt("type");
        } catch (JSONException e) {
            emitter.onError(e);
            return;
        }
        SessionController session = AppInitializer.getInstance().getConfig();
        // Types not listed below fall to default and only complete the emitter.
        switch (type) {
            case 3014: {
                // Expression message: stored as a MemberKey under a fresh local id with the server
                // time, then the parsed notify is posted too.
                MessageExpressNotify msg = new Gson().fromJson(notify.getSecond(), MessageExpressNotify.class);
                long msgId = nextLocalId();
                MemberKey entry = new MemberKey();
                entry.setPrimary(msgId);
                entry.setSecondary(msg.getTime());
                entry.setUser(msg.getData().getSender());
                entry.setVersion(msg.getData().getType());
                entry.setMuted(false);
                entry.setTitles(DressConverter.convertDressInfos(msg.getData().getDresses()));
                appendMessage(entry);
                getBus().post(msg);
                break;
            }

            case 3015: {
                // Text message: stored as a MessageKey with the content and converted dresses
                // before the notify is posted.
                MessageTextNotify msg = new Gson().fromJson(notify.getSecond(), MessageTextNotify.class);
                long msgId = nextLocalId();
                MessageKey entry = new MessageKey();
                entry.setPrimary(msgId);
                entry.setSecondary(msg.getTime());
                entry.setUser(msg.getData().getSender());
                entry.setText(msg.getData().getContent());
                entry.setBadges(DressConverter.convertDressInfos(msg.getData().getDresses()));
                appendMessage(entry);
                getBus().post(msg);
                break;
            }

            case 4000: {
                RoomSendGiftNotify msg = new Gson().fromJson(notify.getSecond(), RoomSendGiftNotify.class);
                // Gifts sent by the current user are skipped here. When selfInfo is null, every
                // gift is handled.
                SelfInfo.SelfUserInfo selfInfo = UserRepository.getInstance().getSelfInfo();
                if (selfInfo == null || msg.getData().getSender().getUserId() != selfInfo.getUserId()) {
                    handleGiftSend(msg, false);
                }
                break;
            }

            case 4001: {
                RoomSeatBossOperatedNotify msg = new Gson().fromJson(notify.getSecond(), RoomSeatBossOperatedNotify.class);
                // Seats are matched by seat number (rank holds seatNo in toSeatList). muted is the
                // flag that toSeatList fills from isBoss, and type 0 sets it.
                for (RoomDetail.RoomMember member : room.getMembers()) {
                    if (member.getRank() == msg.getData().getSeat()) {
                        member.setMuted(msg.getData().getType() == 0);
                        break;
                    }
                }
                getBus().post(msg);
                break;
            }

            case 4003: {
                RoomSeatMicOperatedNotify msg = new Gson().fromJson(notify.getSecond(), RoomSeatMicOperatedNotify.class);
                for (RoomDetail.RoomMember member : room.getMembers()) {
                    // Matched by user id, skipping empty seats. vip is the flag toSeatList fills
                    // from isMicOff, and type 1 sets it.
                    if (member.getUser() != null && member.getUser().getUserId() == msg.getData().getUser().getUserId()) {
                        member.setVip(msg.getData().getType() == 1);
                        break;
                    }
                }
                getBus().post(msg);
                break;
            }

            case 4004: {
                RoomSeatLockOperatedNotify msg = new Gson().fromJson(notify.getSecond(), RoomSeatLockOperatedNotify.class);
                for (RoomDetail.RoomMember member : room.getMembers()) {
                    if (member.getRank() == msg.getData().getSeat()) {
                        // online is the flag toSeatList fills from isLock, and type 0 sets it.
                        member.setOnline(msg.getData().getType() == 0);
                        break;
                    }
                }
                getBus().post(msg);
                break;
            }

            case 4005: {
                RoomSeatScoreChangedNotify changeMsg = new Gson().fromJson(notify.getSecond(), RoomSeatScoreChangedNotify.class);
                for (RoomDetail.RoomMember member : room.getMembers()) {
                    if (member.getUser() != null && member.getUser().getUserId() == changeMsg.getData().getUser().getUserId()) {
                        // Replaces the seated user's score with the amount from the message; seats
                        // without that user are left as they are.
                        member.setScore(changeMsg.getData().getAmount());
                        break;
                    }
                }
                getBus().post(changeMsg);
                break;
            }

            case 4006: {
                RoomPKStateChangedNotify msg = new Gson().fromJson(notify.getSecond(), RoomPKStateChangedNotify.class);
                // The PK bean is changed in place, so any holder of room.getPk() sees the new
                // phase, times, result and counts.
                com.evdarex.datacenter.http.modules.business.voice.room.common.beans.DetailBean.PKBean pk = room.getPk();
                pk.setPhase(msg.getData().getState());
                pk.setStartTime(msg.getData().getStartTime());
                pk.setEndTime(msg.getData().getEndTime());
                pk.setResult(msg.getData().getResult());
                pk.setRedNum(msg.getData().getRedNum());
                pk.setBlueNum(msg.getData().getBlueNum());
                getBus().post(msg);
                break;
            }

            case 4007: {
                RoomCounterOperatedNotify msg = new Gson().fromJson(notify.getSecond(), RoomCounterOperatedNotify.class);
                // Type 0 opens the counter, type 1 closes it and zeroes every seat score, type 2
                // zeroes the scores but leaves the counter open; other types are logged and change
                // nothing.
                switch (msg.getData().getType()) {
                    case 0:
                        room.getRoom().setIsCounterOpen(true);
                        break;
                    case 1:
                        room.getRoom().setIsCounterOpen(false);
                        for (RoomDetail.RoomMember member : room.getMembers()) {
                            member.setScore(0L);
                        }
                        break;
                    case 2:
                        for (RoomDetail.RoomMember member : room.getMembers()) {
                            member.setScore(0L);
                        }
                        break;
                    default:
                        Log.e(TAG, "wrong type: " + msg.getData().getType());
                        break;
                }
                getBus().post(msg);
                break;
            }

            case 4008: {
                RoomTimerOperatedNotify msg = new Gson().fromJson(notify.getSecond(), RoomTimerOperatedNotify.class);
                // Type 0 sets the end time from the message; any other type clears it to 0.
                if (msg.getData().getType() == 0) {
                    room.getRoom().setTimerEndTime(msg.getData().getEndTime());
                } else {
                    room.getRoom().setTimerEndTime(0L);
                }
                getBus().post(msg);
                break;
            }

            case 4009: {
                RoomTimerTimeAddedNotify msg = new Gson().fromJson(notify.getSecond(), RoomTimerTimeAddedNotify.class);
                room.getRoom().setTimerEndTime(msg.getData().getEndTime());
                getBus().post(msg);
                break;
            }

            case 4010: {
                RoomPublicScreenOperatedNotify msg = new Gson().fromJson(notify.getSecond(), RoomPublicScreenOperatedNotify.class);
                // Type 0 turns the public screen on; any other type turns it off.
                room.getRoom().setIsScreenOpen(msg.getData().getType() == 0);
                getBus().post(msg);
                break;
            }

            case 4011: {
                RoomTopicChangedNotify msg = new Gson().fromJson(notify.getSecond(), RoomTopicChangedNotify.class);
                room.getRoom().setTopic(msg.getData().getTopic().getName());
                getBus().post(msg);
                break;
            }

            // Types 4012 to 4014 keep no state here and are only reposted.
            case 4012: {
                RoomBroadcasterApplyNotify msg = new Gson().fromJson(notify.getSecond(), RoomBroadcasterApplyNotify.class);
                getBus().post(msg);
                break;
            }

            case 4013: {
                RoomBroadcasterApplyOperatedNotify msg = new Gson().fromJson(notify.getSecond(), RoomBroadcasterApplyOperatedNotify.class);
                getBus().post(msg);
                break;
            }

            case 4014: {
                RoomBroadcasterOperatedNotify msg = new Gson().fromJson(notify.getSecond(), RoomBroadcasterOperatedNotify.class);
                getBus().post(msg);
                break;
            }

            case 4015: {
                RoomNoticeChangedNotify msg = new Gson().fromJson(notify.getSecond(), RoomNoticeChangedNotify.class);
                // The notice is stored even when empty, but only a non-empty notice adds an entry
                // to the message list.
                room.getRoom().setNotice(msg.getData().getNotice());

                if (!TextUtils.isEmpty(msg.getData().getNotice())) {
                    long msgId = nextLocalId();
                    NamedKey entry = new NamedKey();
                    entry.setPrimary(msgId);
                    entry.setSecondary(msg.getTime());
                    entry.setName(msg.getData().getNotice());
                    appendMessage(entry);
                }
                getBus().post(msg);
                break;
            }

            case 4016: {
                RoomOnlineNumChangedNotify msg = new Gson().fromJson(notify.getSecond(), RoomOnlineNumChangedNotify.class);
                room.getRoom().setOnlineNum(msg.getData().getNum());
                getBus().post(msg);
                break;
            }

            case 4017: {
                TUser selfUser = UserRepository.getInstance().getSelfUser();
                RoomBlackListOperatedNotify msg = new Gson().fromJson(notify.getSecond(), RoomBlackListOperatedNotify.class);
                // Applies only when the message names the current user. Type 0 resets the session
                // and marks the user as blacklisted; any other type clears the mark.
                if (selfUser != null && selfUser.getUserId() == msg.getData().getUser().getUserId()) {
                    if (msg.getData().getType() == 0) {
                        session.reset();
                        room.getMy().setIsBlack(true);
                    } else {
                        room.getMy().setIsBlack(false);
                    }
                }
                getBus().post(msg);
                break;
            }

            case 4018: {
                RoomAllMicOperatedNotify msg = new Gson().fromJson(notify.getSecond(), RoomAllMicOperatedNotify.class);
                // Type 1 bans all mics; any other type lifts the ban.
                room.getRoom().setIsMicBan(msg.getData().getType() == 1);
                getBus().post(msg);
                break;
            }

            case 4019: {
                RoomPasswordOperatedNotify msg = new Gson().fromJson(notify.getSecond(), RoomPasswordOperatedNotify.class);
                // Type 0 marks the room as having a password.
                room.getRoom().setHasPassword(msg.getData().getType() == 0);
                getBus().post(msg);
                break;
            }

            case 4020: {
                RoomWillDismissNotify msg = new Gson().fromJson(notify.getSecond(), RoomWillDismissNotify.class);
                // Stores the time from the message as the room's end time.
                room.getRoom().setEndTime(msg.getData().getTime());
                getBus().post(msg);
                break;
            }

            case 4021: {
                RoomDismissedNotify msg = new Gson().fromJson(notify.getSecond(), RoomDismissedNotify.class);
                SelfInfo.SelfUserInfo selfInfo = UserRepository.getInstance().getSelfInfo();
                // The current user's id in the message gives exit type 0, any other id gives 2.
                // Since this runs on worker and leaveRoom is subscribed on the same single thread,
                // exitRoom waits until this handler returns, so the notify below is posted while
                // the room is still set.
                if (selfInfo != null && msg.getData().getUserId() == selfInfo.getUserId()) {
                    leaveRoom(0).subscribe(ActionUtil.emptyConsumer(), e -> {
                        Log.e(TAG, "leaveRoom exception", e);
                    });
                } else {
                    leaveRoom(2).subscribe(ActionUtil.emptyConsumer(), e -> {
                        Log.e(TAG, "leaveRoom exception", e);
                    });
                }
                getBus().post(msg);
                break;
            }

            case 4022: {
                RoomBackgroundChangedNotify msg = new Gson().fromJson(notify.getSecond(), RoomBackgroundChangedNotify.class);
                // Stores the new background image URL on the room.
                room.getRoom().setBgImg(msg.getData().getUrl());
                getBus().post(msg);
                break;
            }

            case 4023: {
                RoomSeatMicBanOperatedNotify msg = new Gson().fromJson(notify.getSecond(), RoomSeatMicBanOperatedNotify.class);
                RoomDetail.RoomMember admin = null;
                // Matched by user id. admin is the flag toSeatList fills from isMicBan, and type 1
                // sets it. The matched seat is kept for the capture check below.
                for (RoomDetail.RoomMember member : room.getMembers()) {
                    if (member.getUser() != null && member.getUser().getUserId() == msg.getData().getUser().getUserId()) {
                        member.setAdmin(msg.getData().getType() == 1);
                        admin = member;
                        break;
                    }
                }
                SelfInfo.SelfUserInfo selfInfo = UserRepository.getInstance().getSelfInfo();
                if (selfInfo != null && selfInfo.getUserId() == msg.getData().getUser().getUserId()) {
                    // Type 1 stops capture; otherwise capture is re-enabled only if the seat's mic
                    // is not switched off (vip holds the seat's isMicOff).
                    if (1 == msg.getData().getType()) {
                        session.stopCapture2();
                    } else {
                        // When the current user holds no seat, admin is null and capture is left
                        // as it is.
                        Boolean isMicOn = admin == null ? null : admin.getVip();
                        if (admin != null && !isMicOn) {
                            session.enableCamera();
                        }
                    }
                }
                getBus().post(msg);
                break;
            }

            case 4024: {
                RoomPKPunishmentChangedNotify msg = new Gson().fromJson(notify.getSecond(), RoomPKPunishmentChangedNotify.class);
                // Updates the punishment on the PK bean in place.
                room.getPk().setPunish(msg.getData().getPunish());
                getBus().post(msg);
                break;
            }

            case 4025: {
                RoomUserChatBanOperatedNotify msg = new Gson().fromJson(notify.getSecond(), RoomUserChatBanOperatedNotify.class);
                SelfInfo.SelfUserInfo selfInfo = UserRepository.getInstance().getSelfInfo();
                // The chat ban flag on room.getMy() changes only when the message names the
                // current user; type 1 bans.
                if (selfInfo != null && selfInfo.getUserId() == msg.getData().getUser().getUserId()) {
                    room.getMy().setIsChatBan(msg.getData().getType() == 1);
                }
                getBus().post(msg);
                break;
            }

            case 4026: {
                RoomUserRoleChangedNotify msg = new Gson().fromJson(notify.getSecond(), RoomUserRoleChangedNotify.class);
                SelfInfo.SelfUserInfo selfInfo = UserRepository.getInstance().getSelfInfo();
                // For the current user only, the message type is stored as the role.
                if (selfInfo != null && selfInfo.getUserId() == msg.getData().getUser().getUserId()) {
                    room.getMy().setRole(msg.getData().getType());
                }
                getBus().post(msg);
                break;
            }

            case 4027: {
                RoomHotChangedNotify msg = new Gson().fromJson(notify.getSecond(), RoomHotChangedNotify.class);
                room.getRoom().setHot(msg.getData().getHot());
                getBus().post(msg);
                break;
            }

            case 4028: {
                RoomUserEnterLeaveNotify msg = new Gson().fromJson(notify.getSecond(), RoomUserEnterLeaveNotify.class);
                // Only type 0 adds a greeting entry for the user; other types are only reposted.
                if (msg.getData().getType() == 0) {
                    long messageId = nextLocalId();
                    GreetTargetUser entry = new GreetTargetUser();
                    entry.setPrimary(messageId);
                    entry.setSecondary(msg.getTime());
                    entry.setUser(msg.getData().getUser());
                    appendMessage(entry);
                }
                getBus().post(msg);
                break;
            }

            case 4029: {
                RoomNameChangedNotify msg = new Gson().fromJson(notify.getSecond(), RoomNameChangedNotify.class);
                // Stores the new room name on the room.
                room.getRoom().setName(msg.getData().getName());
                getBus().post(msg);
                break;
            }

            case 4030: {
                RoomMicUseTypeChangedNotify msg = new Gson().fromJson(notify.getSecond(), RoomMicUseTypeChangedNotify.class);
                // Stores the mic use type on the room.
                room.getRoom().setMicUseType(msg.getData().getType());
                getBus().post(msg);
                break;
            }

            case 4033: {
                RoomSendGiftAllMicNotify msg = new Gson().fromJson(notify.getSecond(), RoomSendGiftAllMicNotify.class);
                SelfInfo.SelfUserInfo selfInfo = UserRepository.getInstance().getSelfInfo();
                // Same self-filter as type 4000; when selfInfo is null, every gift is handled.
                if (selfInfo == null || msg.getData().getSender().getUserId() != selfInfo.getUserId()) {
                    handleGiftAllMic(msg);
                }
                break;
            }

            case 4034: {
                RoomSeatNumChangedNotify msg = new Gson().fromJson(notify.getSecond(), RoomSeatNumChangedNotify.class);
                // Builds the seats from the message, adds index 0 of the old member list, then
                // sorts them. The seat count excludes that kept member: eight seats from the
                // message plus the kept one give nine members and a seat count of 8.
                List<RoomDetail.RoomMember> roomMembers = toSeatList(msg.getData().getSeats());
                roomMembers.add(room.getMembers().get(0));
                Collections.sort(roomMembers);
                room.getRoom().setSeat(roomMembers.size() - 1);
                room.setMembers(roomMembers);
                getBus().post(msg);
                break;
            }

            case 4035: {
                RoomUserKickedNotify msg = new Gson().fromJson(notify.getSecond(), RoomUserKickedNotify.class);
                // Only a kick of the current user leaves the room, with exit type 4. As with 4021,
                // the exit is queued behind this handler.
                SelfInfo.SelfUserInfo selfInfo = UserRepository.getInstance().getSelfInfo();
                if (selfInfo != null && selfInfo.getUserId() == msg.getData().getUser().getUserId()) {
                    leaveRoom(4).subscribe(ActionUtil.emptyConsumer(), e -> {
                        Log.e(TAG, "leaveRoom exception", e);
                    });
                }
                getBus().post(msg);
                break;
            }

            case 4036: {
                RoomSeatDressChangedNotify msg = new Gson().fromJson(notify.getSecond(), RoomSeatDressChangedNotify.class);
                // Finds the seat of the named user and changes only that member's badges; no other
                // seat is touched.
                for (RoomDetail.RoomMember member : room.getMembers()) {
                    if (member.getUser() == null || member.getUser().getUserId() != msg.getData().getUser().getUserId()) {
                        continue;
                    }
                    // type 0 replaces the dress of that type, any other type only removes it
                    if (msg.getData().getType() == 0) {
                        // Removes at most the first badge at the message's dress position. The
                        // break right after remove keeps the loop from reading past the shortened
                        // list.
                        int dressCount = member.getBadges().size();

                        for (int i = 0; i < dressCount; i++) {
                            if (((DressSlot) member.getBadges().get(i)).getPosition() == msg.getData().getDressType()) {
                                member.getBadges().remove(i);
                                break;
                            }
                        }
                        SeatDressBaseInfo dressInfo = msg.getData().getSeatDress();
                        member.getBadges().add(DressConverter.convertSeatDressInfo(dressInfo));
                    } else {
                        // Same removal as the branch above, with no badge added afterwards.
                        int dressCount = member.getBadges().size();

                        for (int i = 0; i < dressCount; i++) {
                            if (((DressSlot) member.getBadges().get(i)).getPosition() == msg.getData().getDressType()) {
                                member.getBadges().remove(i);
                                break;
                            }
                        }
                    }
                    break;
                }
                getBus().post(msg);
                break;
            }

            case 4037: {
                RoomModeChangedNotify msg = new Gson().fromJson(notify.getSecond(), RoomModeChangedNotify.class);
                // Mode and game are stored first. Mode 0 attaches the music player and clears the
                // sing state; mode 1 releases music and fetches the game detail. Other modes are
                // only logged, after the state has already been stored.
                room.setState(msg.getData().getMode());
                room.setGame(msg.getData().getGame());
                switch (msg.getData().getMode()) {
                    case 0:
                        MusicPlayer.getInstance().attach();
                        SingLikeController.getInstance().updateLikeState(null);
                        break;
                    case 1:
                        MusicPlayer.getInstance().release();
                        switch (msg.getData().getGame().getId()) {
                            case 1: {
                                // Game 1 fetches the sing detail and game 2 the guess detail. The
                                // results are applied later on worker, after this notify has
                                // already been posted.
                                SingDetailApi.fetchDetail(roomId)
                                        .observeOn(worker)
                                        .subscribe(singDetail -> applySingDetail(singDetail), e -> {
                                            Log.e(TAG, "fetchDetail exception", e);
                                        });
                                break;
                            }
                            case 2: {
                                GuessDetailApi.fetchDetail(roomId)
                                        .observeOn(worker)
                                        .subscribe(guessDetail -> applyGuessDetail(guessDetail), e -> {
                                            Log.e(TAG, "fetchDetail exception", e);
                                        });
                                break;
                            }
                            default: {
                                AppUtils.logError("Wrong game id: " + msg.getData().getGame().getId());
                                break;
                            }
                        }
                        break;
                    default:
                        AppUtils.logError("Wrong mode: " + msg.getData().getMode());
                        break;
                }
                getBus().post(msg);
                break;
            }

            case 4038: {
                RoomGameSingChangedNotify msg = new Gson().fromJson(notify.getSecond(), RoomGameSingChangedNotify.class);
                // Without earlier sing state the defaults are ready true, rank 0 and no title;
                // otherwise all three carry over from the last state.
                boolean ready = true;
                int rank = 0;
                String title = null;
                SingRoomDetail likeInfo = SingLikeController.getInstance().getLikeInfo();
                if (likeInfo != null) {
                    ready = likeInfo.getReady();
                    rank = likeInfo.getRank();
                    title = likeInfo.getTitle();
                }
                DetailBean detail = msg.getData();
                // rank 2 only survives state 6 for the current singer or an unknown state
                int newRank = 0;
                // Example: with rank 2 and state 3, newRank stays 0. In state 6, rank 2 is kept
                // only when the current user is the singer. An unknown state is logged and keeps
                // rank 2. Any rank other than 2 is kept whatever the state.
                if (rank == 2) {
                    switch (detail.getState()) {
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 7:
                        case 8:
                        case 9:
                            break;
                        case 6: {
                            TUser selfUser = UserRepository.getInstance().getSelfUser();
                            if (selfUser != null && detail.getSinger().longValue() == selfUser.getUserId()) {
                                newRank = rank;
                            }
                            break;
                        }
                        default:
                            AppUtils.logError("Wrong state: " + msg.getData().getState());
                            newRank = rank;
                            break;
                    }
                } else {
                    newRank = rank;
                }
                // Unlike most cases this posts nothing on the bus itself; updateLikeState receives
                // the new state.
                SingLikeController.getInstance().updateLikeState(toSingState(detail, ready, newRank, title));
                break;
            }

            case 4039: {
                RoomGameGuessChangedNotify msg = new Gson().fromJson(notify.getSecond(), RoomGameGuessChangedNotify.class);
                // The finished flag carries over from the last guess state and defaults to true
                // when there is none.
                boolean finished = true;
                GuessRoomDetail guessState = RoomGuessManager.getInstance().getGuessState();
                if (guessState != null) {
                    finished = guessState.getFinished();
                }
                RoomGuessManager.getInstance().setGuessState(toGuessState(msg.getData(), finished));
                break;
            }

            case 4040: {
                RoomGameGuessShowedNotify msg = new Gson().fromJson(notify.getSecond(), RoomGameGuessShowedNotify.class);
                // Guess shown and guess passed messages are handed to RoomGuessManager rather than
                // posted on this bus.
                RoomGuessManager.getInstance().postGuessShowed(msg);
                break;
            }

            case 4041: {
                RoomGameGuessPassedNotify msg = new Gson().fromJson(notify.getSecond(), RoomGameGuessPassedNotify.class);
                RoomGuessManager.getInstance().postGuessPassed(msg);
                break;
            }
            default:
                break;
        }
        // Reached by every case that did not return early, including unknown types.
        emitter.onComplete();
    }

    /**
     * Expects a current room. The message is appended first; if the list then exceeds maxMessages,
     * only the newest entries are copied into a new list. For example, 201 entries give fromIndex
     * 1, and entries 1 to 200 are kept. The event is posted after the trim, so subscribers never
     * see more than 200 entries.
     */
    public final void appendMessage(CompositeKey message) {
        CopyOnWriteArrayList<CompositeKey> entries = room.getEntries();
        entries.add(message);
        int size = entries.size();
        // keep only the newest messages
        if (size > maxMessages) {
            // The new CopyOnWriteArrayList copies the sublist, so the stored list no longer
            // depends on the old one.
            int fromIndex = size - maxMessages;
            CopyOnWriteArrayList<CompositeKey> newEntries = new CopyOnWriteArrayList<>(entries.subList(fromIndex, size));
            room.setEntries(newEntries);
        }
        getBus().post(new CompositeKeyEvent(message));
    }

    /**
     * Drops the notify without posting anything when the config is not cached or the gift is
     * unknown. A gift with pond level 0 also gets a chat entry, and that entry's local id goes
     * into the event as userId; for other gifts userId stays null.
     */
    public final void handleGiftAllMic(RoomSendGiftAllMicNotify notify) {
        com.evdarex.datacenter.http.modules.business.voice.hall.common.beans.ConfigBean configBean = ShopDataRepository.getInstance().getCachedConfig();
        if (configBean == null) return;

        com.evdarex.datacenter.http.modules.business.voice.hall.common.beans.ConfigBean.GiftBean gift = configBean.getGiftById(notify.getData()
                .getGift().getId());
        if (gift == null) return;

        Long userId = null;
        int pondLevel = gift.getPondLevel();
        if (pondLevel == 0) {
            long transferId = nextLocalId();
            userId = transferId;

            GiftTransfer transfer = new GiftTransfer();
            transfer.setPrimary(transferId);
            transfer.setSecondary(notify.getTime());
            transfer.setSender(notify.getData().getSender());
            transfer.setGift(gift);
            transfer.setCount(notify.getData().getAmount());
            transfer.setBonusGift(null);
            appendMessage(transfer);
        }

        // The event carries the raw gift from the notify, not the config gift, and the type and
        // time are copied from the notify.
        SendGiftAllMicEvent.SendGiftAllMicData data = new SendGiftAllMicEvent.SendGiftAllMicData();
        data.setSender(notify.getData().getSender());
        data.setGift(notify.getData().getGift());
        data.setAmount(notify.getData().getAmount());
        data.setPrice(notify.getData().getPrice());
        data.setLottery(notify.getData().getLottery());
        data.setUserId(userId);

        BaseNotify<SendGiftAllMicEvent.SendGiftAllMicData> notification = new SendGiftAllMicEvent();
        notification.setTime(notify.getTime());
        notification.setType(notify.getType());
        notification.setData(data);
        getBus().post(notification);
    }

    /**
     * Same flow as handleGiftAllMic, plus the receiver and an optional source gift. A source gift
     * missing from the config drops the whole notify. giftFlag is passed through as the event's
     * flag; the MQTT path passes false.
     */
    public void handleGiftSend(RoomSendGiftNotify notify, boolean giftFlag) {
        com.evdarex.datacenter.http.modules.business.voice.hall.common.beans.ConfigBean configBean = ShopDataRepository.getInstance().getCachedConfig();
        if (configBean == null) return;

        com.evdarex.datacenter.http.modules.business.voice.hall.common.beans.ConfigBean.GiftBean gift = configBean.getGiftById(notify.getData()
                .getGift().getId());
        if (gift == null) return;

        com.evdarex.datacenter.http.modules.business.voice.hall.common.beans.ConfigBean.GiftBean srcGift = null;
        GiftBaseInfo bonusGift = notify.getData().getSrcGift();
        if (bonusGift != null) {
            srcGift = configBean.getGiftById(bonusGift.getId());
            if (srcGift == null) return;
        }

        Long userId = null;
        // Only pond level 0 gifts add a transfer entry; its id links the chat entry to the event
        // through userId.
        if (gift.getPondLevel() == 0) {
            long id = nextLocalId();
            userId = id;

            GiftTransfer transfer = new GiftTransfer();
            transfer.setPrimary(id);
            transfer.setSecondary(notify.getTime());
            transfer.setSender(notify.getData().getSender());
            transfer.setReceiver(notify.getData().getReceiver());
            transfer.setGift(gift);
            transfer.setCount(notify.getData().getAmount());
            transfer.setBonusGift(srcGift);
            appendMessage(transfer);
        }

        SendGiftEvent.SendGiftData data = new SendGiftEvent.SendGiftData();
        data.setSender(notify.getData().getSender());
        data.setGift(notify.getData().getGift());
        data.setAmount(notify.getData().getAmount());
        data.setReceiver(notify.getData().getReceiver());
        data.setPrice(notify.getData().getPrice());
        data.setLottery(notify.getData().getLottery());
        data.setSrcGift(notify.getData().getSrcGift());
        data.setUserId(userId);
        data.setFlag(giftFlag);

        BaseNotify<SendGiftEvent.SendGiftData> notif = new SendGiftEvent();
        notif.setTime(notify.getTime());
        notif.setType(notify.getType());
        notif.setData(data);
        getBus().post(notif);
    }

    @SuppressLint("CheckResult")
    public final Object exitRoom(int exitType) {
        if (room == null) {
            return Boolean.TRUE;
        }
        AudioRecorder.getInstance().finishRecording();
        SessionController session = AppInitializer.getInstance().getConfig();
        session.removeSessionListener(mqttListener);
        // wait for the session to be left before tearing the room down
        CountDownLatch latch = new CountDownLatch(1);
        // Filled by exactly one of the two callbacks before the latch opens, so index 0 is read
        // below.
        List results = new ArrayList<>();
        session.requestCameraSwitch().subscribe(success -> addBoolResult(results, latch, success),
                throwable -> addErrorResult(results, latch, throwable));
        try {
            // Blocks the calling thread, which is worker when called through leaveRoom, so no
            // notify is handled until the session answers.
            latch.await();
        } catch (InterruptedException e) {
            // The interrupt is returned, not thrown, so emitResult reports it as an error of the
            // Single.
            return e;
        }
        Object result = results.get(0);
        if (result instanceof Throwable) {
            return result;
        }
        mqttManager.getBus().unregister(this);
        mqttManager.disconnect();
        mqttManager = null;
        // Only a logged-in session unsubscribes the room topic from the primary client and tells
        // the server about the exit. That server call is not awaited, and its failure is only
        // logged.
        if (MqttSessionManager.getInstance().isLoggedIn()) {
            MqttManager primary = MqttSessionManager.getInstance().getPrimaryClient();
            if (primary != null) {
                primary.getBus().unregister(this);
                // The topic is built from room, so these calls must come before room is set to
                // null.
                primary.unsubscribe(MqttTopics.createLantaRenTopic(room.getRoom().getId()).getTopic());
            }
            LantaRenApi.exitRoom(room.getRoom().getId()).subscribe(ActionUtil.emptyConsumer(), e -> {
                Log.e(TAG, "exit exception", e);
            });
        }
        room = null;
        SingLikeController.getInstance().updateLikeState(null);
        cancelTimer();
        disposeCountdown();
        MusicPlayer.getInstance().release();
        // Subscribers receive the exit type that leaveRoom was given, such as 3 on logout or 4 on
        // a kick.
        getBus().post(new IntWrapper(exitType));
        return Boolean.TRUE;
    }

    /**
     * Maps each seat to a RoomMember in array order: seatNo goes to rank, count to score, isBoss
     * to muted, isLock to online, isMicOff to vip, isMicBan to admin and giftId to banUntil, plus
     * converted dresses and seat dresses. The notify cases rely on these pairings when they update
     * the same flags.
     */
    public final List<RoomDetail.RoomMember> toSeatList(
            com.evdarex.datacenter.http.modules.business.voice.room.common.beans.DetailBean.SeatBean[] from) {
        List<RoomDetail.RoomMember> to = new ArrayList<>();

        for (com.evdarex.datacenter.http.modules.business.voice.room.common.beans.DetailBean.SeatBean seatBean : from) {
            RoomDetail.RoomMember member = new RoomDetail.RoomMember();
            member.setRank(seatBean.getSeatNo());
            member.setUser(seatBean.getUser());
            member.setScore(seatBean.getCount());
            member.setMuted(seatBean.getIsBoss());
            member.setOnline(seatBean.getIsLock());
            member.setVip(seatBean.getIsMicOff());
            member.setAdmin(seatBean.getIsMicBan());
            member.setBanUntil(seatBean.getGiftId());
            member.setTitles(DressConverter.convertDressInfos(seatBean.getDresses()));
            member.setBadges(DressConverter.convertSeatDressInfos(seatBean.getSeatDresses()));
            to.add(member);
        }

        return to;
    }

    /**
     * Disposes only a live subscription, then clears the field, so calling this twice does nothing
     * the second time.
     */
    public final void disposeCountdown() {
        Disposable disposable = countdownDisposable;
        if (disposable != null) {
            if (!disposable.isDisposed()) {
                countdownDisposable.dispose();
            }
            countdownDisposable = null;
        }
    }

    /**
     * Cancels and forgets the task; a null task means no timer is running and nothing happens.
     */
    public final void cancelTimer() {
        TimerTask task = countdownTask;
        if (task != null) {
            task.cancel();
            countdownTask = null;
        }
    }
}
