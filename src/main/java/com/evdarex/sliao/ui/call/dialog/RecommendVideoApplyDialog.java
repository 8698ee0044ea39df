/*
 * Shows a full-screen ringing screen for a recommended video call order that the user cannot
 * dismiss. While the dialog is shown, it plays a call sound and vibrates. It cycles six dot views
 * through fading white shades and loads both users' portraits. It counts down from the event's
 * countdown and calls the listener when it reaches zero. The event can be set before or after the
 * dialog starts, because refreshData only works once both have happened, so the later call
 * triggers the load. onStop undoes everything onStart set up, including unregistering from the two
 * repository event buses.
 */
package com.evdarex.sliao.ui.call.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.display.GlideHelper;
import app.display.VibratorHelper;

import com.blankj.utilcode.util.Utils;
import com.lsx.siyu.R;
import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.event.PelteLorRecommendCallOrderReceivedEvent;
import com.evdarex.uikit.dialog.BaseDialog;

import java.util.Collections;

import app.services.AccountService;

import locator.ServiceLocator;

import app.event.UserHolder;
import app.event.UserListEvent2;

import neg0.CountFormatter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jsoup.internal.StringUtil;

import app.peltelor.repository.SelfRepository;
import app.peltelor.repository.UserRepository;

public class RecommendVideoApplyDialog extends BaseDialog {
    /**
     * Filled in applyWindowAttributes; all six ids must exist in the layout, because
     * applyPotColors dereferences each entry.
     */
    public final View[] potViews = new View[6];
    // Colour steps cycled across the pot views
    public final int[] potColors = new int[]{
            0xFFFFFFFF,
            0xCCFFFFFF,
            0xB8FFFFFF,
            0x8FFFFFFF,
            0x57FFFFFF,
            0x2BFFFFFF
    };
    public ImageView bgImage;
    public ImageView leftAvatar;
    public ImageView rightAvatar;
    public TextView countdownText;
    public TextView tipText;
    /**
     * Supplies the other user's id and the countdown length in milliseconds; null until
     * setCallOrderEvent is called.
     */
    public PelteLorRecommendCallOrderReceivedEvent callOrderEvent;
    public TUser selfUser;
    public TUser otherUser;
    public CountdownFinishListener listener;
    /**
     * True only between onStart and onStop; refreshData and both bus handlers return early while
     * it is false.
     */
    public boolean started = false;
    /**
     * Created once and reused on every start; cancelling it does not discard it.
     */
    public CountDownTimer potTimer;
    public final long potIntervalMillis = 200;
    public CountDownTimer countdownTimer;
    /**
     * Remaining time in milliseconds, seeded from the event and overwritten on every countdown
     * tick.
     */
    public long countdownMillis;
    /**
     * Zero means no sound is tracked; onStop stops playback only for a non-zero id and then resets
     * it.
     */
    public int soundId;

    public RecommendVideoApplyDialog(Activity activity) {
        super(activity);
    }

    @Override
    public int getImmersionViewId() {
        return R.id.vw_status;
    }

    @Override
    public float getDimAmount() {
        return 1;
    }

    @Override
    public int getWindowAnimations() {
        return 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_dialog_recommend_video_apply;
    }

    @Override
    public int getHeight() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public void applyWindowAttributes(Bundle savedInstanceState) {
        super.applyWindowAttributes(savedInstanceState);
        bgImage = findViewById(R.id.iv_bg);
        leftAvatar = findViewById(R.id.iv_avatar_left);
        rightAvatar = findViewById(R.id.iv_avatar_right);
        countdownText = findViewById(R.id.tv_countdown);
        tipText = findViewById(R.id.tv_tip);
        potViews[0] = findViewById(R.id.vw_pot_00);
        potViews[1] = findViewById(R.id.vw_pot_01);
        potViews[2] = findViewById(R.id.vw_pot_02);
        potViews[3] = findViewById(R.id.vw_pot_03);
        potViews[4] = findViewById(R.id.vw_pot_04);
        potViews[5] = findViewById(R.id.vw_pot_05);
        // Back presses and outside touches do not close the dialog, so only code can dismiss it.
        setCancelable(false);
    }

    public final void refreshData() {
        if (!started) {
            return;
        }
        if (callOrderEvent == null) {
            return;
        }
        selfUser = SelfRepository.getInstance().getSelfUser();
        loadSelfAvatar();
        // Asks for a single id and takes the first result, so the repository must return at least
        // one user for that id.
        otherUser = UserRepository.getInstance().getUsersNow(Collections.singletonList(callOrderEvent.getUser().getUserId())).get(0);
        loadOtherAvatar();
        countdownMillis = callOrderEvent.getCountdown();
        updateCountdownText();
        // Each refresh restarts the countdown from the event's full value, not from whatever time
        // was left before.
        startCountdown();
    }

    public final void loadSelfAvatar() {
        if (selfUser == null) {
            return;
        }
        GlideHelper.getInstance().loadImage(getContext(), selfUser.getPortrait(), rightAvatar, null);
    }

    public final void loadOtherAvatar() {
        if (otherUser == null) {
            return;
        }
        // The other user's portrait also fills the background, loaded through loadWithSize with
        // the fixed arguments 4 and 8.
        GlideHelper.getInstance().loadWithSize(getContext(), otherUser.getPortrait(), bgImage, 4, 8, null);
        GlideHelper.getInstance().loadImage(getContext(), otherUser.getPortrait(), leftAvatar, null);
    }

    public PelteLorRecommendCallOrderReceivedEvent getCallOrderEvent() {
        return callOrderEvent;
    }

