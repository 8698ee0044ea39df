/*
 * Drives a hammer-smash screen: it caches owned counts for three hammer types, runs a session of
 * smash requests, collects the gifts won and exposes progress to the UI through live data. The
 * state field is 0 when idle and 1 while a session runs. startSmash moves to 1 and sends the first
 * one-smash step, each step posts a SmashStep of type 2, onSmashResult advances or ends the
 * session, and finishSmash requests all remaining smashes in one call. Sessions end by setting
 * state back to 0 and re-enabling loading and canSmash, usually after sorting and posting the won
 * gifts. All subscriptions are held in disposables and released in onCleared.
 */
package app.smash;

import functions.ActionUtil;

import androidx.lifecycle.MutableLiveData;

import app.beans.SeatList;
import app.beans.Tally;
import app.peltelor.repository.SelfRepository;
import app.peltelor.repository.RoomManager;
import app.ui.state.DistinctLiveData;
import app.ui.state.MessageViewModel;

import com.evdarex.datacenter.http.modules.base.user.account.beans.CoinNumBean;
import com.evdarex.datacenter.http.modules.business.voice.hall.common.beans.ConfigBean;

import java.util.ArrayList;
import java.util.Collections;

import neg0.AppUtils;

import io.reactivex.Single;

import schedulers.SchedulerProvider;

import io.reactivex.disposables.CompositeDisposable;

public class SmashPresenter extends MessageViewModel {

    /**
     * loading starts true and is false only while a session runs; canSmash is switched together
     * with it.
     */
    public final DistinctLiveData<Boolean> loading = new DistinctLiveData<>(true);
    public final DistinctLiveData<Long> coins = new DistinctLiveData<>(0L);
    public final DistinctLiveData<Long> counts = new DistinctLiveData<>(0L);
    public final DistinctLiveData<Boolean> canSmash = new DistinctLiveData<>(true);
    public final DistinctLiveData<Boolean> bigHit = new DistinctLiveData<>(false);
    public final MutableLiveData<SmashStep> result = new MutableLiveData<>(new SmashStep(0, null));
    public final MutableLiveData<ArrayList<ConfigBean.GiftBean>> giftsLive = new MutableLiveData<>();

    /**
     * 0 means idle and 1 means smashing. startSmash, selectHammer, onSmashResult and finishSmash
     * check it and only log when it is wrong.
     */
    public int state = 0;
    public int hammerType = 0;

    /**
     * Cached hammer counts per type 0, 1 and 2; counts publishes whichever one matches hammerType.
     */
    public long goldCount = 0L;
    public long silverCount = 0L;
    public long diamondCount = 0L;

    /**
     * totalSmash is the session size, smashed is the number of steps already confirmed by
     * onSmashResult, and pending is the size of the request in flight. finishSmash uses all three
     * to work out how many smashes are left.
     */
    public int totalSmash = 0;
    public int smashed = 0;
    public int pending = 0;
    /**
     * Created fresh by startSmash. sortGifts and addGifts need it non-null, so they must not run
     * before the first session.
     */
    public ArrayList<ConfigBean.GiftBean> gifts;

    public final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Loads the cached count for each of the three types up front; each result arrives
     * asynchronously on the main thread.
     */
    public SmashPresenter() {
        loadCount(0);
        loadCount(1);
        loadCount(2);
    }

    /**
     * Orders by income descending: comparing a gift with income 50 against one with 20 gives 20 -
     * 50 = -30, so the 50 gift comes first.
     */
    public static int compareByIncome(ConfigBean.GiftBean o1, ConfigBean.GiftBean o2) {
        return (int) (o2.getIncome() - o1.getIncome());
    }

    /**
     * Runs after an order completes: it refreshes the coin balance and adds the bought number to
     * the cached count for the type. The count is published only if that type is selected, and the
     * order result is passed through unchanged.
     */
    private Boolean addCount(int type, int num, Boolean aBoolean) throws Exception {
        loadCoins();
        switch (type) {
            case 0:
                this.goldCount += num;
                if (this.hammerType == type) this.counts.updateValue(goldCount);
                break;
            case 1:
                this.silverCount += num;
                if (this.hammerType == type) this.counts.updateValue(silverCount);
                break;
            case 2:
                this.diamondCount += num;
                if (this.hammerType == type) this.counts.updateValue(diamondCount);
                break;
            default:
                AppUtils.logError("Wrong hammer type: " + type);
                break;
        }
        return aBoolean;
    }

    @Override
    public void onCleared() {
        super.onCleared();
        disposables.dispose();
    }

    public final void sortGifts() {
        Collections.sort(this.gifts, (o1, o2) -> {
            return compareByIncome(o1, o2);
        });
        giftsLive.postValue(this.gifts);
    }

    public Single<Boolean> requestHammer(int type, long id, int num) {
        // The map runs on the main thread, so the count fields and live data are changed there.
        return RoomManager.getInstance().submitOrder(id, num).observeOn(SchedulerProvider.mainThread())
                .map(aBoolean -> addCount(type, num, aBoolean));
    }

