/*
 * Drives the screen of a direct video call, following the same two-layer state mapping as the
 * voice case: PelteLorCallManager's call state first, and, for call state 0, CallController's room
 * state with its VideoCallState session. refreshVideoState is run from the constructor, after a
 * successful cancel, and on each IntKey event from the PelteLorCallManager bus, which is joined in
 * the constructor and left in onCleared. callType changes only text: value 2 picks the "recommend"
 * waiting label and timeout toast. When the other side counts as joined, micMuted follows the self
 * user's gender value, and the face-detecting and camera-open flags choose between videoRunning
 * and audioOn. A looping background sound is tracked through bgSoundId, with 0 meaning none.
 */
package com.evdarex.sliao.ui.call.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.blankj.utilcode.util.Utils;
import com.lsx.siyu.R;
import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.notify.PelteLorCallRefusedNotify;
import com.evdarex.datacenter.notify.PelteLorMQTTCallTimeoutNotify;

import app.event.IntKey;
import app.peltelor.repository.AppConfigLoader;
import app.peltelor.repository.CallController;
import app.peltelor.repository.PelteLorCallManager;
import app.peltelor.repository.UserRepository;
import app.beans.VideoCallState;

import locator.ServiceLocator;
import app.services.AccountService;

import neg0.AppUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.Single;

import schedulers.SchedulerProvider;

public class CallDirectVideoRoomViewModel extends CallVideoRoomViewModel
{
    /**
     * Only read in room state 2 when the session is not enabled, to choose between playing and
     * stopping the background sound.
     */
    public final boolean isCaller;
    /**
     * Compared only with 2, which switches the waiting label and the timeout toast to their
     * "recommend" strings; every other value uses the direct-call strings.
     */
    public final int callType;
    /**
     * Handle from AccountService.play; 0 means nothing tracked, which lets playBgSound and
     * stopBgSound skip duplicate work.
     */
    public int bgSoundId;

    public CallDirectVideoRoomViewModel(TUser user, boolean isCaller, int callType)
    {
        super(user);
        this.isCaller = isCaller;
        this.callType = callType;
        // The fields are filled from the current state before bus registration, so the screen has
        // values even if no event arrives.
        refreshVideoState();
        PelteLorCallManager.getInstance().getBus().register(this);
    }

    /**
     * Matches the RxJava Consumer shape for use in doOnSuccess; the result is discarded and the
     * state is re-read.
     */
    private void refreshAfterResult(Boolean r) throws Exception
    {
        refreshVideoState();
    }

    @Override
    public void onCleared()
    {
        super.onCleared();
        // Any background sound still tracked is stopped before unregistering, so it does not keep
        // playing after the screen is gone.
        stopBgSound();
        PelteLorCallManager.getInstance().getBus().unregister(this);
    }

    @Override
    public Single<Boolean> observeLocalVideo()
    {
        // Ends the call: call state 1 cancels the outgoing call, call state 0 leaves the room, and
        // any other state returns a failed Single.
        int state = PelteLorCallManager.getInstance().getCallState();
        switch (state)
        {
            case 1:
            {
                // The UI scheduler is applied before doOnSuccess so refreshAfterResult writes the
                // UI fields on that thread; the leaveRoom path has no refresh attached here.
                return PelteLorCallManager.getInstance().cancelCall()
                        .observeOn(SchedulerProvider.ui())
                        .doOnSuccess(this::refreshAfterResult);
            }
            case 0:
            {
                return CallController.getInstance().leaveRoom();
            }
            default:
            {
                AppUtils.logError("Wrong state: " + state);
                return Single.error(new Throwable("Wrong state: " + state));
            }
        }
    }

