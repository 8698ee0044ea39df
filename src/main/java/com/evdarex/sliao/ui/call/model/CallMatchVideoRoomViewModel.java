/*
 * Maps the shared video-call state from the CallController singleton onto the observable fields
 * inherited from CallVideoRoomViewModel, for a call reached through matching. refreshVideoState
 * reads the numeric state and the current VideoCallState once, then writes a full set of fields
 * for that state; in the connected branch it also asks SelfRepository for the self user and
 * CallController for face-detection and camera status. The local-video override hands back the
 * controller's leaveRoom Single.
 */
package com.evdarex.sliao.ui.call.model;

import app.beans.VideoCallState;
import app.peltelor.repository.AppConfigLoader;
import app.peltelor.repository.CallController;
import app.peltelor.repository.SelfRepository;

import com.blankj.utilcode.util.Utils;
import com.lsx.siyu.R;
import com.evdarex.datacenter.db.entity.TUser;

import neg0.AppUtils;

import io.reactivex.Single;

public class CallMatchVideoRoomViewModel extends CallVideoRoomViewModel {

    public CallMatchVideoRoomViewModel(TUser user) {
        super(user);
    }

    /**
     * Delegates straight to CallController.leaveRoom and returns its Single with no extra
     * operators.
     */
    @Override
    public Single<Boolean> observeLocalVideo() {
        return CallController
                .getInstance()
                .leaveRoom();
    }

    @Override
    public void refreshVideoState() {
        // Stopping the timer first means only state 2 with a non-null getUserId starts it again;
        // every other path leaves it stopped.
        stopTimer();
        int state = CallController.getInstance().getState();
        VideoCallState session = CallController.getInstance().getSession();
        switch (state) {
            // State 0 only sets initFlag, through setValue, and leaves every other field
            // untouched.
            case 0:
                initFlag.setValue(true);
                break;
            // State 1 resets all fields to waiting defaults without reading session, including
            // remoteJoined false, where states 2 and 3 take remoteJoined from isMuted.
            case 1:
                videoEnabled.updateValue(true);
                remoteMicOn.updateValue(true);
                remoteName.updateValue(Utils.getApp().getString(R.string.app_call_room_waiting));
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
            case 2:
                // Duration is the cached timestamp minus the value from getUserId, e.g. 5000 minus
                // 4200 gives 800; when that value is null, remoteVideoOn is off and duration is
                // zero.
                if (session.getUserId() != null) {
                    remoteVideoOn.updateValue(true);
                    duration.updateValue(AppConfigLoader.getInstance().getCachedTimestamp() - session.getUserId());
                    startTimer();
                } else {
                    remoteVideoOn.updateValue(false);
                    duration.updateValue(0L);
                }
                cameraOn.updateValue(true);
                // isSpeaking decides the layout: true gives the connected layout (name cleared,
                // mic, local video, gifts and screen share on, remainingSeconds 1), false gives
                // the waiting layout with every flag off and remainingSeconds 0.
                if (session.isSpeaking()) {
                    videoEnabled.updateValue(false);
                    remoteMicOn.updateValue(false);
                    remoteName.updateValue(null);
                    microphoneOn.updateValue(true);
                    localVideoOn.updateValue(true);
                    sendGiftBagFlag.updateValue(true);
                    sendGiftShopFlag.updateValue(true);
                    screenShareOn.updateValue(true);
                    remainingSeconds.updateValue(1);
                    // micMuted is true only when a self user exists and its gender value is 0; a
                    // null self user yields false instead of an exception.
                    TUser user = SelfRepository.getInstance().getSelfUser();
                    micMuted.updateValue(user != null && user.getGender() == 0);
                    // Three outcomes: face detection on with the camera open gives videoRunning
                    // only, on with the camera closed gives audioOn only, and off gives neither.
                    if (CallController.getInstance().isFaceDetecting()) {
                        if (CallController.getInstance().isCameraOpen()) {
                            videoRunning.updateValue(true);
                            audioOn.updateValue(false);
                        } else {
                            videoRunning.updateValue(false);
                            audioOn.updateValue(true);
                        }
                    } else {
                        videoRunning.updateValue(false);
                        audioOn.updateValue(false);
                    }
                } else {
                    // The waiting branch sets remoteMicOn and videoEnabled to true while turning
                    // every other flag off, the reverse of the connected branch for those two
                    // fields.
                    remoteMicOn.updateValue(true);
                    videoEnabled.updateValue(true);
                    remoteName.updateValue(Utils.getApp().getString(R.string.app_call_room_waiting));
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
                // remoteJoined follows isMuted in both branches, so it is written even while the
                // layout shows waiting.
                remoteJoined.updateValue(session.isMuted());
                break;
            // State 3 repeats the state 2 mapping field for field, but without startTimer, so
            // duration stays at the value computed here.
            case 3:
                if (session.getUserId() != null) {
                    remoteVideoOn.updateValue(true);
                    duration.updateValue(AppConfigLoader.getInstance().getCachedTimestamp() - session.getUserId());
                } else {
                    remoteVideoOn.updateValue(false);
                    duration.updateValue(0L);
                }
                cameraOn.updateValue(true);
                if (session.isSpeaking()) {
                    videoEnabled.updateValue(false);
                    remoteMicOn.updateValue(false);
                    remoteName.updateValue(null);
                    microphoneOn.updateValue(true);
                    localVideoOn.updateValue(true);
                    sendGiftBagFlag.updateValue(true);
                    sendGiftShopFlag.updateValue(true);
                    screenShareOn.updateValue(true);
                    remainingSeconds.updateValue(1);
                    // Same self-user check as in state 2: a missing user leaves micMuted false.
                    TUser user = SelfRepository.getInstance().getSelfUser();
                    micMuted.updateValue(user != null && user.getGender() == 0);
                    if (CallController.getInstance().isFaceDetecting()) {
                        if (CallController.getInstance().isCameraOpen()) {
                            videoRunning.updateValue(true);
                            audioOn.updateValue(false);
                        } else {
                            videoRunning.updateValue(false);
                            audioOn.updateValue(true);
                        }
                    } else {
                        videoRunning.updateValue(false);
                        audioOn.updateValue(false);
                    }
                } else {
                    videoEnabled.updateValue(true);
                    remoteMicOn.updateValue(true);
                    remoteName.updateValue(Utils.getApp().getString(R.string.app_call_room_waiting));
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
            // Unknown states are only logged; all fields keep their earlier values and the timer
            // stays stopped.
            default:
                AppUtils.logError("Wrong state: " + state);
                break;
        }
    }
}