    /**
     * Ignored while a session runs, so the type used by an ongoing smash cannot change mid-way.
     */
    public void selectHammer(int type) {
        if (this.state != 0) {
            AppUtils.logError("Wrong state: " + this.state);
            return;
        }
        this.hammerType = type;
        switch (hammerType) {
            case 0:
                this.counts.updateValue(goldCount);
                break;
            case 1:
                this.counts.updateValue(silverCount);
                break;
            case 2:
                this.counts.updateValue(diamondCount);
                break;
            default:
                AppUtils.logError("Wrong hammer type: " + type);
                break;
        }
    }

    public DistinctLiveData<Boolean> getLoading() {
        return loading;
    }

    public DistinctLiveData<Long> getCoins() {
        return coins;
    }

    public Single<Tally> getHammerGoods(int type) {
        return RoomManager.getInstance().fetchHammerGoods(type);
    }

    public DistinctLiveData<Long> getCounts() {
        return counts;
    }

    public int getHammerType() {
        return hammerType;
    }

    public DistinctLiveData<Boolean> getBigHit() {
        return bigHit;
    }

    public DistinctLiveData<Boolean> getCanSmash() {
        return canSmash;
    }

    public MutableLiveData<SmashStep> getResult() {
        return result;
    }

    public MutableLiveData<ArrayList<ConfigBean.GiftBean>> getGiftsLive() {
        return giftsLive;
    }

    /**
     * Counts the pending step as done, then picks one of three outcomes. A single-smash session
     * ends with a type 1 step. A finished multi-smash session clears the result and publishes the
     * sorted gifts. Otherwise the next one-smash step is requested.
     */
    public void onSmashResult() {
        if (this.state != 1) {
            AppUtils.logError("Wrong state: " + this.state);
        } else {
            this.smashed += this.pending;
            if (totalSmash == 1) {
                this.state = 0;
                this.canSmash.updateValue(true);
                this.loading.updateValue(true);
                // Reuses the gift of the previous type 2 step, which is null when that seat was
                // not locked; gifts are not sorted or posted in this branch.
                this.result.postValue(new SmashStep(1, result.getValue() != null ?
                        result.getValue().getGifts() : null));
            } else if (this.smashed == this.totalSmash) {
                this.state = 0;
                this.canSmash.updateValue(true);
                this.bigHit.updateValue(false);
                this.loading.updateValue(true);
                this.result.postValue(new SmashStep(0, null));
                this.sortGifts();
            } else {
                this.result.postValue(new SmashStep(0, null));
                this.disposables.add(this.smashChain()
                        .subscribe(ActionUtil.emptyConsumer(),
                                this::onSmashError
                        )
                );
            }
        }
    }

    /**
     * Asks for the coin balance with argument 1 and publishes it on the main thread; failures go
     * to setError.
     */
    public void loadCoins() {
        this.disposables.add(SelfRepository.getInstance().getCoinNum(1)
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(coinNumBean -> {
                    this.onCoinsLoaded(coinNumBean);
                },
                throwable -> {
                    this.setError(throwable);
                })
        );
    }

    /**
     * The value returned by fetchHammerId is stored as the count for that type.
     */
    public final void loadCount(int type) {
        this.disposables.add(RoomManager.getInstance().fetchHammerId(type)
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(aLong -> {
                    this.onCountLoaded(type, aLong);
                },
                throwable -> {
                    this.setError(throwable);
                })
        );
    }

    /**
     * Adds the same gift object once per unit of its count; a count of 0 or less adds nothing.
     */
    public final void addGifts(SeatList.Seat.SeatGift seatGift) {
        int count = seatGift.getCount();
        for (int i = 0; i < count; i++) {
            gifts.add(seatGift.getGift());
        }
    }

    private void onSmashStart(int total, SeatList seatList) throws Exception {
        bigHit.updateValue(total > 1);
    }

    /**
     * Only the first seat is read, since each chain step requests one smash. An empty seat list
     * throws, and the chain then ends in its error handler. An unlocked seat produces a step with
     * no gift.
     */
    private SeatList handleResult(SeatList seatList) throws Exception {
        SeatList.Seat seat = seatList.getSeats().get(0);
        if (!seat.getLocked()) {
            result.postValue(new SmashStep(2, null));
        } else {
            SeatList.Seat.SeatGift seatGift = seat.getGiftInfo();
            result.postValue(new SmashStep(2, seatGift));
            addGifts(seatGift);
        }
        return seatList;
    }

    /**
     * Starts a session of total smashes, but only the first one-smash request is sent here;
     * further steps follow from onSmashResult.
     */
    public void startSmash(int total) {
        if (this.state != 0) {
            AppUtils.logError("Wrong state: " + this.state);
        } else {
            this.state = 1;
            this.loading.updateValue(false);
            this.canSmash.updateValue(false);
            this.totalSmash = total;
            this.smashed = 0;
            this.gifts = new ArrayList<>();
            this.disposables
                    .add(this.smashChain()
                            .subscribe(o -> {
                                        // bigHit turns on only after the first step succeeds, and
                                        // only when more than one smash was asked for.
                                        this.onSmashStart(total, o);
                                    },
                                    throwable -> {
                                        this.onStartError(throwable);
                                    }));
        }
    }