    @Override
    public void refreshVideoState()
    {
        // The timer is stopped up front, so after this method it only runs when room state 2
        // reaches startTimer.
        stopTimer();
        int state = PelteLorCallManager.getInstance().getCallState();
        switch (state)
        {
            case 0:
            {
                // the UI follows the call room's own state
                int roomState = CallController.getInstance().getState();
                VideoCallState session = CallController.getInstance().getSession();
                switch (roomState)
                {
                    // Room state 0 stops the sound and raises initFlag with setValue; no other
                    // field is touched.
                    case 0:
                    {
                        stopBgSound();
                        initFlag.setValue(true);
                        break;
                    }
                    case 1:
                    {
                        playBgSound();
                        videoEnabled.updateValue(true);
                        remoteMicOn.updateValue(true);
                        // With callType 2 the label is the recommend-joining text; any other
                        // callType shows the generic waiting text.
                        if (callType==2){
                            remoteName.updateValue(Utils.getApp().getString(R.string.app_call_recommend_joining));
                        }else {
                            remoteName.updateValue(Utils.getApp().getString(R.string.app_call_room_waiting));
                        }
                        remoteVideoOn.updateValue(false);
                        duration.updateValue(0L);
                        microphoneOn.updateValue(false);
                        remoteJoined.updateValue(false);
                        cameraOn.updateValue(true);
                        localVideoOn.updateValue(false);
                        sendGiftBagFlag.updateValue(false);
                        sendGiftShopFlag.updateValue(false);
                        screenShareOn.updateValue(false);
                        // Like the matching call-state 1 branch below, this sets
                        // remainingSeconds to 0.
                        remainingSeconds.updateValue(0);
                        micMuted.updateValue(false);
                        videoRunning.updateValue(false);
                        audioOn.updateValue(false);
                        break;
                    }
                    case 2:
                    {
                        if (session.getUserId() != null)
                        {
                            remoteVideoOn.updateValue(true);
                            // The getUserId value acts as a start time: a cached timestamp of 9000
                            // and a value of 8400 give a duration of 600, in the units those
                            // values use.
                            long d = AppConfigLoader.getInstance().getCachedTimestamp() - session.getUserId();
                            duration.updateValue(d);
                            // Only room state 2 with a present value restarts the timer; state 3
                            // does not.
                            startTimer();
                        }
                        else
                        {
                            remoteVideoOn.updateValue(false);
                            duration.updateValue(0L);
                        }
                        cameraOn.updateValue(true);
                        // In room state 2 the joined layout depends on isEnabled, while room state
                        // 3 uses isSpeaking for the same choice.
                        if (session.isEnabled())
                        {
                            stopBgSound();
                            videoEnabled.updateValue(false);
                            remoteMicOn.updateValue(false);
                            remoteName.updateValue(null);
                            microphoneOn.updateValue(true);
                            localVideoOn.updateValue(true);
                            sendGiftBagFlag.updateValue(true);
                            sendGiftShopFlag.updateValue(true);
                            screenShareOn.updateValue(true);
                            // remainingSeconds is 1 in both joined branches and 0 in every waiting
                            // branch.
                            remainingSeconds.updateValue(1);
                            // micMuted is true only when a self user exists and its gender value
                            // is 0; a null self user gives false.
                            TUser selfUser = UserRepository.getInstance().getSelfUser();
                            micMuted.updateValue(selfUser != null && selfUser.getGender() == 0);
                            // Face detecting with the camera open gives videoRunning true and
                            // audioOn false, face detecting with the camera closed gives the
                            // reverse, and no face detecting turns both off.
                            if (CallController.getInstance().isFaceDetecting())
                            {
                                if (CallController.getInstance().isCameraOpen())
                                {
                                    videoRunning.updateValue(true);
                                    audioOn.updateValue(false);
                                }
                                else
                                {
                                    videoRunning.updateValue(false);
                                    audioOn.updateValue(true);
                                }
                            }
                            else
                            {
                                videoRunning.updateValue(false);
                                audioOn.updateValue(false);
                            }
                        }
                        else
                        {
                            // Only the caller hears the background sound while waiting here; the
                            // other side stops it.
                            if (isCaller)
                            {
                                playBgSound();
                            }
                            else
                            {
                                stopBgSound();
                            }
                            remoteMicOn.updateValue(true);
                            videoEnabled.updateValue(true);
                            if (callType==2){
                                remoteName.updateValue(Utils.getApp().getString(R.string.app_call_recommend_joining));
                            }else {
                                remoteName.updateValue(Utils.getApp().getString(R.string.app_call_room_waiting));
                            }
                            microphoneOn.updateValue(false);
                            localVideoOn.updateValue(false);
                            sendGiftBagFlag.updateValue(false);
                            sendGiftShopFlag.updateValue(false);
                            screenShareOn.updateValue(false);
                            remainingSeconds.updateValue(0);
                            micMuted.updateValue(false);
                            videoRunning.updateValue(false);
                            audioOn.updateValue(false);
                        }
                        // remoteJoined follows isMuted in both room states 2 and 3, not the flag
                        // that chose the layout above.
                        remoteJoined.updateValue(session.isMuted());
                        break;
                    }
                    case 3:
                    {
                        // The sound is stopped whatever the session flags are, and no timer is
                        // started, so duration is a one-off snapshot.
                        stopBgSound();
                        if (session.getUserId() != null)
                        {
                            remoteVideoOn.updateValue(true);
                            long d = AppConfigLoader.getInstance().getCachedTimestamp() - session.getUserId();
                            duration.updateValue(d);
                        }
                        else
                        {
                            remoteVideoOn.updateValue(false);
                            duration.updateValue(0L);
                        }
                        cameraOn.updateValue(true);
                        // isSpeaking picks the joined layout here; the joined branch then sets the
                        // same values as room state 2's.
                        if (session.isSpeaking())
                        {
                            videoEnabled.updateValue(false);
                            remoteMicOn.updateValue(false);
                            remoteName.updateValue(null);
                            microphoneOn.updateValue(true);
                            localVideoOn.updateValue(true);
                            sendGiftBagFlag.updateValue(true);
                            sendGiftShopFlag.updateValue(true);
                            screenShareOn.updateValue(true);
                            remainingSeconds.updateValue(1);
                            TUser selfUser = UserRepository.getInstance().getSelfUser();
                            micMuted.updateValue(selfUser != null && selfUser.getGender() == 0);
                            if (CallController.getInstance().isFaceDetecting())
                            {
                                if (CallController.getInstance().isCameraOpen())
                                {
                                    videoRunning.updateValue(true);
                                    audioOn.updateValue(false);
                                }
                                else
                                {
                                    videoRunning.updateValue(false);
                                    audioOn.updateValue(true);
                                }
                            }
                            else
                            {
                                videoRunning.updateValue(false);
                                audioOn.updateValue(false);
                            }
                        }
                        else
                        {
                            videoEnabled.updateValue(true);
                            remoteMicOn.updateValue(true);
                            if (callType==2){
                                remoteName.updateValue(Utils.getApp().getString(R.string.app_call_recommend_joining));
                            }else {
                                remoteName.updateValue(Utils.getApp().getString(R.string.app_call_room_waiting));
                            }
                            microphoneOn.updateValue(false);
                            localVideoOn.updateValue(false);
                            sendGiftBagFlag.updateValue(false);
                            sendGiftShopFlag.updateValue(false);
                            screenShareOn.updateValue(false);
                            remainingSeconds.updateValue(0);
                            micMuted.updateValue(false);
                            videoRunning.updateValue(false);
                            audioOn.updateValue(false);
                        }
                        remoteJoined.updateValue(session.isMuted());
                        break;
                    }
                    default:
                    {
                        // Unknown room states are only logged; fields keep their previous values.
                        AppUtils.logError("Wrong state: " + roomState);
                        break;
                    }
                }
                break;
            }
            case 1:
            {
                // Call state 1 is an outgoing ring: it sets the same waiting values as room state
                // 1, including the callType-based label.
                playBgSound();
                videoEnabled.updateValue(true);
                remoteMicOn.updateValue(true);
                if (callType==2){
                    remoteName.updateValue(Utils.getApp().getString(R.string.app_call_recommend_joining));
                }else {
                    remoteName.updateValue(Utils.getApp().getString(R.string.app_call_room_waiting));
                }
                remoteVideoOn.updateValue(false);
                duration.updateValue(0L);
                microphoneOn.updateValue(false);
                remoteJoined.updateValue(false);
                cameraOn.updateValue(true);
                localVideoOn.updateValue(false);
                sendGiftBagFlag.updateValue(false);
                sendGiftShopFlag.updateValue(false);
                screenShareOn.updateValue(false);
                remainingSeconds.updateValue(0);
                micMuted.updateValue(false);
                videoRunning.updateValue(false);
                audioOn.updateValue(false);
                break;
            }
            default:
            {
                // Unknown call states are only logged, with the timer left stopped.
                AppUtils.logError("Wrong state: " + state);
                break;
            }
        }
    }

