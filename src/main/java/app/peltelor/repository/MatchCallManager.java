/*
 * Tracks one pending random match and turns server pushes about it into calls.
 * startMatchWithPermissions checks permissions and asks the server to start a match. The reply is
 * stored in pendingCall, whose count holds the call type and whose total holds the match id, and
 * state moves to 1. onResult, fed by MqttSessionManager once registerBus has run, either starts a
 * voice or video call on a success push or drops the match on a matching timeout push. Each return
 * to idle posts IntValueD on this hub's bus, and events from the other managers' buses reset the
 * match.
 */
package app.peltelor.repository;

import android.util.Log;

import com.blankj.utilcode.util.Utils;
import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.http.modules.business.peltelor.im.match.beans.StartBean;
import com.evdarex.datacenter.notify.BaseNotify;
import com.evdarex.datacenter.notify.PelteLorCallSuccessNotify;
import com.evdarex.datacenter.notify.PelteLorMQTTMatchTimeoutNotify;

import app.beans.Stats;
import app.beans.VideoCallState;
import app.beans.VoiceCallState;
import app.bootstrap2.ResourceIds;
import app.event.IndexedValue;
import app.event.IntKey;
import app.event.IntValueD;
import app.event.IntValueE;
import app.event.IntValueF;
import app.event.StringPair;
import app.permission.PermissionManager;

import chat.match.MatchApi;

import com.google.gson.Gson;

import locator.ServiceLocator;

import neg0.AppUtils;

import response.ApiResponse;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.Single;
import io.reactivex.SingleSource;

import schedulers.SchedulerProvider;

import io.reactivex.disposables.CompositeDisposable;

import functions.ActionUtil;

public class MatchCallManager extends BaseEventHub implements ResultListener {
    public static final String TAG = "NM4MY4Oo";
    /**
     * volatile so the double-checked lock in getInstance never hands out a half-built instance.
     */
    public static volatile MatchCallManager INSTANCE;
    /**
     * Set only by onMatchResponse and cleared to null by every reset path, together with state 0.
     */
    public Stats pendingCall;
    /**
     * Holds the call subscriptions started from onResult. onLogout replaces it after disposing,
     * because a disposed CompositeDisposable disposes anything added later at once.
     */
    public CompositeDisposable disposables = new CompositeDisposable();
    /**
     * 0 when idle, 1 once the server has accepted a match; change it only through setState so
     * listeners are told.
     */
    public int state = 0;