    public final void playCallSound() {
        String preferenceName = "CallSound";
        SharedPreferences sp = Utils.getApp().getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
        // Sound defaults to on; when the flag is false nothing plays and soundId keeps its
        // previous value.
        boolean flagCall = sp.getBoolean("flagcall", true);
        String key = "call";
        String callSoundUri = sp.getString(key, "");
        if (flagCall) {
            if (!StringUtil.isBlank(callSoundUri)) {
                try {
                    Uri uri = Uri.parse(callSoundUri);
                    // The second argument is true here and in both raw-sound calls below.
                    soundId = ServiceLocator.getService(AccountService.class).playSound(uri, true);
                } catch (Exception e) {
                    // The stored sound can't be played: forget it and fall back to the default one
                    SharedPreferences.Editor edit = sp.edit();
                    edit.putString(key, "");
                    edit.apply();
                    soundId = ServiceLocator.getService(AccountService.class).playRawSound(R.raw.app_sound_call_direct_bg, true);
                }
            } else {
                soundId = ServiceLocator.getService(AccountService.class).playRawSound(R.raw.app_sound_call_direct_bg, true);
            }
        }
    }

    public void setCallOrderEvent(PelteLorRecommendCallOrderReceivedEvent callOrderEvent) {
        this.callOrderEvent = callOrderEvent;
        refreshData();
    }

    public void setListener(CountdownFinishListener listener) {
        this.listener = listener;
    }

    public final void startPotAnimation() {
        // Cancels any running cycle and resets the dots to offset 0 before restarting.
        stopPotAnimation();
        if (potTimer == null) {
            // A Long.MAX_VALUE duration means the timer never finishes in practice, so only
            // stopPotAnimation ends the cycle.
            potTimer = new CountDownTimer(Long.MAX_VALUE, potIntervalMillis) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Shift the colours by one step per elapsed tick
                    int offset = (int) ((Long.MAX_VALUE - millisUntilFinished) / potIntervalMillis);
                    applyPotColors(offset);
                }

                @Override
                public void onFinish() {
                }
            };
        }
        potTimer.start();
    }

    public final void startCountdown() {
        stopCountdown();
        // Ticks once per second and writes the remaining time back to countdownMillis so the text
        // follows it.
        countdownTimer = new CountDownTimer(countdownMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                countdownMillis = millisUntilFinished;
                updateCountdownText();
            }

            @Override
            public void onFinish() {
                // Forces zero because the last tick can leave up to a second on the display.
                countdownMillis = 0;
                updateCountdownText();
                if (listener != null) {
                    // Fires only if a listener was set before the timer ran out.
                    listener.onCountdownFinished(RecommendVideoApplyDialog.this);
                }
            }
        };
        countdownTimer.start();
    }

    public final void stopPotAnimation() {
        if (potTimer != null) {
            potTimer.cancel();
        }
        applyPotColors(0);
    }

    public final void stopCountdown() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            // Cleared so each startCountdown builds a fresh timer from the current
            // countdownMillis.
            countdownTimer = null;
        }
    }

    public final void updateCountdownText() {
        // Integer division truncates, so 2999 ms displays as "2s".
        int seconds = (int) (countdownMillis / 1000);
        countdownText.setText(CountFormatter.formatLocalized("%ds", seconds));
        // The tip string resource is formatted with the seconds value as its only argument.
        tipText.setText(CountFormatter.formatLocalized(getContext().getString(R.string.app_dialog_recommend_video_apply_tip), seconds));
    }

    public final void applyPotColors(int offset) {
        for (int i = 0, length = potViews.length; i < length; ++i) {
            View potView = potViews[i];
            // The modulo wraps the colour index, e.g. offset 4 and i = 3 give index 7 % 6 = 1.
            potView.setBackgroundColor(potColors[(offset + i) % potColors.length]);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelfUserInfoChanged(UserHolder userHolder) {
        if (!started) {
            return;
        }
        if (callOrderEvent == null) {
            return;
        }
        // Events from the self repository's bus replace the self user and reload only the
        // right-hand avatar.
        selfUser = userHolder.getUser();
        loadSelfAvatar();
    }

    @Override
    public void onStart() {
        super.onStart();
        started = true;
        playCallSound();
        VibratorHelper.vibrate(new long[]{0, 1000, 1000, 2000, 2000, 1000}, 1);
        startPotAnimation();
        // Runs after started is set to true so the guard in refreshData passes if an event is
        // already present.
        refreshData();
        // Subscribing after the first load lets later user updates refresh the avatars while the
        // dialog is visible.
        SelfRepository.getInstance().getEventBus().register(this);
        UserRepository.getInstance().getEventBus().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        started = false;
        if (soundId != 0) {
            // Stops the looping call sound started in playCallSound.
            ServiceLocator.getService(AccountService.class).stopSound(soundId);
            soundId = 0;
        }
        VibratorHelper.cancel();
        stopPotAnimation();
        stopCountdown();
        SelfRepository.getInstance().getEventBus().unregister(this);
        UserRepository.getInstance().getEventBus().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoMemoryCacheChanged(UserListEvent2 event) {
        if (!started) {
            return;
        }
        if (callOrderEvent == null) {
            return;
        }
        for (TUser user : event.getUsers()) {
            // The first user whose id matches the call order replaces otherUser, and the loop then
            // stops.
            if (user.getUserId() == callOrderEvent.getUser().getUserId()) {
                otherUser = user;
                loadOtherAvatar();
                break;
            }
        }
    }

    public interface CountdownFinishListener {
        void onCountdownFinished(RecommendVideoApplyDialog dialog);
    }
}