    /**
     * Plays only if the "flag" entry of the "CallSound" preferences is true, defaulting to true,
     * and no sound is already tracked, so repeated refreshes do not stack sounds.
     */
    public final void playBgSound()
    {
        SharedPreferences sp = Utils.getApp().getSharedPreferences("CallSound", Context.MODE_PRIVATE);
        if (sp.getBoolean("flag",true) && bgSoundId==0){
            bgSoundId = ServiceLocator.get(AccountService.class).play(R.raw.app_sound_call_direct_bg, true);
        }
    }

    /**
     * Clearing the handle after stopping lets a later playBgSound start again.
     */
    public final void stopBgSound()
    {
        if (bgSoundId != 0)
        {
            ServiceLocator.get(AccountService.class).stop(bgSoundId);
            bgSoundId = 0;
        }
    }

    /**
     * A refusal only shows a toast; state changes arrive separately through the IntKey handler.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPelteLorCallRefused(PelteLorCallRefusedNotify notify)
    {
        showToast(Utils.getApp().getString(R.string.app_call_direct_refused));
    }

    /**
     * Each IntKey event on the bus triggers a full re-read of both state layers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPelteLorCallStateChanged(IntKey event)
    {
        refreshVideoState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPelteLorMQTTCallTimeout(PelteLorMQTTCallTimeoutNotify notify)
    {
        // callType 2 shows the recommend-refused text; every other callType shows the direct-call
        // refused text, the same as an explicit refusal.
        if (callType==2){
            showToast(Utils.getApp().getString(R.string.app_call_recommend_refused));
        }else {
            showToast(Utils.getApp().getString(R.string.app_call_direct_refused));
        }
    }
}
