/*
 * Singleton that drives the local side of a sing-room round. updateLikeState takes each new room
 * detail and uses its state code to open or stop capture, start or clear an accompaniment stream,
 * and create a recording file. It then posts the detail on the event bus. In state 6 it may also
 * arm a timer that runs music recognition on the recording five seconds before the end.
 * refreshLikeSubscription separately fetches like detail plus the gift's goods price for the
 * current room and merges them into the held detail.
 */
package app.peltelor.repository;

import io.reactivex.disposables.Disposable;
import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;

import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.http.modules.business.peltelor.base.common.beans.ConfigBean;
import com.evdarex.datacenter.http.modules.business.peltelor.paywithdraw.virtualmall.beans.GiftGoodsBean;
import com.evdarex.datacenter.http.modules.business.peltelor.paywithdraw.virtualmall.beans.GoodsInfoBean;
import com.evdarex.datacenter.http.modules.business.voice.room.sing.beans.DetailBean;
import com.evdarex.datacenter.http.modules.business.voice.room.sing.beans.LikeInfoBean;

import java.util.Collections;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import app.beans.RoomDetail;
import app.beans.SingRoomDetail;
import app.bootstrap2.AppInitializer;
import app.bootstrap2.SessionController;
import app.event.EmptyEvent2;
import app.event.SingRoomDetailEvent;
import com.blankj.utilcode.util.FileUtils;
import app.cache.MusicRecognizer;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.functions.Functions;
import shop.ShopGoodsApi;
import lantaren.sing.SingDetailApi;
import neg0.AppUtils;
import neg0.StoragePaths;

/**
 * 点歌控制类
 */
public class SingLikeController extends BaseEventHub {
    public static final String TAG = "sHFk9A";
    /**
     * Volatile so that the double-checked locking in getInstance sees a fully built object.
     */
    public static volatile SingLikeController instance;

    /**
     * URL of the accompaniment now playing, or null when none; setKeyword and clearKeyword keep it
     * in step with the session.
     */
    public String keyword;
    /**
     * The current room detail; it is set to null when updateLikeState receives null.
     */
    public SingRoomDetail likeInfo;
    /**
     * The advance-state timer. It is non-null only while armed and is cleared when it fires, fails
     * or is cancelled.
     */
    public Disposable advanceTimer;
    /**
     * In-flight like-detail request together with the room it was started for; null when none is
     * running.
     */
    public PendingRequest likeSubscription;

    /**
     * 获取实例
     */
    public static SingLikeController getInstance() {
        // The first check skips locking once the instance exists. The second check, made under the
        // lock, stops two threads from both creating one.
        if (instance == null) {
            synchronized (SingLikeController.class) {
                if (instance == null) {
                    instance = new SingLikeController();
                }
            }
        }
        return instance;
    }

