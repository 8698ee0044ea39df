/*
 * Shows an incoming voice or video call request as a non-cancelable dialog: the caller's avatar,
 * name, badges, signature, age, country and gender chip, a countdown until the order's end time,
 * and an optional price tip. refreshView only runs once both the views are bound and a call order
 * is set, so setCallOrderEvent may come before or after the dialog is shown. While started, the
 * dialog plays a ringtone, vibrates and listens on the user repository's event bus for cache
 * updates that rebind the caller's info. The two cancel controls, the two confirm controls and the
 * countdown expiry are reported through CallApplyListener.
 */
package com.evdarex.sliao.ui.call.dialog;

import com.blankj.utilcode.util.ResourceUtils;
import com.blankj.utilcode.util.StringUtils;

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

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import app.display.GlideHelper;
import app.display.VibratorHelper;

import com.blankj.utilcode.util.Utils;
import com.lsx.siyu.R;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.db.entity.TUserExtendInfo;
import com.evdarex.datacenter.event.PelteLorCallOrderReceivedEvent;
import com.evdarex.datacenter.http.modules.business.peltelor.im.call.beans.PriceBean;
import com.evdarex.datacenter.http.modules.business.peltelor.user.account.beans.CouponInfo;
import com.evdarex.uikit.dialog.BaseDialog;

import app.event.ExtendInfoListEvent2;
import app.event.UserListEvent2;

import java.util.Collections;

import com.uber.autodispose.AutoDispose;

import locator.ServiceLocator;

import app.services.AccountService;
import errors.ErrorConsumer;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jsoup.internal.StringUtil;

import app.peltelor.repository.AppConfigLoader;
import app.peltelor.repository.UserListBuilder;
import app.peltelor.repository.SelfRepository;
import app.peltelor.repository.UserRepository;

import app.beans.DictBundle;

import app.common.util.DictHelper;

import schedulers.SchedulerProvider;

import neg0.AppUtils;
import neg0.CountFormatter;

public class VideoAndVoiceApplyDialog extends BaseDialog {
  public ImageView typeIconView;
  public ImageView avatarView;
  public TextView userNameView;
  public ImageView authBadgeView;
  public ImageView vipBadgeView;
  public TextView userInfoView;
  public TextView signView;
  public Button cancelButton;
  public Button confirmButton;
  public TextView tipPriceView;
  public ImageView sendWayView;
  public TextView cancelTextView;

  public TextView sexView;

  /**
   * Gate checked by refreshView and both event handlers, so none of them touches views before
   * applyWindowAttributes has looked them up.
   */
  public boolean isViewCreated = false;
  /**
   * Caller id given at construction; it is used only for the price request, while user and
   * extend-info lookups use the id carried by the call order.
   */
  public long userId;
  public PelteLorCallOrderReceivedEvent callOrderEvent;
  public CallApplyListener listener;

  public CountDownTimer countDownTimer;
  /**
   * Shared by refreshView, the timer callbacks and updateCancelButtonText; it holds the time left
   * until the order's end time, in milliseconds.
   */
  public long remainingMillis;

  public TUser user;
  public TUserExtendInfo userExtendInfo;
  /**
   * Handle returned by the sound player; 0 means nothing is playing, which onStop relies on.
   */
  public int ringtoneId;

  public VideoAndVoiceApplyDialog(Activity activity, long userId) {
    super(activity);
    this.userId = userId;
  }


  @Override
  public int getLayoutId() {
    return R.layout.app_dialog_video_and_voice_apply_xiangsi;
  }

  @Override
  public void applyWindowAttributes(Bundle savedInstanceState) {
    super.applyWindowAttributes(savedInstanceState);
    Log.e("TAGdialog", "-----VideoAndVoiceApplyDialog-->");
    typeIconView = findViewById(R.id.iv_type_icon);
    avatarView = findViewById(R.id.iv_avatar);
    userNameView = findViewById(R.id.tv_user_name);
    authBadgeView = findViewById(R.id.iv_is_authentication);
    vipBadgeView = findViewById(R.id.iv_is_vip);
    userInfoView = findViewById(R.id.tv_user_info);
    signView = findViewById(R.id.tv_user_sign);
    cancelButton = findViewById(R.id.btn_cancel);
    confirmButton = findViewById(R.id.btn_confirm);
    tipPriceView = findViewById(R.id.tip_price);
    sexView = findViewById(R.id.tv_sex);
    sendWayView = findViewById(R.id.tv_send_way);
    cancelTextView = findViewById(R.id.tv_cancel);
    // Both the button and the text link report cancel, and both the confirm button and the
    // send-way icon report confirm, so either control of a pair has the same effect.
    cancelButton.setOnClickListener(this::onCancelClick);
    confirmButton.setOnClickListener(this::onConfirmClick);
    sendWayView.setOnClickListener(this::onConfirmIconClick);
    cancelTextView.setOnClickListener(this::onCancelTextClick);
    setCancelable(false);

    // Set before refreshView so the gate lets the first fill-in run when an order was attached
    // before the dialog was shown.
    isViewCreated = true;

    refreshView();
  }

