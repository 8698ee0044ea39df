/*
 * Maps the shared voice-call state from the CallManager singleton onto the observable fields
 * inherited from CallLantaRenViewModel, for a call reached through matching. refreshRoomState
 * reads the numeric state and the current VoiceCallState once, then writes a full set of values
 * for that state, so the view can be rebuilt from whatever the manager holds at that moment. The
 * hands-free override hands back the manager's leaveRoom Single.
 */
package com.evdarex.sliao.ui.call.model;

import app.beans.VoiceCallState;
import app.peltelor.repository.AppConfigLoader;
import app.peltelor.repository.CallManager;

import com.blankj.utilcode.util.Utils;
import com.lsx.siyu.R;
import com.evdarex.datacenter.db.entity.TUser;

import neg0.AppUtils;

import io.reactivex.Single;

public class CallMatchLantaRenViewModel extends CallLantaRenViewModel {

    public CallMatchLantaRenViewModel(TUser user) {
        super(user);
    }

    /**
     * Delegates straight to CallManager.leaveRoom and returns its Single with no extra operators;
     * the caller decides when to subscribe.
     */
    @Override
    public Single<Boolean> observeHandsFree() {
        return CallManager
                .getInstance()
                .leaveRoom();
    }

    @Override
    public void refreshRoomState() {
        // The timer is stopped first so that only state 2 with a non-null getUserId starts it
        // again; states 0, 1, 3 and unknown values all leave it stopped.
        stopTimer();
        int state = CallManager.getInstance().getState();
        VoiceCallState call = CallManager.getInstance().getCall();
        switch (state) {
            // State 0 only sets initFlag, through setValue rather than updateValue, and leaves
            // every other field as it was.
            case 0:
                initFlag.setValue(true);
                break;
            // State 1 writes fixed waiting values to every field except initFlag and does not
            // touch call, so a null call is never read here.
            case 1:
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
            case 2:
                speakerOn.updateValue(true);
                // Duration is the cached timestamp minus the value from getUserId, e.g. 1000 minus
                // 400 gives 600; a null value shows zero and keeps the timer off.
                if (call.getUserId() != null) {
                    otherMicOn.updateValue(true);
                    duration.updateValue(AppConfigLoader.getInstance().getCachedTimestamp() - call.getUserId());
                    startTimer();
                } else {
                    otherMicOn.updateValue(false);
                    duration.updateValue(0L);
                }
                // isEnabled chooses between two layouts: the connected one turns on the mic, the
                // other side's speaker and both gift entries and clears the name, while the
                // waiting one shows the room-waiting string and turns them off.
                if (call.isEnabled()) {
                    handsFree.updateValue(false);
                    otherShowName.updateValue(null);
                    microphoneOn.updateValue(true);
                    otherSpeakerOn.updateValue(true);
                    sendGiftBagFlag.updateValue(true);
                    sendGiftShopFlag.updateValue(true);
                } else {
                    handsFree.updateValue(true);
                    otherShowName.updateValue(Utils.getApp().getString(R.string.app_call_room_waiting));
                    microphoneOn.updateValue(false);
                    otherSpeakerOn.updateValue(false);
                    sendGiftBagFlag.updateValue(false);
                    sendGiftShopFlag.updateValue(false);
                }
                otherJoined.updateValue(call.isMuted());
                blocked.updateValue(call.isSpeaking());
                break;
            // Same mapping as state 2 except that the timer is not restarted, so duration stays at
            // the value computed here.
            case 3:
                speakerOn.updateValue(true);
                if (call.getUserId() != null) {
                    otherMicOn.updateValue(true);
                    duration.updateValue(AppConfigLoader.getInstance().getCachedTimestamp() - call.getUserId());
                } else {
                    otherMicOn.updateValue(false);
                    duration.updateValue(0L);
                }
                if (call.isEnabled()) {
                    handsFree.updateValue(false);
                    otherShowName.updateValue(null);
                    microphoneOn.updateValue(true);
                    otherSpeakerOn.updateValue(true);
                    sendGiftBagFlag.updateValue(true);
                    sendGiftShopFlag.updateValue(true);
                } else {
                    handsFree.updateValue(true);
                    otherShowName.updateValue(Utils.getApp().getString(R.string.app_call_room_waiting));
                    microphoneOn.updateValue(false);
                    otherSpeakerOn.updateValue(false);
                    sendGiftBagFlag.updateValue(false);
                    sendGiftShopFlag.updateValue(false);
                }
                otherJoined.updateValue(call.isMuted());
                blocked.updateValue(call.isSpeaking());
                break;
            // Unknown states are only logged; the fields keep their earlier values and the timer
            // stays stopped.
            default:
                AppUtils.logError("Wrong state: " + state);
                break;
        }
    }
}