    /**
     * 更新点歌状态
     *
     * @param likeInfo 点歌信息
     */
    @SuppressLint("CheckResult")
    public void updateLikeState(SingRoomDetail likeInfo) {
        SingRoomDetail previous = this.likeInfo;
        // Like detail and ratio come from a separate fetch, so they are copied from the old detail
        // onto the new one. Without the copy, every state update would drop them and trigger a
        // refetch below.
        if (this.likeInfo != null && likeInfo != null) {
            /* 沿用旧的点歌详情和比例 */
            likeInfo.setLikeInfo(this.likeInfo.getLikeInfo());
            likeInfo.setRatio(this.likeInfo.getRatio());
        }

        SessionController config = AppInitializer.getInstance().getConfig();
        this.likeInfo = likeInfo;

        if (likeInfo != null) {
            // The participant check compares user ids. With no signed-in user nobody matches, so
            // capture is reset rather than paused.
            TUser selfUser = SelfRepository.getInstance().getSelfUser();
            boolean isPlayer = false;
            for (DetailBean.PlayerBean player : likeInfo.getPlayers()) {
                if (selfUser != null && player.getUser().getUserId() == selfUser.getUserId()) {
                    /* 是参与者 */
                    isPlayer = true;
                    break;
                }
            }
            if (isPlayer) {
                config.pauseCapture();
            } else {
                config.reset();
            }
            // The state code decides the camera, accompaniment, recording file and timer. Every
            // listed state except 6 cancels the timer and drops the recording name.
            switch (likeInfo.getScore()) {
                case 9:
                case 1:
                case 2:
                    // In these states capture is turned on only once the detail reports ready.
                    if (likeInfo.getReady()) {
                        config.enableCamera();
                    } else {
                        config.stopCapture2();
                    }
                    /* 停止播放伴音 */
                    clearKeyword();
                    /* 清除录音文件名 */
                    likeInfo.setTitle(null);
                    config.resumeSession();
                    /* 取消先手定时 */
                    cancelAdvanceTimer();
                    break;
                case 3:
                case 7:
                case 8:
                    config.stopCapture2();
                    /* 停止播放伴音 */
                    clearKeyword();
                    /* 清除录音文件名 */
                    likeInfo.setTitle(null);
                    config.resumeSession();
                    /* 取消先手定时 */
                    cancelAdvanceTimer();
                    break;
                case 4:
                case 5:
                    // States 4 and 5 play the song's accompaniment, whose URL joins the file
                    // server base with the song's path. requireNonNull throws if no config has
                    // been cached yet, which aborts the rest of the update.
                    config.stopCapture2();
                    /* 准备播放伴音 */
                    ConfigBean config2 = AppConfigLoader.getInstance().getCachedConfig();
                    Objects.requireNonNull(config2);
                    String dstUrl = AppUtils.joinPath(config2.getFileServerUrl(), likeInfo.getSong().getSys().getUrl());
                    setKeyword(dstUrl);
                    /* 清除录音文件名 */
                    likeInfo.setTitle(null);
                    config.resumeSession();
                    /* 取消先手定时 */
                    cancelAdvanceTimer();
                    break;
                /* 先手 */
                case 6: {
                    TUser selfUser1 = SelfRepository.getInstance().getSelfUser();
                    // The advance branch applies only when the detail's deadline value equals the
                    // local user id; for any other user capture is stopped instead.
                    if (selfUser1 != null && likeInfo.getDeadline() == selfUser1.getUserId()) {
                        config.enableCamera();
                        // A recording file is opened only when this detail has no title yet, so a
                        // detail that already holds one does not start a second stream.
                        if (likeInfo.getTitle() == null) {
                            /* 输出录制文件 */
                            String filename = StoragePaths.createAudioRecordPath(RoomManager.getInstance().getRoom().getRoom().getId());
                            likeInfo.setTitle(filename);
                            config.subscribeStream(filename);
                        }
                        /* 点歌信息有变化 */
                        if (!isSameLike(previous, likeInfo)) {
                            long timestamp = AppConfigLoader.getInstance().getCachedTimestamp();
                            /* 开始先手定时，在结束前 5 秒触发 */
                            if (likeInfo.getEndTime() - timestamp > 15 * 1000) {
                                long timeout = likeInfo.getEndTime() - timestamp;
                                timeout -= 5 * 1000;
                                startAdvanceTimer(timeout);
                            }
                        }
                    } else {
                        config.stopCapture2();
                        /* 清除录音文件名 */
                        likeInfo.setTitle(null);
                        config.resumeSession();
                        /* 取消先手定时 */
                        cancelAdvanceTimer();
                    }
                    /* 清除伴音 */
                    clearKeyword();
                    break;
                }
                default:
                    AppUtils.logError("Wrong state: " + likeInfo.getScore());
                    break;
            }

            // A missing like detail starts a fetch; refreshLikeSubscription skips it when a fetch
            // for this room is already running.
            if (likeInfo.getLikeInfo() == null) {
                /* 刷新点歌详情信息 */
                refreshLikeSubscription();
            }
        } else {
            // With no detail the round is over. Capture, the pending fetch and the timer are torn
            // down, and then recorded audio files are deleted, with any error delivered on the
            // main thread to onRemoveAudioError.
            config.reset();

            config.stopCapture2();

            /* 取消刷新点歌详情信息 */
            if (likeSubscription != null) {
                likeSubscription.subscription.dispose();
                likeSubscription = null;
            }

            config.resumeSession();

            /* 取消先手定时 */
            cancelAdvanceTimer();

            /* 删除录音文件 */
            Single.create(resultCallback -> deleteAudioRecords(resultCallback)
            ).observeOn(AndroidSchedulers.mainThread()
            ).subscribe(Functions.emptyConsumer(), throwable -> onRemoveAudioError(throwable));
        }

        // Posted on every call, including with null, so listeners learn both of new rounds and of
        // a round ending.
        getBus().post(new SingRoomDetailEvent(likeInfo));
    }

