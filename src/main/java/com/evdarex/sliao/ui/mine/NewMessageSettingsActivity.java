/*
 * Lets the user turn message and call notification options on and off, restoring each switch from
 * storage when the screen opens. Five switches read and write flags in NotifyManager. Three are
 * backed by the "CallSound" shared preferences: "flag", "flagcall", and "call", which holds a
 * picked ringtone URI as a string. Turning the custom-ringtone switch on opens the system ringtone
 * picker, and onActivityResult either stores the picked URI or turns the switch back off.
 */
package com.evdarex.sliao.ui.mine;

import com.blankj.utilcode.util.StringUtils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;

import com.blankj.utilcode.util.Utils;
import com.lsx.siyu.R;
import com.evdarex.sliao.ui.widget.CustomActionBar;
import com.evdarex.sliao.ui.widget.IosLikeToggleButton;
import com.evdarex.uikit.activity.BaseActivity;

import app.peltelor.repository.NotifyManager;

public class NewMessageSettingsActivity extends BaseActivity {
    public CustomActionBar actionBar;
    public IosLikeToggleButton toggleNewMessage;
    public IosLikeToggleButton toggleVoice;
    public IosLikeToggleButton toggleShockNotice;
    public IosLikeToggleButton toggleVoiceVideoNotice;
    public IosLikeToggleButton toggleVoiceVideoSound;
    public IosLikeToggleButton toggleVoiceVideoCallSound;
    public IosLikeToggleButton toggleVoiceVideoCallCustom;
    public IosLikeToggleButton toggleTopMessage;

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_new_message_settings;
    }

    @Override
    public int getStatusViewId() {
        return R.id.vw_status;
    }

    @Override
    public void initView(Bundle state) {
        super.initView(state);
        toggleNewMessage = findViewById(R.id.toggle_new_message);
        toggleVoice = findViewById(R.id.toggle_voice);
        toggleShockNotice = findViewById(R.id.toggle_shock_notice);
        toggleVoiceVideoNotice = findViewById(R.id.toggle_voice_video_notice);
        toggleVoiceVideoSound = findViewById(R.id.toggle_voice_video_sound);
        toggleVoiceVideoCallSound = findViewById(R.id.toggle_voice_video_call_sound);
        toggleVoiceVideoCallCustom = findViewById(R.id.toggle_voice_video_call_custom);
        toggleTopMessage = findViewById(R.id.toggle_top_message);
        actionBar = findViewById(R.id.actionbar);
        actionBar.setStyle(getString(R.string.app_notifi_new_message_title));
        actionBar.setStyleColor(getResources().getColor(R.color.app_color_white));
        // Which setting a switch controls is decided by its listener, not its field name.
        // toggleVoice drives vibration, toggleShockNotice the system notification flag, and
        // toggleTopMessage the notification sound.
        toggleNewMessage.setOnToggleChanged(NewMessageSettingsActivity::setMessageNotify);
        toggleVoice.setOnToggleChanged(NewMessageSettingsActivity::setVibrate);
        toggleShockNotice.setOnToggleChanged(NewMessageSettingsActivity::setSystemNotify);
        toggleVoiceVideoNotice.setOnToggleChanged(NewMessageSettingsActivity::setCallNotify);
        toggleTopMessage.setOnToggleChanged(NewMessageSettingsActivity::setNotifySound);

        if (NotifyManager.getInstance().isMessageNotifyOpen()) {
            toggleNewMessage.setOn();
        } else {
            toggleNewMessage.setOff();
        }
        if (NotifyManager.getInstance().isVibrateOpen()) {
            toggleVoice.setOn();
        } else {
            toggleVoice.setOff();
        }

        // Keys that were never saved default to on for both sound flags and to an empty ringtone.
        // So on first use the first two of these switches show on and the custom switch shows off.
        SharedPreferences preferences = Utils.getApp().getSharedPreferences("CallSound", Context.MODE_PRIVATE);
        boolean flag = preferences.getBoolean("flag", true);
        boolean flagcall = preferences.getBoolean("flagcall", true);
        String callring = preferences.getString("call", "");
        if (flag) {
            toggleVoiceVideoSound.setOn();
        } else {
            toggleVoiceVideoSound.setOff();
        }
        if (flagcall) {
            toggleVoiceVideoCallSound.setOn();
        } else {
            toggleVoiceVideoCallSound.setOff();
        }
        // The custom switch has no flag of its own. Its state comes only from whether a ringtone
        // URI is stored.
        if (StringUtils.isEmpty(callring)) {
            toggleVoiceVideoCallCustom.setOff();
        } else {
            toggleVoiceVideoCallCustom.setOn();
        }

        // These listeners are attached only after the three switches are restored. So even if
        // setOn or setOff notify listeners, restoring cannot open the picker or rewrite these
        // preferences.
        toggleVoiceVideoSound.setOnToggleChanged((isOn) -> saveFlag(preferences, isOn));
        toggleVoiceVideoCallSound.setOnToggleChanged((isOn) -> saveCallFlag(preferences, isOn));
        toggleVoiceVideoCallCustom.setOnToggleChanged((isOn) -> onCustomRingtoneToggled(preferences, isOn));

        if (NotifyManager.getInstance().isSystemNotifyOpen()) {
            toggleShockNotice.setOn();
        } else {
            toggleShockNotice.setOff();
        }
        if (NotifyManager.getInstance().isCallNotifyOpen()) {
            toggleVoiceVideoNotice.setOn();
        } else {
            toggleVoiceVideoNotice.setOff();
        }
        if (NotifyManager.getInstance().isNotifySoundOpen()) {
            toggleTopMessage.setOn();
        } else {
            toggleTopMessage.setOff();
        }
    }

    /**
     * Each static setter forwards one switch value to NotifyManager unchanged, so it can be passed
     * as a method reference without an activity instance.
     */
    public static void setMessageNotify(boolean isOn) {
        NotifyManager.getInstance().setMessageNotifyOpen(isOn);
    }

    public static void setVibrate(boolean isOn) {
        NotifyManager.getInstance().setVibrateOpen(isOn);
    }

    public static void setSystemNotify(boolean isOn) {
        NotifyManager.getInstance().setSystemNotifyOpen(isOn);
    }

    public static void setCallNotify(boolean isOn) {
        NotifyManager.getInstance().setCallNotifyOpen(isOn);
    }

    public static void setNotifySound(boolean isOn) {
        NotifyManager.getInstance().setNotifySoundOpen(isOn);
    }

    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background, so a
     * later read in this process already sees the new value.
     */
    public static void saveFlag(SharedPreferences preferences, boolean flag) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("flag", flag);
        editor.apply();
    }

    public static void saveCallFlag(SharedPreferences preferences, boolean flagcall) {
        SharedPreferences.Editor editor2 = preferences.edit();
        editor2.putBoolean("flagcall", flagcall);
        editor2.apply();
    }

    /**
     * Turning the switch on stores nothing yet; a value is saved only when the picker returns a
     * URI. Turning it off writes an empty string, which initView reads as no custom ringtone.
     */
    private void onCustomRingtoneToggled(SharedPreferences preferences, boolean isOn) {
        if (isOn) {
            pickRingtone();
        } else {
            SharedPreferences.Editor editor2 = preferences.edit();
            editor2.putString("call", "");
            editor2.apply();
        }
    }

    /**
     * 来电铃声 request code
     */
    public int requestCodeRingtone = 1225;

    /**
     * The picker lists ringtones, includes a Silent entry and hides the Default entry. Its result
     * comes back to onActivityResult under requestCodeRingtone.
     */
    public final void pickRingtone() {
        Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_RINGTONE);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, "选择来电铃声");
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, true);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, false);
        startActivityForResult(intent, requestCodeRingtone);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // If the picker is cancelled, or returns a null URI, nothing is stored and the custom
        // toggle is turned back off, matching the still empty call value.
        if (requestCode == requestCodeRingtone) {
            Uri uri = null;
            if (resultCode == RESULT_OK) {
                // Choosing the Silent entry returns a null URI, which is handled the same way as
                // cancelling.
                uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
                if (uri != null) {
                    // Opens the same "CallSound" file that initView reads, so the stored URI is
                    // what the custom switch shows next time.
                    SharedPreferences preferences = Utils.getApp().getSharedPreferences("CallSound", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor2 = preferences.edit();
                    editor2.putString("call", uri.toString());
                    editor2.apply();
                }
            }
            if (uri == null) {
                toggleVoiceVideoCallCustom.setOff();
            }
        }
    }
}
