/*
 * Drives the screen of a direct voice call by turning two layers of call state into the observable
 * UI fields of the parent view model. PelteLorCallManager's call state is checked first: state 1
 * is an outgoing call shown as waiting, and state 0 hands over to CallManager's room state and its
 * VoiceCallState session. refreshRoomState runs from the constructor, after a successful cancel,
 * and on each IntKey event posted to the PelteLorCallManager bus, which the constructor registers
 * with and onCleared leaves. A looping background sound is tracked through bgSoundId, where 0
 * means nothing is playing, so repeated play or stop calls are harmless.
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
import app.peltelor.repository.CallManager;
import app.peltelor.repository.PelteLorCallManager;
import app.beans.VoiceCallState;

import locator.ServiceLocator;
import app.services.AccountService;

import neg0.AppUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.Single;

import schedulers.SchedulerProvider;

public class CallDirectLantaRenViewModel extends CallLantaRenViewModel
{
    /**
     * Only read in room state 2 when the session is not enabled, where it decides whether this
     * side hears the background sound while waiting.
     */
    public final boolean isCaller;
    /**
     * Handle returned by AccountService.play; 0 means no sound is tracked, and playBgSound and
     * stopBgSound both rely on that value.
     */
    public int bgSoundId;

    public CallDirectLantaRenViewModel(TUser user, boolean isCaller)
    {
        super(user);
        this.isCaller = isCaller;
        // Filling the fields before registering means they hold values even if no state event ever
        // arrives.
        refreshRoomState();
        PelteLorCallManager.getInstance().getBus().register(this);
    }

    /**
     * Has the shape of an RxJava Consumer so it can serve as a method reference in doOnSuccess;
     * the Boolean result is ignored and the state is simply re-read.
     */
    private void refreshAfterResult(Boolean r) throws Exception
    {
        refreshRoomState();
    }

    @Override
    public void onCleared()
    {
        super.onCleared();
        // Stops any background sound still tracked here so it does not keep playing once the view
        // model is gone, then unregisters so no more bus events reach it.
        stopBgSound();
        PelteLorCallManager.getInstance().getBus().unregister(this);
    }

    /**
     * Ends the call rather than toggling anything: call state 1 cancels the outgoing call, call
     * state 0 leaves the room, and any other state gives a failed Single instead of throwing.
     */
    @Override
    public Single<Boolean> observeHandsFree()
    {
        int state = PelteLorCallManager.getInstance().getCallState();
        switch (state)
        {
            case 1:
            {
                // observeOn moves the success callback to the UI scheduler before
                // refreshAfterResult writes the UI fields; only this cancel path refreshes
                // directly, the leaveRoom path returns the Single unchanged.
                return PelteLorCallManager.getInstance().cancelCall()
                        .observeOn(SchedulerProvider.ui())
                        .doOnSuccess(this::refreshAfterResult);
            }
            case 0:
            {
                return CallManager.getInstance().leaveRoom();
            }
            default:
            {
                AppUtils.logError("Wrong state: " + state);
                // The error goes to the subscriber through onError, so callers must handle it
                // there.
                return Single.error(new Throwable("Wrong state: " + state));
            }
        }
    }

    @Override
    public void refreshRoomState()
    {
        // Stopping the timer first means it only runs again when room state 2 has a non-null
        // getUserId value and calls startTimer.
        stopTimer();
        int state = PelteLorCallManager.getInstance().getCallState();
        switch (state)
        {
            case 0:
            {
                // the UI follows the call room's own state
                int roomState = CallManager.getInstance().getState();
                VoiceCallState session = CallManager.getInstance().getCall();
                switch (roomState)
                {
                    // Room state 0 only stops the sound and raises initFlag with setValue; the
                    // other fields keep whatever values they had.
                    case 0:
                    {
                        stopBgSound();
                        initFlag.setValue(true);
                        break;
                    }
                    // Sets the same waiting values as call state 1 further down, so an outgoing
                    // ring and a waiting room look alike.
                    case 1:
                    {
                        playBgSound();
                        handsFree.updateValue(true);
                        otherShowName.updateValue(Utils.getApp().getString(R.string.app_call_room_waiting));
                        otherMicOn.updateValue(false);
                        duration.updateValue(0L);
                        microphoneOn.updateValue(false);
                        otherJoined.updateValue(false);
                        speakerOn.updateValue(true);
                        otherSpeakerOn.updateValue(false);
                        blocked.updateValue(false);
                        sendGiftBagFlag.updateValue(false);
                        sendGiftShopFlag.updateValue(false);
                        break;
                    }
                    case 2:
                    {
                        speakerOn.updateValue(true);
                        if (session.getUserId() != null)
                        {
                            otherMicOn.updateValue(true);
                            // The getUserId value is used as a start time: with a cached timestamp
                            // of 5000 and a value of 3200, duration becomes 1800, in the same
                            // units as those two numbers.
                            long d = AppConfigLoader.getInstance().getCachedTimestamp() - session.getUserId();
                            duration.updateValue(d);
                            startTimer();
                        }
                        else
                        {
                            otherMicOn.updateValue(false);
                            duration.updateValue(0L);
                        }
                        // isEnabled decides whether the other party counts as present: when true
                        // the call controls and gift flags are turned on and the waiting label is
                        // cleared with null.
                        if (session.isEnabled())
                        {
                            stopBgSound();
                            handsFree.updateValue(false);
                            otherShowName.updateValue(null);
                            microphoneOn.updateValue(true);
                            otherSpeakerOn.updateValue(true);
                            sendGiftBagFlag.updateValue(true);
                            sendGiftShopFlag.updateValue(true);
                        }
                        else
                        {
                            // Only the caller hears the background sound while the other side is
                            // absent; the callee's side stops it.
                            if (isCaller)
                            {
                                playBgSound();
                            }
                            else
                            {
                                stopBgSound();
                            }
                            handsFree.updateValue(true);
                            otherShowName.updateValue(Utils.getApp().getString(R.string.app_call_room_waiting));
                            microphoneOn.updateValue(false);
                            otherSpeakerOn.updateValue(false);
                            sendGiftBagFlag.updateValue(false);
                            sendGiftShopFlag.updateValue(false);
                        }
                        otherJoined.updateValue(session.isEnabled());
                        // blocked mirrors isSpeaking for both branches above.
                        blocked.updateValue(session.isSpeaking());
                        break;
                    }
                    case 3:
                    {
                        // Room state 3 mirrors state 2 except that the sound is always stopped and
                        // the timer is not restarted, so duration stays at this snapshot until the
                        // next refresh.
                        stopBgSound();
                        speakerOn.updateValue(true);
                        if (session.getUserId() != null)
                        {
                            otherMicOn.updateValue(true);
                            long d = AppConfigLoader.getInstance().getCachedTimestamp() - session.getUserId();
                            duration.updateValue(d);
                        }
                        else
                        {
                            otherMicOn.updateValue(false);
                            duration.updateValue(0L);
                        }
                        if (session.isEnabled())
                        {
                            handsFree.updateValue(false);
                            otherShowName.updateValue(null);
                            microphoneOn.updateValue(true);
                            otherSpeakerOn.updateValue(true);
                            sendGiftBagFlag.updateValue(true);
                            sendGiftShopFlag.updateValue(true);
                        }
                        else
                        {
                            handsFree.updateValue(true);
                            otherShowName.updateValue(Utils.getApp().getString(R.string.app_call_room_waiting));
                            microphoneOn.updateValue(false);
                            otherSpeakerOn.updateValue(false);
                            sendGiftBagFlag.updateValue(false);
                            sendGiftShopFlag.updateValue(false);
                        }
                        otherJoined.updateValue(session.isEnabled());
                        blocked.updateValue(session.isSpeaking());
                        break;
                    }
                    default:
                    {
                        // Unknown room states are only logged; all fields keep their previous
                        // values.
                        AppUtils.logError("Wrong state: " + roomState);
                        break;
                    }
                }
                break;
            }
            case 1:
            {
                playBgSound();
                handsFree.updateValue(true);
                otherShowName.updateValue(Utils.getApp().getString(R.string.app_call_room_waiting));
                otherMicOn.updateValue(false);
                duration.updateValue(0L);
                microphoneOn.updateValue(false);
                otherJoined.updateValue(false);
                speakerOn.updateValue(true);
                otherSpeakerOn.updateValue(false);
                blocked.updateValue(false);
                sendGiftBagFlag.updateValue(false);
                sendGiftShopFlag.updateValue(false);
                break;
            }
            default:
            {
                // Unknown call states are only logged, and the timer stays stopped from the start
                // of this method.
                AppUtils.logError("Wrong state: " + state);
                break;
            }
        }
    }

    /**
     * Reads the "flag" entry of the "CallSound" preferences, which defaults to true when never
     * set; the bgSoundId check stops a second overlapping sound from starting on repeated
     * refreshes.
     */
    public final void playBgSound()
    {
        SharedPreferences sp = Utils.getApp().getSharedPreferences("CallSound", Context.MODE_PRIVATE);
        if (sp.getBoolean("flag",true) && bgSoundId==0){
            bgSoundId = ServiceLocator.get(AccountService.class).play(R.raw.app_sound_call_direct_bg, true);
        }
    }

    /**
     * Resets the handle to 0 after stopping so a later playBgSound can start the sound again.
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
     * Only shows a toast; the screen state itself changes through the IntKey handler.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPelteLorCallRefused(PelteLorCallRefusedNotify notify)
    {
        showToast(Utils.getApp().getString(R.string.app_call_direct_refused));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPelteLorCallStateChanged(IntKey event)
    {
        refreshRoomState();
    }

    /**
     * A timeout shows the same refused text as an explicit refusal.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPelteLorMQTTCallTimeout(PelteLorMQTTCallTimeoutNotify notify)
    {
        showToast(Utils.getApp().getString(R.string.app_call_direct_refused));
    }
}
