/*
 * Shows a non-cancelable prompt for a recommended incoming video call: the caller's avatar, name,
 * age and country line, a gender badge and a countdown, and it reports the user's choice through a
 * Listener. Call data given to setCallData is drawn only after onStart sets started. onStart also
 * starts the ringtone and vibration, redraws the view and registers on the UserRepository event
 * bus, and onStop undoes each of these. refreshView loads the caller synchronously and starts a
 * timer toward the call's end time, which ends in onTimeout. Bus events for the same user id
 * replace the cached user or extended info and redraw the summary line.
 */
package com.evdarex.sliao.ui.call.dialog;

import com.blankj.utilcode.util.ResourceUtils;
import com.blankj.utilcode.util.StringUtils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.display.GlideHelper;
import app.display.VibratorHelper;

import app.beans.DictBundle;
import app.common.util.DictHelper;
import app.event.ExtendInfoListEvent2;
import app.event.UserListEvent2;
import app.peltelor.repository.AppConfigLoader;
import app.peltelor.repository.UserRepository;

import com.blankj.utilcode.util.Utils;
import com.lsx.siyu.R;
import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.db.entity.TUserExtendInfo;
import com.evdarex.datacenter.notify.PelteLorMQTTRecommendVideoCallNotify;
import com.evdarex.uikit.dialog.BaseDialog;

import java.util.Collections;

import locator.ServiceLocator;
import app.services.AccountService;

import neg0.CountFormatter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jsoup.internal.StringUtil;

@SuppressLint({"NonConstantResourceId", "CheckResult"})
public class RecommendVideoCallDialog extends BaseDialog {
    public Listener listener;
    public ImageView typeIcon;
    // Drives all rendering; while it is null, refreshView and both bus handlers return without
    // touching the views.
    public PelteLorMQTTRecommendVideoCallNotify.Data callData;

    public TUser user;
    public TUserExtendInfo extendInfo;
    // True only between onStart and onStop; it guards refreshView and the bus handlers so nothing
    // is drawn before the dialog is showing.
    public boolean started = false;
    public CountDownTimer countDownTimer;
    // Milliseconds left until the call's end time, measured against the config loader's cached
    // timestamp; each tick updates it and onFinish sets it to 0.
    public long remainingMillis;
    public ImageView avatarImage;
    public ImageView authIcon;
    public ImageView vipIcon;
    public TextView userNameText;
    public TextView userInfoText;
    public TextView sexText;
    public ImageView sendWayIcon;
    public TextView cancelText;
    public Button cancelButton;
    public Button confirmButton;
    public TextView priceTipText;
    public TextView signText;

    // Handle returned by the AccountService play calls; 0 means nothing to stop, so onStop stops
    // the sound only when it is non-zero and then resets it.
    public int soundId;

    public RecommendVideoCallDialog(@NonNull Activity activity) {
        super(activity);
    }

    @Nullable
    public PelteLorMQTTRecommendVideoCallNotify.Data getCallData() {
        return callData;
    }