  public final void refreshView() {
    if (!isViewCreated){
      return;
    }
    if (callOrderEvent == null) {
      return;
    }
    // Type 1 is drawn as a voice call and type 2 as a video call; any other type only logs an
    // error and keeps the layout's default icons.
    switch (callOrderEvent.getType()) {
      case 1:
        sendWayView.setImageResource(R.mipmap.app_send_way_11);
        typeIconView.setImageResource(R.mipmap.app_match_video_and_voice_apply_voice_icon);
        break;
      case 2:
        sendWayView.setImageResource(R.mipmap.app_send_way_22);
        typeIconView.setImageResource(R.mipmap.app_match_video_and_voice_apply_video_icon);
        break;
      default:
        AppUtils.logError("Wrong type: " + callOrderEvent.getType());
    }
    // Reads the user and extend info for the caller synchronously and takes the first element of
    // each returned list.
    user = UserRepository.getInstance().getUsersNow(Collections.singletonList(callOrderEvent.getUser().getUserId())).get(0);
    userExtendInfo = UserRepository.getInstance().getExtendInfosNow(Collections.singletonList(callOrderEvent.getUser().getUserId())).get(0);
    bindUserInfo();
    // Time left is the order's end time minus the cached server timestamp, floored at 1 ms. For
    // example, an end time 30000 ms ahead gives 30000, while an order already past its end gives
    // 1, so the timer finishes almost at once and fires onTimeout.
    remainingMillis = Math.max(1L, callOrderEvent.getEndTime() - AppConfigLoader.getInstance().getCachedTimestamp());
    updateCancelButtonText();
    startCountDown();
    // Gender 0 and 1 each get their own icon, background and text colour; any other value hides
    // the chip.
    if (user.getGender() == 0) {
      Drawable drawable2 = ResourceUtils.getDrawable(R.mipmap.app_mine_fan_and_follow_nv);
      // The icon's bounds use its minimum width for both width and height, so the icon is drawn
      // square.
      drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumWidth());
      sexView.setCompoundDrawables(drawable2, null, null, null);
      sexView.setBackgroundResource(R.drawable.app_user_home_sex_bg);
      sexView.setTextColor(Color.parseColor("#FE909A"));
    } else if (user.getGender() == 1) {
      Drawable drawable2 = ResourceUtils.getDrawable(R.mipmap.app_mine_fan_and_follow_nan);
      drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumWidth());
      sexView.setCompoundDrawables(drawable2, null, null, null);
      sexView.setBackgroundResource(R.drawable.app_user_home_sex_nan_bg);
      sexView.setTextColor(Color.parseColor("#88BCF3"));
    } else {
      sexView.setVisibility(View.GONE);
    }

    // The chip shows the age only when a birthday is known; without one it is hidden, whatever the
    // gender branch chose.
    if (user.getBirthday() != null) {
      sexView.setText(CountFormatter.formatLocalized(StringUtils.getString(R.string.app_user_home_room_age), user.getAge()));
    } else {
      sexView.setVisibility(View.GONE);
    }
  }



  public final void bindUserInfo() {
    if (user != null) {
      GlideHelper.getInstance().loadImage(getContext(),
              user.getPortrait(),
              avatarView,
              null);
      userNameView.setText(user.getShowName());
      authBadgeView.setVisibility(user.getIsCertified() ? View.VISIBLE : View.GONE);
      vipBadgeView.setVisibility(user.isVip() ? View.VISIBLE : View.GONE);
      // 设置个性签名
      signView.setText(user.getSign());
      signView.setVisibility(!TextUtils.isEmpty(user.getSign()) ? View.VISIBLE : View.GONE);
    }
    // The buffer starts empty, so the separator check before the age never fires; " | " only
    // appears between the age and the country. A null age is shown as 0.
    StringBuffer userInfoSb = new StringBuffer();
    if (user != null) {
      if (!TextUtils.isEmpty(userInfoSb)) {
        userInfoSb.append(" | ");
      }
      Integer age = user.getAge();
      userInfoSb.append(CountFormatter.formatLocalized(
              getActivity().getString(R.string.app_common_format_age),
              age == null ? 0 : age));
    }
    if (userExtendInfo != null) {
      // The country comes from the dictionary group built from the extend-info attributes and is
      // skipped if either is missing.
      DictBundle dictBundle = DictHelper.buildDictGroup(userExtendInfo.getAttributes());
      if (dictBundle != null && dictBundle.getCountryDict() != null) {
        if (!TextUtils.isEmpty(userInfoSb)) {
          userInfoSb.append(" | ");
        }
        userInfoSb.append(dictBundle.getCountryDict().getName());
      }
    }
    userInfoView.setText(userInfoSb);
    //获取设置的本人详情还有报价
    TUser user =  SelfRepository.getInstance().getSelfUser();
    // The price tip is requested only when the signed-in user has gender 1 and the caller has
    // gender 0. Here the local user is the signed-in user, while this.user is the caller. The
    // request is disposed when the host activity is destroyed.
    if (user!=null&&user.getGender()==1&&this.user.getGender()==0) {
      UserListBuilder.initInstance().getVideoCallPrice(userId)
              .observeOn(SchedulerProvider.mainThread())
              .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from((LifecycleOwner) super.getActivity(),
                      Lifecycle.Event.ON_DESTROY)))
              .subscribe(this::onPriceLoaded, ServiceLocator.get(ErrorConsumer.class)::accept)
      ;
    }
  }

  /**
   * Keeps both prices and then fetches the caller's coupon info. showCallPrice picks the price for
   * the call type, and a coupon request failure goes to onPriceError, which clears the tip.
   */
  private void onPriceLoaded(PriceBean priceBean) throws Exception{
    Integer videoPrice = priceBean.getVideo();
    Integer voicePrice = priceBean.getVoice();
    SelfRepository.getInstance()
            .getCouponInfo(user.getUserId())
            .observeOn(SchedulerProvider.mainThread())
            .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from((LifecycleOwner) activity)))
            .subscribe(couponInfo -> showCallPrice(voicePrice,videoPrice,couponInfo),this::onPriceError);

  }
  /**
   * Branches in priority order: free coupon minutes, VIP-free call, discounted price, full price.
   * A null couponInfo clears the tip.
   */
  private void showCallPrice(Integer voicePrice, Integer videoPrice, CouponInfo couponInfo) throws Exception {
    if(couponInfo!=null){
      // For the coupon-minutes case, a missing or non-positive discount is treated as 1.0. For
      // example, a voice price of 100 with a discount of 0.8 gives 80, and the tip shows the free
      // minutes and then that price. For a call type other than 1 or 2, the value stays 0.0.
      if(couponInfo.getCanUseCoupon()!=null&&couponInfo.getCanUseCoupon()>0) {
        Double discount = 0.0;
      if(couponInfo.getDiscount()==null||couponInfo.getDiscount()<=0){
        couponInfo.setDiscount(1.0);
      }
      switch (callOrderEvent.getType()) {
        case 1:
            discount = voicePrice*couponInfo.getDiscount();
          break;
        case 2:
            discount = videoPrice*couponInfo.getDiscount();
          break;
      }


        String price = CountFormatter.formatLocalized("(%s)",CountFormatter.formatLocalized(
                Utils.getApp().getString(R.string.app_activity_recharge_setting_show_input_voice), discount.intValue()));
        Integer canUseCoupon = couponInfo.getCanUseCoupon();
        setTipPrice("本次通话免费"+canUseCoupon+"分钟,"+canUseCoupon+ "分钟后"+ price);
      }else if(couponInfo.getVipFree()!=null&&couponInfo.getVipFree()>0){
        // The VIP-free text has every parenthesis stripped from it before it is shown.
        setTipPrice(("本次通话将由" + Utils.getApp().getString(R.string.app_vip_free_call_txt) +"").replace("(","").replace(")",""));
      }else if(couponInfo.getDiscount()!=null&&couponInfo.getDiscount()>0){

        switch (callOrderEvent.getType()) {
          case 1:
              // The discounted price is truncated by intValue. For example, a price of 1 with a
              // discount of 0.5 gives 0.5, which truncates to 0, so the call is shown as free
              // instead of as costing 0.
              Double discount = voicePrice*couponInfo.getDiscount();
              String price = CountFormatter.formatLocalized("(%s)",CountFormatter.formatLocalized(
                      Utils.getApp().getString(R.string.app_activity_recharge_setting_show_input_voice), discount.intValue()));
              if(discount.intValue()==0){
                price = "免费";
                setTipPrice("本次通话" + price);
              }else {

                setTipPrice("本次通话将消耗" + price);
              }
            break;
          case 2:
            discount = videoPrice*couponInfo.getDiscount();
            price = CountFormatter.formatLocalized("(%s)",CountFormatter.formatLocalized(
                    Utils.getApp().getString(R.string.app_activity_recharge_setting_show_input_voice), discount.intValue()));
            if(discount.intValue()==0){
              price = "免费";
              setTipPrice("本次通话" + price);
            }else {

              setTipPrice("本次通话将消耗" + price);
            }
            break;
        }


      }else{
        switch (callOrderEvent.getType()) {
          case 1:
            // With no coupon, VIP or discount, the raw price is used. Here the free check compares
            // the double itself, so only a price of exactly 0 counts as free.
            Double discount = voicePrice*1.0;
             String price = CountFormatter.formatLocalized("(%s)",CountFormatter.formatLocalized(
                     Utils.getApp().getString(R.string.app_activity_recharge_setting_show_input_voice), discount.intValue()));
             if(discount==0){
              price = "免费";
               setTipPrice("本次通话" + price);
             }else {

               setTipPrice("本次通话将消耗" + price);
             }
            break;
          case 2:
             discount = videoPrice*1.0;
             price = CountFormatter.formatLocalized("(%s)",CountFormatter.formatLocalized(
                     Utils.getApp().getString(R.string.app_activity_recharge_setting_show_input_voice), discount.intValue()));
            if(discount==0){
              price = "免费";
              setTipPrice("本次通话" + price);
            }else {

              setTipPrice("本次通话将消耗" + price);
            }
            break;
        }
      }
      // Runs after every branch above, so a null or blank tips field replaces whatever price text
      // was just set with an empty tip.
      if(couponInfo.getTips() == null || StringUtil.isBlank(couponInfo.getTips())){
        setTipPrice("");
      }

    }else{
      setTipPrice("");
    }
  }

  /**
   * Reports the error through the shared ErrorConsumer and leaves no stale price text.
   */
  private void onPriceError(Throwable throwable) throws Exception {
    ServiceLocator.get(ErrorConsumer.class).accept(throwable);
    setTipPrice("");
  }
  private void onConfirmIconClick(View view) {
    if (listener != null) {
      listener.onConfirm(this);
    }
  }
  private void onCancelTextClick(View view) {
    if (listener != null) {
      listener.onCancel(this);
    }
  }
  private void onCancelClick(View view) {
    if (listener != null) {
      listener.onCancel(this);
    }
  }

  private void onConfirmClick(View view) {
    if (listener != null) {
      listener.onConfirm(this);
    }
  }

  public PelteLorCallOrderReceivedEvent getCallOrderEvent() {
    return callOrderEvent;
  }

  /**
   * Plays nothing when the "flagcall" preference is false, which leaves ringtoneId unchanged.
   * Otherwise it plays the saved custom sound URI in a loop, or the bundled sound when none is
   * saved.
   */
  public final void loadRingtone(){
    SharedPreferences preferences = Utils.getApp().getSharedPreferences("CallSound", Context.MODE_PRIVATE);
    boolean flagCall = preferences.getBoolean("flagcall",true);
    String call = preferences.getString("call","");
    if (flagCall){
      if(!StringUtil.isBlank(call)){
        try {
          Uri uri = Uri.parse(call);
          ringtoneId = ServiceLocator.get(AccountService.class).playUri(uri,true);
        }catch(Exception e){
          SharedPreferences.Editor editor = preferences.edit();
          editor.putString("call","").apply();
          ringtoneId = ServiceLocator.get(AccountService.class).playRaw(R.raw.app_sound_call_direct_bg,true);
        }
      }else{
        ringtoneId = ServiceLocator.get(AccountService.class).playRaw(R.raw.app_sound_call_direct_bg, true);
      }

    }
  }

  /**
   * Storing the order and refreshing at once lets a new order replace the shown one; refreshView
   * restarts the countdown for it.
   */
  public void setCallOrderEvent(PelteLorCallOrderReceivedEvent callOrderEvent) {
    this.callOrderEvent = callOrderEvent;
    refreshView();
  }

  public void setListener(CallApplyListener listener) {
    this.listener = listener;
  }
  /**
   * A null price is shown as empty text. The view is looked up again if applyWindowAttributes has
   * not bound it yet, and the call is dropped if the layout still lacks it.
   */
  public final void setTipPrice(String price){
    Log.d("设置价格",""+price);
    if(price==null){
      price = "";
    }
    if(tipPriceView==null){
      tipPriceView = findViewById(R.id.tip_price);
      Log.d("设置价格","tip_price is null");
      if (tipPriceView==null){
        return;
      }
    }
    tipPriceView.setText(price);
    Log.d("设置价格",""+price);
  }
  public final void startCountDown() {
    // Cancels any running timer first so two timers never update the text or fire onTimeout for
    // the same dialog.
    cancelCountDown(); // 先取消之前的倒计时
    countDownTimer = new CountDownTimer(remainingMillis, 1000) {
      @Override
      public void onTick(long millisUntilFinished) {
        remainingMillis = millisUntilFinished;
        updateCancelButtonText();
      }

      @Override
      public void onFinish() {
        remainingMillis = 0;
        countDownTimer = null;
        updateCancelButtonText();
        if (listener != null) {
          listener.onTimeout(VideoAndVoiceApplyDialog.this);
        }
      }
    }.start();
  }

  public final void cancelCountDown() {
    if (countDownTimer != null) {
      countDownTimer.cancel();
      countDownTimer = null;
    }
  }

  public final void updateCancelButtonText() {
    // Integer division truncates, so 29500 ms shows as 29 s. Under 1000 ms, the label drops the
    // seconds suffix. The formatted text is lowercased, which also lowercases the "s" unit.
    int remainingSeconds = (int) (remainingMillis / 1000);
    if (remainingSeconds > 0) {
      cancelTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
      cancelTextView.getPaint().setAntiAlias(true);
      cancelTextView.setText(CountFormatter.formatLocalized("%s(%ds)", getContext().getString(R.string.app_common_cancel), remainingSeconds).toLowerCase());
      cancelButton.setText(CountFormatter.formatLocalized("%s(%ds)", getContext().getString(R.string.app_common_cancel), remainingSeconds).toLowerCase());
    } else {
      cancelTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
      cancelTextView.getPaint().setAntiAlias(true);
      cancelTextView.setText(getContext().getString(R.string.app_common_cancel));
      cancelButton.setText(getContext().getString(R.string.app_common_cancel));
    }
  }

  @Override
  public void onStart() {
    super.onStart();
    loadRingtone();
    // Pattern of alternating wait and vibrate durations in milliseconds. With a repeat index of 1,
    // it loops from the first vibration instead of from the initial 0 ms wait.
    VibratorHelper.vibrate(new long[]{0, 1000, 1000, 2000, 2000, 1000}, 1);
    // Registration here is paired with the unregister in onStop, so cache events reach the dialog
    // only while it is started.
    UserRepository.getInstance().getEventBus().register(this);
  }



  @Override
  public void onStop() {
    super.onStop();
    cancelCountDown();
    // The handle is reset to 0 after stopping, so a later onStop with no new ringtone does not
    // stop the sound a second time.
    if (ringtoneId != 0) {
      ServiceLocator.get(AccountService.class).stop(ringtoneId);
      ringtoneId = 0;
    }
    VibratorHelper.cancel();
    UserRepository.getInstance().getEventBus().unregister(this);
  }


  /**
   * Picks the extend info whose user id matches the caller, rebinds the caller's info and stops at
   * the first match. Events before the views or the order exist are ignored.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onUserExtendInfoMemoryCacheChanged(ExtendInfoListEvent2 event) {
    if (!isViewCreated) {
      return;
    }
    if (callOrderEvent == null) {
      return;
    }
    for (TUserExtendInfo userExtendInfo : event.getList()) {
      if (userExtendInfo.getUserId() == callOrderEvent.getUser().getUserId()) {
        this.userExtendInfo = userExtendInfo;
        bindUserInfo();
        return;
      }
    }
  }
  /**
   * Same matching as the extend-info handler, but it replaces the cached caller user before
   * rebinding. Rebinding may issue the price request again.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onUserInfoMemoryCacheChanged(UserListEvent2 event) {
    if (!isViewCreated) {
      return;
    }
    if (callOrderEvent == null) {
      return;
    }
    for (TUser user : event.getList()) {
      if (user.getUserId() == callOrderEvent.getUser().getUserId()) {
        this.user = user;
        bindUserInfo();
        return;
      }
    }
  }

  /**
   * Callbacks raised by the cancel controls, the confirm controls and countdown expiry. Each
   * receives this dialog so the caller can dismiss it or read its call order.
   */
  public interface CallApplyListener {

    void onCancel(VideoAndVoiceApplyDialog dialog);

    void onConfirm(VideoAndVoiceApplyDialog dialog);

    void onTimeout(VideoAndVoiceApplyDialog dialog);
  }
}