    /**
     * Deletes each file returned by listAudioRecords; an exception thrown while deleting goes to
     * the subscriber's error handler.
     */
    public static void deleteAudioRecords(SingleEmitter<Object> result) throws Exception {
        for (String filename : StoragePaths.listAudioRecords()) {
            FileUtils.delete(filename);
        }
    }

    public static void onRemoveAudioError(Throwable throwable) throws Exception {
        Log.e(TAG, "remove audio record files exception", throwable);
    }

    public SingRoomDetail getLikeInfo() {
        return this.likeInfo;
    }

    /**
     * Runs after recognition. If the round changed since the timer captured pendingLike, or no
     * room is held, the recognition result is passed on unchanged; otherwise the room's detail is
     * fetched again.
     */
    private SingleSource<?> fetchRoomOrCurrent(SingRoomDetail pendingLike, Boolean matched) throws Exception {
        if (!isSameLike(pendingLike, this.likeInfo)) {
            return Single.just(matched);
        }
        RoomDetail currentRoom = RoomManager.getInstance().getRoom();
        if (currentRoom == null) {
            return Single.just(matched);
        }
        return SingDetailApi.fetchDetail(currentRoom.getRoom().getId());
    }

    /**
     * 判断是否为相同点歌信息
     */
    public final boolean isSameLike(SingRoomDetail likeInfo1, SingRoomDetail likeInfo2) {
        // The same reference, including both null, counts as equal. Otherwise two details count as
        // the same round when state, start time and end time all match, whatever their other
        // fields hold.
        if (likeInfo1 == likeInfo2) {
            return true;
        }
        if (likeInfo1 == null || likeInfo2 == null) {
            return false;
        }
        return likeInfo1.getScore() == likeInfo2.getScore() &&
                likeInfo1.getStartTime() == likeInfo2.getStartTime() &&
                likeInfo1.getEndTime() == likeInfo2.getEndTime();
    }

    /**
     * 设置伴音
     */
    public final void setKeyword(String keywordUrl) {
        // A URL equal to the current one, or both null, does nothing, so repeated state updates do
        // not restart playback.
        if (Objects.equals(this.keyword, keywordUrl)) {
            return;
        }

        // Any current accompaniment is stopped first; a null or empty URL then leaves nothing
        // playing.
        clearKeyword();

        if (TextUtils.isEmpty(keywordUrl)) {
            return;
        }

        this.keyword = keywordUrl;
        SessionController config = AppInitializer.getInstance().getConfig();
        config.setMixingVolume(100); /* 音量设为 100 */
        config.publishStream(keywordUrl, true, 1); /* 播放伴音 */
    }

    public final void clearKeyword() {
        // Nothing is sent to the session when no accompaniment is set.
        if (this.keyword == null) {
            return;
        }

        this.keyword = null;

        SessionController config = AppInitializer.getInstance().getConfig();

        /* 停止伴音 */
        config.disableBeauty();
    }

    public static void onIdentifyError(Throwable throwable) throws Exception {
        Log.e(TAG, "identify exception", throwable);
    }

    private void onAdvanceTick(Long ignored) throws Exception {
        // Cleared first because this timer has fired, so a later cancelAdvanceTimer has nothing
        // left to dispose.
        advanceTimer = null;

        /* 开始识别 */
        SingRoomDetail pendingLike = this.likeInfo;
        if (pendingLike == null || pendingLike.getSong() == null || pendingLike.getTitle() == null) {
            return;
        }
        // The final value is dropped by emptyConsumer; failures at any step are only logged.
        MusicRecognizer.getInstance().recognize(
                pendingLike.getTitle(),
                pendingLike.getSong().getName()
        ).subscribeOn(RoomManager.getInstance().worker
        ).flatMap(matched -> fetchRoomOrCurrent(pendingLike, matched)
        ).subscribe(Functions.emptyConsumer(), throwable -> onIdentifyError(throwable));
    }