    public static MatchCallManager getInstance() {
        if (INSTANCE == null) {
            synchronized (MatchCallManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new MatchCallManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Runs the permission check on the io scheduler, then requestMatch. callType ends up as the
     * pending call's count, which onResult reads as 1 for voice and 2 for video.
     */
    public Single<Boolean> startMatchWithPermissions(int callType) {
        return ServiceLocator.get(PermissionManager.class)
                .check(
                        "MICROPHONE",
                        "CAMERA",
                        "STORAGE"
                )
                .subscribeOn(SchedulerProvider.io())
                .flatMap(isGranted -> MatchCallManager.this.requestMatch(callType, isGranted));
    }

    @Override
    public void onResult(int protocol, StringPair result) {
        BaseNotify notify;
        Stats pending;
        // 7001 is the call-success push. It is acted on only while a match is pending, so a push
        // arriving after a cancel, timeout or reset is dropped without being posted.
        if (protocol == 7001) {
            notify = new Gson().fromJson(
                    result.getSecond(),
                    PelteLorCallSuccessNotify.class
            );
            pending = this.getPendingCall();

            if (pending != null) {
                // count was stored from callType by onMatchResponse. An unknown value is only
                // logged, yet the match is still cleared below.
                switch (pending.getCount()) {
                    case 1:
                        VoiceCallState voiceCallState = new VoiceCallState();
                        voiceCallState.setDuration(((PelteLorCallSuccessNotify) notify).getData().getCallId());
                        TUser self = SelfRepository.getInstance().getSelfUser();
                        // mode 0 when the notified user is the current user, otherwise 1
                        boolean selfMode = ((PelteLorCallSuccessNotify) notify).getData().getUserId() != null
                                && self != null && ((PelteLorCallSuccessNotify) notify).getData().getUserId().longValue() == self.getUserId();
                        // A null user id or a null self user falls through to 1; e.g. push user 42
                        // with self 42 gives 0, with self 7 gives 1.
                        voiceCallState.setMode(selfMode ? 0 : 1);
                        voiceCallState.setTimestamp(((PelteLorCallSuccessNotify) notify).getData().getUser().getUserId());
                        voiceCallState.setCount(0);
                        voiceCallState.setVoice(((PelteLorCallSuccessNotify) notify).getData().getVoice());

                        // The subscription is kept so onLogout can dispose it; success is ignored
                        // and failures are only logged.
                        this.disposables.add(
                                CallManager.getInstance().startCall(voiceCallState).subscribe(
                                        ActionUtil.emptyConsumer(),
                                        throwable -> logJoinError(throwable)
                                )
                        );
                        break;
                    case 2:
                        VideoCallState videoCallState = new VideoCallState();
                        videoCallState.setDuration(((PelteLorCallSuccessNotify) notify).getData().getCallId());
                        TUser selfUser = SelfRepository.getInstance().getSelfUser();
                        // Same ownership test as the voice branch, repeated for the video state.
                        boolean mode = ((PelteLorCallSuccessNotify) notify).getData().getUserId() != null
                                && selfUser != null && ((PelteLorCallSuccessNotify) notify).getData().getUserId().longValue() == selfUser.getUserId();
                        videoCallState.setMode(mode ? 0 : 1);
                        videoCallState.setTimestamp(((PelteLorCallSuccessNotify) notify).getData().getUser().getUserId());
                        videoCallState.setCount(0);
                        videoCallState.setVideo(((PelteLorCallSuccessNotify) notify).getData().getVideo());
                        this.disposables.add(
                                CallController.getInstance().joinRoom(videoCallState).subscribe(
                                        ActionUtil.emptyConsumer(),
                                        throwable -> logJoinRoomError(throwable)
                                )
                        );
                        break;
                    default:
                        AppUtils.logError("Wrong type: " + pending.getCount());
                        break;
                }
                // Reset before posting, so the IntValueD(0) event goes out ahead of the notify and
                // its subscribers already see state 0.
                this.pendingCall = null;
                this.setState(0);
                this.getBus().post(notify);
            }
        } else if (protocol == 1001010) {
            notify = new Gson().fromJson(
                    result.getSecond(),
                    PelteLorMQTTMatchTimeoutNotify.class
            );
            pending = this.getPendingCall();

            if (pending != null && pending.getTotal() == ((PelteLorMQTTMatchTimeoutNotify) notify).getData().getMatchId()) {
                this.pendingCall = null;
                this.setState(0);
                this.getBus().post(notify);
            }
        }
    }

    /**
     * Sends a cancel-match request; once the response arrives the pending call is cleared and the
     * Single emits true, while a failed request leaves the state untouched.
     */
    public Single<Boolean> requestPermissions() {
        return MatchApi.cancelMatch()
                .subscribeOn(SchedulerProvider.io())
                .map(response -> onCancelMatchResponse(response));
    }

    public Stats getPendingCall() {
        return pendingCall;
    }

    /**
     * While RoomManager reports an open room, throws an Error with the already-in-call text
     * instead of calling the server. Otherwise the start request runs on io and its reply is
     * recorded by onMatchResponse.
     */
    private SingleSource<Boolean> requestMatch(int count, Boolean hasPermission) throws Exception {
        if (RoomManager.getInstance().getRoom() != null) {
            throw new Error(Utils.getApp().getString(ResourceIds.str_already_call));
        } else {
            return MatchApi.startMatch(
                    count
            ).subscribeOn(SchedulerProvider.io())
                    .map(
                            startBean -> MatchCallManager.this.onMatchResponse(
                                    count,
                                    startBean
                            ));
        }
    }

    /**
     * Hooks onResult to MQTT pushes and subscribes to four event buses. Call it once, since
     * EventBus throws when the same subscriber is registered twice.
     */
    public void registerBus() {
        MqttSessionManager.getInstance().addListener(this);
        PelteLorCallManager.getInstance().getBus().register(this);
        RecommendCallManager.getInstance().getBus().register(this);
        CallOrderManager.getInstance().getBus().register(this);
        MqttSessionManager.getInstance().getBus().register(this);
    }

    public static void logJoinError(Throwable th) throws Exception {
        Log.e(TAG, "joinRoom exception", th);
    }

    public static void logJoinRoomError(Throwable th) throws Exception {
        Log.e(TAG, "joinRoom exception", th);
    }

    /**
     * Clears the pending call on any cancel response; the response body is not read.
     */
    private Boolean onCancelMatchResponse(ApiResponse response) throws Exception {
        this.pendingCall = null;
        setState(0);
        return true;
    }

    /**
     * Records the call type and the server's match id, then moves to state 1. That posts
     * IntValueD(1), which makes RecommendCallManager drop any recommendation it is holding.
     */
    private Boolean onMatchResponse(int count, StartBean response) throws Exception {
        Stats call = new Stats();
        call.setCount(count);
        call.setTotal(response.getMatchId());
        this.pendingCall = call;
        setState(1);
        return true;
    }

    /**
     * Posts IntValueD only on a real change, so the many reset paths calling setState(0) while
     * idle stay silent.
     */
    public final void setState(int state) {
        if (this.state != state) {
            this.state = state;
            this.getBus().post(new IntValueD(this.state));
        }
    }

    /**
     * Key 1 resets the match unless PelteLorCallManager's call state is 1 at that moment.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPelteLorCallStateChanged(IntKey messageEvent) {
        if (messageEvent.getKey() == 1
                && PelteLorCallManager.getInstance().getCallState() != 1) {
            this.pendingCall = null;
            this.setState(0);
        }
    }

    /**
     * Any IndexedValue from a registered bus ends running call subscriptions and clears the match,
     * without sending a cancel to the server.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogout(IndexedValue loginEvent) {
        if (this.disposables.size() > 0) {
            this.disposables.dispose();
            this.disposables = new CompositeDisposable();
        }
        this.pendingCall = null;
        this.setState(0);
    }

    /**
     * Value 1 means RecommendCallManager has just taken a recommendation, so the match is dropped
     * locally. setState(0) here posts IntValueD(0), which that manager ignores, so the two never
     * bounce events back and forth.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPelteLorRecommendVideoCallStateChanged(IntValueE messageEvent) {
        if (messageEvent.getValue() == 1) {
            this.pendingCall = null;
            this.setState(0);
        }
    }

    /**
     * Value 1 from a registered bus resets the match the same way, again without telling the
     * server.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPelteLorServerStateChanged(IntValueF messageEvent) {
        if (messageEvent.getValue() == 1) {
            this.pendingCall = null;
            this.setState(0);
        }
    }
}