    /**
     * Unlike consumeHammer, this publishes only when the loaded type is the selected one.
     */
    private void onCountLoaded(int type, Long num) {
        switch (type) {
            case 0:
                this.goldCount = num;
                break;
            case 1:
                this.silverCount = num;
                break;
            case 2:
                this.diamondCount = num;
                break;
            default:
                AppUtils.logError("Wrong hammer type: " + type);
                break;
        }
        if (this.hammerType == type) {
            this.counts.updateValue(num);
        }
    }

    private void onCoinsLoaded(CoinNumBean coinNumBean) throws Exception {
        this.coins.updateValue(coinNumBean.getNum());
    }

    /**
     * Deducts the smashes just done, clamped at zero: 2 owned and 3 used gives 0. counts is
     * published for the given type without checking the selected type.
     */
    private SeatList consumeHammer(int type, int totalSmash, SeatList seatList) throws Exception {
        switch (type) {
            case 0:
                goldCount = Math.max(0L, goldCount - totalSmash);
                counts.updateValue(goldCount);
                break;
            case 1:
                silverCount = Math.max(0L, silverCount - totalSmash);
                counts.updateValue(silverCount);
                break;
            case 2:
                diamondCount = Math.max(0L, diamondCount - totalSmash);
                counts.updateValue(diamondCount);
                break;
            default:
                AppUtils.logError("Wrong hammer type: " + type);
                break;
        }
        return seatList;
    }

    public final Single<SeatList> smashRequest(int num) {
        this.pending = num;
        // Captures the type now so the response is charged to the hammer used for the request;
        // pending records the request size for onSmashResult and finishSmash.
        final int hammerType = this.hammerType;
        return RoomManager.getInstance().fetchSmashResult(num, hammerType).observeOn(SchedulerProvider.mainThread())
                .map(seatList -> consumeHammer(hammerType, num, seatList));
    }

    public final Single<SeatList> smashChain() {
        // One session step: request a single smash, deduct it, then post its result as a type 2
        // step.
        return smashRequest(1).map(seatList -> handleResult(seatList));
    }

    public void finishSmash() {
        if (this.state != 1) {
            AppUtils.logError("Wrong state: " + this.state);
        } else if (this.totalSmash < 1) {
            AppUtils.logError("Wrong total smash num: " + this.totalSmash);
        } else {
            this.result.postValue(new SmashStep(0, null));
            this.bigHit.updateValue(false);
            // Counts the smashes not yet requested: total 10 with 3 confirmed and 1 pending leaves
            // 6, sent as one request. The in-flight step is treated as done.
            int num = this.totalSmash - (this.smashed + this.pending);
            if (num == 0) {
                this.state = 0;
                this.loading.updateValue(true);
                this.canSmash.updateValue(true);
                this.sortGifts();
            } else {
                this.disposables
                        .add(this.smashRequest(num)
                                .subscribe(this::handleSteps,
                                        throwable -> {
                                            this.onFinishError(throwable);
                                        })
                        );
            }
        }
    }

    /**
     * Collects gifts from every locked seat of the batch result, then ends the session and
     * publishes the sorted gifts.
     */
    private void handleSteps(SeatList seatList) throws Exception {
        for (SeatList.Seat seat : seatList.getSeats()) {
            if (seat.getLocked()) addGifts(AppUtils.identity(seat.getGiftInfo()));
        }
        this.state = 0;
        this.loading.updateValue(true);
        this.canSmash.updateValue(true);
        this.sortGifts();
    }

    /**
     * Error paths also end the session so the screen can be used again. Finish and step errors
     * still publish the gifts won so far, while a failed first step clears the result instead.
     */
    private void onFinishError(Throwable throwable) throws Exception {
        this.setError(throwable);
        this.state = 0;
        this.loading.updateValue(true);
        this.canSmash.updateValue(true);
        this.sortGifts();
    }

    private void onStartError(Throwable throwable) throws Exception {
        this.setError(throwable);
        this.state = 0;
        this.loading.updateValue(true);
        this.canSmash.updateValue(true);
        this.bigHit.updateValue(false);
        this.result.postValue(new SmashStep(0, null));
    }

    private void onSmashError(Throwable throwable) throws Exception {
        this.setError(throwable);
        this.state = 0;
        this.loading.updateValue(true);
        this.bigHit.updateValue(false);
        this.canSmash.updateValue(true);
        this.result.postValue(new SmashStep(0, null));
        this.sortGifts();
    }

    /**
     * Value posted to result; gifts is null for type 0 and for steps whose seat was not locked.
     */
    public static class SmashStep {
        // 0 - cleared, 1 - single smash finished, 2 - result of one smash step
        public int type;
        public SeatList.Seat.SeatGift gifts;

        public SmashStep(int type, SeatList.Seat.SeatGift gifts) {
            this.type = type;
            this.gifts = gifts;
        }

        public SeatList.Seat.SeatGift getGifts() {
            return gifts;
        }

        public int getType() {
            return type;
        }
    }
}