    private void onAdvanceTimerError(Throwable throwable) throws Exception {
        advanceTimer = null;
        Log.e(TAG, "startAdvanceTimer exception", throwable);
    }

    /**
     * 开始先手定时
     */
    @SuppressLint("CheckResult")
    public final void startAdvanceTimer(long milliseconds) {
        // Any armed timer is cancelled first, so at most one is pending, and the tick is handled
        // on the room worker.
        cancelAdvanceTimer();
        advanceTimer = Single.timer(milliseconds, TimeUnit.MILLISECONDS
        ).observeOn(RoomManager.getInstance().worker
        ).subscribe(tick -> onAdvanceTick(tick), throwable -> onAdvanceTimerError(throwable));
    }

    /**
     * 取消先手定时
     */
    public final void cancelAdvanceTimer() {
        // Does nothing when no timer is armed, so it can be called on every state change.
        if (advanceTimer != null) {
            advanceTimer.dispose();
            advanceTimer = null;
        }
    }

    /**
     * Pairs the like detail with the goods of the first gift returned. An empty gift list makes
     * get(0) throw, which fails the request chain.
     */
    public static Object[] combineLikeAndGoods(LikeInfoBean info, GiftGoodsBean goods) throws Exception {
        return new Object[]{
                info,
                goods.getGifts().get(0).getGoods()
        };
    }

    /**
     * Asks the shop for the goods of the single gift id named in the like detail.
     */
    public static SingleSource<Object[]> fetchGoodsForLike(LikeInfoBean likeInfo) throws Exception {
        return ShopGoodsApi.loadGiftGoods(
                Collections.singletonList(likeInfo.getGiftId())
        ).map(goods -> combineLikeAndGoods(likeInfo, goods));
    }

    private void onLikeInfoUpdated(RoomDetail expectRoom, Object[] results) throws Exception {
        // Cleared first so that a later refresh can start a new request.
        likeSubscription = null;

        LikeInfoBean likeInfo = (LikeInfoBean) results[0];
        GoodsInfoBean goodsInfo = (GoodsInfoBean) results[1];
        // Results are applied only when the room is still the same object as when the request
        // began and a detail is held. The ratio becomes the goods price, or 0 when there are no
        // goods.
        if (expectRoom == RoomManager.getInstance().getRoom() && this.likeInfo != null) {
            this.likeInfo.setLikeInfo(likeInfo);
            if (goodsInfo == null) {
                this.likeInfo.setRatio(0);
            } else {
                this.likeInfo.setRatio(goodsInfo.getPrice());
            }
            getBus().post(new EmptyEvent2());
        }
    }

    private void onUpdateLikeError(Throwable throwable) throws Exception {
        likeSubscription = null;
        Log.e(TAG, "updateLikeInfo exception", throwable);
    }

    /**
     * 刷新点歌详情信息
     */
    public final void refreshLikeSubscription() {
        RoomDetail currentRoom = RoomManager.getInstance().getRoom();
        // Without a room, any pending request is cancelled and nothing is started.
        if (currentRoom == null) {
            if (likeSubscription != null) {
                likeSubscription.subscription.dispose();
                likeSubscription = null;
            }
            return;
        }
        if (likeSubscription != null) {
            // A request already running for this same room is kept, so duplicate calls do not
            // refetch; one for another room is cancelled and replaced.
            if (likeSubscription.room == currentRoom) {
                return;
            }
            likeSubscription.subscription.dispose();
            likeSubscription = null;
        }
        likeSubscription = new PendingRequest();
        likeSubscription.room = currentRoom;
        // Fetches like detail, then the goods for its gift, on the room worker. The room is
        // captured so that onLikeInfoUpdated can discard results that arrive after the room
        // changed.
        likeSubscription.subscription = SingDetailApi.fetchLikeInfo(
        ).flatMap(likeInfo -> fetchGoodsForLike(likeInfo)
        ).subscribeOn(RoomManager.getInstance().worker
        ).subscribe(results -> onLikeInfoUpdated(currentRoom, results), throwable -> onUpdateLikeError(throwable));
    }

    /**
     * Ties a running request to the room it was made for; the room is compared by reference.
     */
    public static class PendingRequest {
        public RoomDetail room;
        public Disposable subscription;
    }

}