    // Before onStart this only stores the data, because refreshView returns early; the refreshView
    // call in onStart draws it later.
    public void setCallData(@Nullable PelteLorMQTTRecommendVideoCallNotify.Data callData) {
        this.callData = callData;
        refreshView();
    }
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_dialog_video_and_voice_apply_xiangsi;
    }

    @SuppressLint("SetTextI18n")

    @Override
    public void applyWindowAttributes(@Nullable Bundle savedInstanceState) {
        Log.e("TAGdialog","-----RecommendVideoCallDialog-->");
        super.applyWindowAttributes(savedInstanceState);
        typeIcon = findViewById(R.id.iv_type_icon);
        avatarImage = findViewById(R.id.iv_avatar);
        userNameText = findViewById(R.id.tv_user_name);
        authIcon = findViewById(R.id.iv_is_authentication);
        vipIcon = findViewById(R.id.iv_is_vip);
        priceTipText=findViewById(R.id.tip_price);//付费通知
        userInfoText = findViewById(R.id.tv_user_info);
        signText = findViewById(R.id.tv_user_sign);
        cancelButton = findViewById(R.id.btn_cancel);
        confirmButton = findViewById(R.id.btn_confirm);
        sexText = findViewById(R.id.tv_sex);
        cancelText = findViewById(R.id.tv_cancel);
        sendWayIcon = findViewById(R.id.tv_send_way);
        cancelButton.setOnClickListener(this::onCancelButtonClicked);
        confirmButton.setOnClickListener(this::onConfirmButtonClicked);
        sendWayIcon.setOnClickListener(this::onConfirmClicked);
        cancelText.setOnClickListener(this::onCancelClicked);
        setCancelable(false);
    }


    private void onConfirmClicked(@SuppressWarnings("unused") View view) {
        if (listener != null) {
            listener.onConfirm(RecommendVideoCallDialog.this);
        }
    }

    private void onCancelClicked(@SuppressWarnings("unused") View view) {
        if (listener != null) {
            listener.onCancel(RecommendVideoCallDialog.this);
        }
    }

    private void onCancelButtonClicked(@SuppressWarnings("unused") View view) {
        if (listener != null) {
            listener.onCancel(RecommendVideoCallDialog.this);
        }
    }

    private void onConfirmButtonClicked(@SuppressWarnings("unused") View view) {
        if (listener != null) {
            listener.onConfirm(RecommendVideoCallDialog.this);
        }
    }

    public final void refreshView() {
        if (!started || callData == null) {
            return;
        }
        sendWayIcon.setImageResource(R.mipmap.app_send_way_2);
        typeIcon.setImageResource(R.mipmap.app_match_video_and_voice_apply_video_icon);
        // 拉取用户信息
        user = UserRepository.getInstance().getUsersNow(Collections.singletonList(callData.getUser().getUserId())).get(0);
        extendInfo = UserRepository.getInstance().getExtendInfosNow(Collections.singletonList(callData.getUser().getUserId())).get(0);

        refreshUserInfo();
        // Example: an end time 30000 ms past the cached timestamp gives 30000, which the label
        // shows as 30 seconds.
        remainingMillis = callData.getEndTime() - AppConfigLoader.getInstance().getCachedTimestamp();
        updateCancelLabel();
        // startCountDown cancels any earlier timer first, so calling setCallData again restarts
        // the countdown instead of running two timers.
        startCountDown();

        // Any gender value other than 0 or 1 hides the badge. The icon's minimum width is used for
        // both bounds, which makes it square.
        if (user.getGender() == 0){
            //女性
            Drawable drawable= ResourceUtils.getDrawable(R.mipmap.app_mine_fan_and_follow_nv);
            drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumWidth());
            sexText.setCompoundDrawables(drawable,null,null,null);
            sexText.setBackgroundResource(R.drawable.app_user_home_sex_bg);
            sexText.setTextColor(Color.parseColor("#FE909A"));
        }else if (user.getGender() == 1) {
            //男性
            Drawable drawable= ResourceUtils.getDrawable(R.mipmap.app_mine_fan_and_follow_nan);
            drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumWidth());
            sexText.setCompoundDrawables(drawable,null,null,null);
            sexText.setBackgroundResource(R.drawable.app_user_home_sex_nan_bg);
            sexText.setTextColor(Color.parseColor("#88BCF3"));
        }
        else {
            sexText.setVisibility(View.GONE);
        }

        // The badge text is the user's age, and it is shown only when a birthday is set; without
        // one the badge is hidden even if the gender matched.
        if (user.getBirthday() != null) {
            sexText.setText(CountFormatter.formatLocalized(
                    StringUtils.getString(R.string.app_user_home_room_age),
                    user.getAge()));
        } else {
            sexText.setVisibility(View.GONE);
        }

    }

    // Builds the line under the name as the age text, then " | " and the country name when one is
    // known; a null age prints as 0. A null user or extendInfo simply leaves out its part.
    // refreshView and both bus handlers call it.
    public final void refreshUserInfo() {
        if (user != null) {
            GlideHelper.getInstance().loadImage(getContext(), user.getPortrait(), avatarImage, null);
            userNameText.setText(user.getShowName());
        }
        StringBuffer desc = new StringBuffer();
        if (user != null) {
            if (!TextUtils.isEmpty(desc)) {
                desc.append(" | ");
            }
            Integer age = user.getAge();
            desc.append(CountFormatter.formatLocalized(
                    getActivity().getString(R.string.app_common_format_age),
                    age == null ? 0 : age));
        }
        if (extendInfo != null) {
            // The country comes from the dictionary bundle built from the extended attributes; if
            // there is no bundle or no country entry, only the age is shown.
            DictBundle dictGroup = DictHelper.buildDictGroup(extendInfo.getAttributes());
            if (dictGroup != null) {
                if (dictGroup.getCountryDict() != null) {
                    if (!TextUtils.isEmpty(desc)) {
                        desc.append(" | ");
                    }
                    desc.append(dictGroup.getCountryDict().getName());
                }
            }
        }
        userInfoText.setText(desc);
    }

    // Reads the CallSound preferences. flagcall (default true) turns ringing on, and call holds a
    // custom sound URI. A blank URI falls back to the bundled raw sound. Any exception while
    // parsing or playing the URI also falls back, and it clears the stored URI, so later calls go
    // straight to the default sound.
    public final void playRingtone() {
        //播放铃声
        SharedPreferences soundSharedPreferences = Utils.getApp().getSharedPreferences("CallSound", Context.MODE_PRIVATE);
        boolean flag = soundSharedPreferences.getBoolean("flagcall", true);
        String call = soundSharedPreferences.getString("call", "");

        if (flag) {
            // 播放声音
            if (!StringUtil.isBlank(call)) {
                try {
                    Uri uri = Uri.parse(call);
                    AccountService accountService = ServiceLocator.get(AccountService.class);
                    soundId = accountService.playUri(uri, true);

                } catch (Exception e) {
                    SharedPreferences.Editor editor = soundSharedPreferences.edit();
                    // 异常了清空设置
                    editor.putString("call", "");
                    editor.apply();
                    //播放默认
                    AccountService accountService = ServiceLocator.get(AccountService.class);
                    soundId = accountService.playRaw(R.raw.app_sound_call_direct_bg, true);
                }
            } else {
                //真的没有设置铃声 使用默认的
                AccountService accountService = ServiceLocator.get(AccountService.class);
                soundId = accountService.playRaw(R.raw.app_sound_call_direct_bg, true);
            }

        }

    }

       // A null message becomes empty text. If applyWindowAttributes has not yet bound
       // priceTipText, the message is dropped, not kept.
       public void setPriceTip(String msg) {

            if (msg == null) {
                msg = "";
            }
            if (priceTipText != null) {
                priceTipText.setText(msg);
              }
        }
    public final void startCountDown() {
        cancelCountDown();

        // Ticks once per second; each tick stores the time left and redraws both cancel labels.
        // onFinish sets the time to zero, shows the plain cancel label and only then calls
        // onTimeout on the listener, if one is set.
        countDownTimer = new CountDownTimer(remainingMillis, 1000) {
            @Override
            public void onFinish() {
                remainingMillis = 0;
                countDownTimer = null;
                updateCancelLabel();

                if (RecommendVideoCallDialog.this.listener != null) {
                    RecommendVideoCallDialog.this.listener.onTimeout(RecommendVideoCallDialog.this);
                }
            }

            @Override
            public void onTick(long millisUntilFinished) {
                remainingMillis = millisUntilFinished;
                updateCancelLabel();
            }
        }.start();
    }

    // Called from startCountDown and onStop; clearing the field afterwards keeps a second call
    // from cancelling the same timer again.
    public final void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    public final void updateCancelLabel() {
        // Integer division truncates: 4999 ms shows as 4s, and anything under 1000 ms counts as 0
        // and shows the plain cancel label.
        int remainingSeconds = (int) (remainingMillis / 1000);

        if (remainingSeconds > 0) {
            cancelText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            cancelText.getPaint().setAntiAlias(true);
            // The cancel text and the cancel button both get the same text, the localized cancel
            // word followed by the seconds, such as "(12s)", with the whole string lowercased.
            cancelText.setText(CountFormatter.formatLocalized(
                    "%s(%ds)",
                    getContext().getString(R.string.app_common_cancel),
                    remainingSeconds
            ).toLowerCase());
            cancelButton.setText(CountFormatter.formatLocalized(
                    "%s(%ds)",
                    getContext().getString(R.string.app_common_cancel),
                    remainingSeconds
            ).toLowerCase());
        } else {
            cancelText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            cancelText.getPaint().setAntiAlias(true);
            cancelText.setText(getContext().getString(R.string.app_common_cancel));
            cancelButton.setText(getContext().getString(R.string.app_common_cancel));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        started = true;
        playRingtone();
        VibratorHelper.vibrate(new long[]{0, 1000, 1000, 2000, 2000, 1000}, 1);
        // Runs after started is set, so call data that was set before the dialog showed gets drawn
        // here.
        refreshView();
        UserRepository.getInstance().getEventBus().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // started is cleared before the bus is unregistered, so an event delivered in between is
        // ignored by the handlers.
        started = false;
        cancelCountDown();

        if (soundId != 0) {
            AccountService accountService = ServiceLocator.get(AccountService.class);
            accountService.stop(soundId);
            soundId = 0;
        }
        // Stops the vibration pattern that onStart began.
        VibratorHelper.cancel();
        UserRepository.getInstance().getEventBus().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserExtendInfoMemoryCacheChanged(ExtendInfoListEvent2 event) {
        if (!started || callData == null) {
            return;
        }
        // An event can carry many users. Only the entry whose id matches the caller replaces
        // extendInfo, and only the age and country line is redrawn; the gender badge stays as it
        // was.
        for (TUserExtendInfo info : event.getData()) {
            if (info.getUserId() == callData.getUser().getUserId()) {
                RecommendVideoCallDialog.this.extendInfo = info;
                refreshUserInfo();
                break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoMemoryCacheChanged(UserListEvent2 event) {
        if (!started || callData == null) {
            return;
        }
        // Same matching as for extended info: the first matching user replaces the cached one and
        // the summary and avatar are redrawn.
        for (TUser user : event.getData()) {
            if (user.getUserId() == callData.getUser().getUserId()) {
                RecommendVideoCallDialog.this.user = user;
                refreshUserInfo();
                break;
            }
        }
    }

    // onConfirm comes from the confirm button or the send-way icon, onCancel from the cancel
    // button or the cancel text, and onTimeout only from the countdown finishing. The dialog does
    // not dismiss itself for any of them.
    public interface Listener {
        void onCancel(@NonNull RecommendVideoCallDialog dialog);

        void onTimeout(@NonNull RecommendVideoCallDialog dialog);

        void onConfirm(@NonNull RecommendVideoCallDialog dialog);
    }
}
