/*
 * Lets the signed-in user view and change per-message prices for letters, voice and video, flip
 * two server-side switches, and open the greeting and WeChat settings screens. initView binds the
 * views, builds three option pickers whose lists load asynchronously, and then requests the
 * current prices. onResume refreshes the WeChat status each time the screen comes back. A picker
 * selection is mapped back to its server entry and, when that entry is flagged, sent as the new
 * price; the matching label is then rewritten from the chosen value rather than fetched again.
 * Every request observes on the main thread, is disposed with the activity lifecycle and sends its
 * errors to the shared ErrorConsumer.
 */
package com.evdarex.sliao.ui.mine;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;

import functions.ActionUtil;
import response.ApiResponse;
import app.beans.RankList2;
import errors.ErrorConsumer;
import neg0.CountFormatter;
import model.PickerItem;
import pickerbuilder.OptionsPickerBuilder;
import pickerview.OptionsPickerView;
import app.peltelor.repository.AppConfigLoader;
import app.peltelor.repository.SelfRepository;
import app.peltelor.repository.UserListBuilder;
import app.config.ActivityNavigator;
import schedulers.SchedulerProvider;
import com.uber.autodispose.AutoDispose;
import locator.ServiceLocator;
import app.third.ThirdPartyManager;
import app.display.ClipboardUtils;
import app.display.SpanTextBuilder;

import com.lsx.siyu.R;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.http.modules.business.peltelor.hall.common.beans.ConfigBean;
import com.evdarex.datacenter.http.modules.business.peltelor.user.wechat.beans.InfoBean;
import com.evdarex.sliao.ui.mine.widget.WechatCertifyDialog;
import com.evdarex.sliao.ui.widget.CustomActionBar;
import com.evdarex.sliao.ui.widget.IosLikeToggleButton;
import com.evdarex.uikit.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class RechargeSettingActivity extends BaseActivity {

    public CustomActionBar actionBar;
    public IosLikeToggleButton matchToggle;
    public IosLikeToggleButton resetToggle;
    public LinearLayout detailSettingLayout;
    public LinearLayout greetLayout;
    public LinearLayout wechatPriceLayout;
    public TextView wechatPriceText;
    public View wechatPriceLine;
    public LinearLayout letterPriceLayout;
    public TextView letterPriceText;
    public LinearLayout voicePriceLayout;
    public TextView voicePriceText;
    public LinearLayout videoPriceLayout;
    public TextView videoPriceText;
    public TextView tipText;

    /**
     * Each picker stays null until its init method builds it; the show methods build it lazily if
     * it is still null when its row is tapped.
     */
    public OptionsPickerView<PickerItem> letterPicker = null;
    public OptionsPickerView<PickerItem> voicePicker = null;
    public OptionsPickerView<PickerItem> videoPicker = null;
    /**
     * These are the raw option lists, locked entries included, kept so that picker indices can be
     * mapped back to entries. Each stays null until its request succeeds, and the item-click
     * handlers return early while it is null.
     */
    public RankList2 letterOptions;
    public RankList2 voiceOptions;
    public RankList2 videoOptions;
    /**
     * Holds the WeChat status from the latest loadWechatInfo response. It is null until the first
     * response arrives, and onWechatPriceClick refuses to proceed while it is.
     */
    public InfoBean info;

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_recharge_setting;
    }

    @Override
    public int getImmersionViewId() {
        return R.id.vw_status;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        actionBar = findViewById(R.id.actionbar);
        matchToggle = findViewById(R.id.toggle_btn_match);
        resetToggle = findViewById(R.id.toggle_btn_reseting);
        detailSettingLayout = findViewById(R.id.ll_detail_setting);
        greetLayout = findViewById(R.id.ll_greet);
        wechatPriceLayout = findViewById(R.id.ll_wechat_price);
        wechatPriceText = findViewById(R.id.tv_wechat_price);
        wechatPriceLine = findViewById(R.id.vw_wechat_price_line);
        letterPriceLayout = findViewById(R.id.ll_letter_price);
        letterPriceText = findViewById(R.id.tv_letter_price);
        voicePriceLayout = findViewById(R.id.ll_voice_price);
        voicePriceText = findViewById(R.id.tv_voice_price);
        videoPriceLayout = findViewById(R.id.ll_video_price);
        videoPriceText = findViewById(R.id.tv_video_price);
        tipText = findViewById(R.id.tv_tip);

        actionBar.setStyle(getString(R.string.app_activity_recharge_setting));
        actionBar.setStyleColor(getResources().getColor(R.color.app_color_white));
        // The click handlers are static and receive the activity explicitly, so they read its
        // state only through that parameter.
        greetLayout.setOnClickListener(v -> onSettingClick(this, v));
        ConfigBean config = UserListBuilder.initInstance().getHallConfig();
        // The WeChat price row and its separator appear only when the hall config has its WeChat
        // switch on; the row's listener is attached either way.
        wechatPriceLayout.setVisibility((config.isWechatSwitch() ? View.VISIBLE : View.GONE));
        wechatPriceLine.setVisibility((config.isWechatSwitch() ? View.VISIBLE : View.GONE));
        wechatPriceLayout.setOnClickListener(v -> onWechatPriceClick(this, v));
        letterPriceLayout.setOnClickListener(v -> {
            showLetterPicker(v);
        });

        voicePriceLayout.setOnClickListener(v -> {
            showVoicePicker(v);
        });

        videoPriceLayout.setOnClickListener(v -> {
            showVideoPicker(v);
        });

        matchToggle.setOnToggleChanged(on -> {
            updateMatchSwitch(on);
        });
        resetToggle.setOnToggleChanged(on -> {
            updateResetSwitch(on);
        });
        // Building the pickers here starts all three option requests as the screen opens, so the
        // lists are usually filled before the user taps a row.
        initLetterPicker();
        initVideoPicker();
        initVoicePicker();

        TUser selfUser = SelfRepository.getInstance().getSelfUser();
        // A transparent highlight keeps the clickable WeChat span from flashing a coloured
        // background when it is tapped.
        tipText.setHighlightColor(getResources().getColor(android.R.color.transparent));
        // The detail section and the tip appear only when a self user exists, has gender value 0
        // and is a real person. A null user, or any other combination, hides both.
        if (null != selfUser && selfUser.getGender() == 0 && selfUser.getIsRealPerson()){
            detailSettingLayout.setVisibility(View.VISIBLE);

            // The tip is shown only when both the tips text and the WeChat number are non-empty.
            // It is built as tips, a space and then the number, with a click span that calls
            // onCopyWechatClick.
            if (TextUtils.isEmpty(AppConfigLoader.getInstance().getServerConfig().getData().getWechatTips() )
                    || TextUtils.isEmpty(AppConfigLoader.getInstance().getServerConfig().getData().getWechatNumber())){
                tipText.setVisibility(View.GONE);
            }else {
                SpanTextBuilder.with(tipText)
                        .append(AppConfigLoader.getInstance().getServerConfig().getData().getWechatTips() + " ")
                        .append(AppConfigLoader.getInstance().getServerConfig().getData().getWechatNumber())
                        .setClickSpan(Color.parseColor("#6CB0FA"), false, v -> onCopyWechatClick(v)).create();
                tipText.setVisibility(View.VISIBLE);
            }
        }else {
            detailSettingLayout.setVisibility(View.GONE);
            tipText.setVisibility(View.GONE);
        }
        // Prices are requested only here, not on resume. Later changes made on this screen update
        // the labels locally in the show*Price methods.
        loadGeneralPrices();
    }

    public final void loadGeneralPrices(){
        UserListBuilder.initInstance()
                .getImSettingInfo()
                .observeOn(SchedulerProvider.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(this::bindGeneralPrices, ServiceLocator.get(ErrorConsumer.class)::accept);
    }

    /**
     * Each label shows the "null" placeholder string when its price is 0, and otherwise formats
     * the price into a string resource. The letter label uses the price format; voice and video
     * both use the voice format.
     */
    private void bindGeneralPrices(com.evdarex.datacenter.http.modules.business.peltelor.im.setting.beans.InfoBean info) throws Exception{
        letterPriceText.setText(info.getGeneral().getPrice() == 0
                ? getString(R.string.app_activity_recharge_setting_show_input_price_null)
                : CountFormatter.formatLocalized(getString(R.string.app_activity_recharge_setting_show_input_price), info.getGeneral().getPrice()));
        voicePriceText.setText(info.getVoice().getPrice() == 0
                ? getString(R.string.app_activity_recharge_setting_show_input_price_null)
                : CountFormatter.formatLocalized(getString(R.string.app_activity_recharge_setting_show_input_voice), info.getVoice().getPrice()));
        videoPriceText.setText(info.getVideo().getPrice() == 0
                ? getString(R.string.app_activity_recharge_setting_show_input_price_null)
                : CountFormatter.formatLocalized(getString(R.string.app_activity_recharge_setting_show_input_voice), info.getVideo().getPrice()));
        if (info.getIsOpenMatch()){
            matchToggle.setOn();
        }else {
            matchToggle.setOff();
        }
        // Boolean.TRUE.equals treats a null price-resetting value as off, so the toggle is never
        // left undetermined.
        if (Boolean.TRUE.equals(info.getPriceresetting())){
            resetToggle.setOn();
        }else {
            resetToggle.setOff();
        }
    }

    public final void loadWechatInfo(){
        UserListBuilder.initInstance()
                .getWechatInfo()
                .observeOn(SchedulerProvider.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(this::bindWechatInfo, ServiceLocator.get(ErrorConsumer.class)::accept);
    }

    /**
     * A pending audit takes precedence over an existing WeChat value. Only when both are null is
     * the "not set" text shown.
     */
    private void bindWechatInfo(InfoBean info) throws Exception{
        this.info = info;
        if (null != info.getAuditWechat()){
            wechatPriceText.setText(R.string.app_common_auditing);
        }else if (null != info.getWechat()){
            wechatPriceText.setText(R.string.app_activity_recharge_setting_wechat_set);
        }else {
            wechatPriceText.setText(R.string.app_activity_recharge_setting_wechat_not_set);
        }
    }

    /**
     * Does nothing once the picker exists. It shows five visible rows with the first preselected.
     * The options request is disposed only at ON_DESTROY, so a list that arrives while the
     * activity is paused still fills the picker.
     */
    public final void initLetterPicker(){
        if (null == letterPicker) {
            letterPicker = new OptionsPickerBuilder(this, ((options1, options2, options3, v) -> {
                onLetterItemClick(options1, options2, options3, v);
            })).setItemVisibleCount(5)
                    .setSelectOptions(0)
                    .build();
            UserListBuilder.initInstance()
                    .getLetterPriceOptions()
                    .observeOn(SchedulerProvider.mainThread())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(this::applyLetterOptions, ServiceLocator.get(ErrorConsumer.class)::accept);
        }
    }

    private void onLetterItemClick(int options1, int options2, int options3, View v){
        if (null == letterOptions){
            return;
        }
        // options1 is an index into the filtered picker list, so it is mapped back to the
        // matching unlocked entry of the unfiltered list.
        RankList2.RankEntry item = unlockedEntryAt(letterOptions, options1);
        // Only flagged entries are sent, with their score as the price. For unflagged ones, the
        // message depends on the visible value, and a null visible value counts as false.
        if (item.isFlagged()){
            loadLetterPrice(item.getScore());
        }else {
            if (Boolean.TRUE.equals(item.getVisible())){
                ServiceLocator.get(ErrorConsumer.class).showMessage(R.string.app_activity_recharge_setting_show_input_out_ratting);
            }else{
                ServiceLocator.get(ErrorConsumer.class).showMessage(R.string.app_activity_recharge_setting_show_input_out);
            }
        }
    }

    /**
     * Walks the entries, skipping locked ones and counting down the index until it reaches zero.
     * For example, with entries [A unlocked, B locked, C unlocked] and index 1, A lowers the index
     * to 0, B is skipped and C is returned. It returns null when the index is negative or not
     * below the number of unlocked entries. The locked test must match the one in the
     * apply*Options methods, or indices will land on the wrong entry.
     */
    private static RankList2.RankEntry unlockedEntryAt(RankList2 options, int index){
        for (RankList2.RankEntry e : options.getEntries()){
            if (Boolean.TRUE.equals(e.getLocked())){
                continue;
            }
            if (index-- == 0){
                return e;
            }
        }
        return null;
    }

    /**
     * Builds the picker rows from unlocked entries only, copying the flagged state, title and
     * score. letterOptions is assigned only after the data is set, so a click before this point
     * returns early instead of mapping against an empty picker.
     */
    private void applyLetterOptions(RankList2 options) throws Exception{
        List<PickerItem> items = new ArrayList<>(options.getEntries().size());
        for (RankList2.RankEntry e : options.getEntries()){
            if (Boolean.TRUE.equals(e.getLocked())){
                continue;
            }
            PickerItem item = new PickerItem();
            item.setFlagged(e.isFlagged());
            item.setTitle(e.getTitle());
            item.setScore(e.getScore());
            items.add(item);
        }
        letterPicker.setPickerData(items);
        this.letterOptions = options;
    }

    /**
     * Builds the video picker the same way as initLetterPicker, fetching its own option list.
     */
    public final void initVideoPicker(){
        if (null == videoPicker) {
            videoPicker = new OptionsPickerBuilder(this, ((options1, options2, options3, v) -> {
                onVideoItemClick(options1, options2, options3, v);
            })).setItemVisibleCount(5)
                    .setSelectOptions(0)
                    .build();
            UserListBuilder.initInstance()
                    .getVideoPriceOptions()
                    .observeOn(SchedulerProvider.mainThread())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(this::applyVideoOptions, ServiceLocator.get(ErrorConsumer.class)::accept);
        }
    }

    private void onVideoItemClick(int options1, int options2, int options3, View v){
        if (null == videoOptions){
            return;
        }
        // Uses the same filtered-index mapping as the letter picker.
        RankList2.RankEntry item = unlockedEntryAt(videoOptions, options1);
        if (item.isFlagged()){
            loadVideoPrice(item.getScore());
        }else {
            if (Boolean.TRUE.equals(item.getVisible())){
                ServiceLocator.get(ErrorConsumer.class).showMessage(R.string.app_activity_recharge_setting_show_input_out_ratting);
            }else {
                ServiceLocator.get(ErrorConsumer.class).showMessage(R.string.app_activity_recharge_setting_show_input_out);
            }
        }
    }

    /**
     * Skips locked entries exactly as applyLetterOptions does, so picker indices stay aligned with
     * unlockedEntryAt.
     */
    private void applyVideoOptions(RankList2 options) throws Exception{
        List<PickerItem> items = new ArrayList<>(options.getEntries().size());
        for (RankList2.RankEntry e : options.getEntries()){
            if (Boolean.TRUE.equals(e.getLocked())){
                continue;
            }
            PickerItem item = new PickerItem();
            item.setFlagged(e.isFlagged());
            item.setTitle(e.getTitle());
            item.setScore(e.getScore());
            items.add(item);
        }
        videoPicker.setPickerData(items);
        this.videoOptions = options;
    }

    /**
     * Builds the voice picker the same way as initLetterPicker, fetching its own option list.
     */
    public final void initVoicePicker(){
        if (null == voicePicker) {
            voicePicker = new OptionsPickerBuilder(this, ((options1, options2, options3, v) -> {
                onVoiceItemClick(options1, options2, options3, v);
            })).setItemVisibleCount(5)
                    .setSelectOptions(0)
                    .build();
            UserListBuilder.initInstance()
                    .getVoicePriceOptions()
                    .observeOn(SchedulerProvider.mainThread())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(this::applyVoiceOptions, ServiceLocator.get(ErrorConsumer.class)::accept);
        }
    }

    private void onVoiceItemClick(int options1, int options2, int options3, View v){
        if (null == voiceOptions){
            return;
        }
        // Uses the same filtered-index mapping as the letter picker.
        RankList2.RankEntry item = unlockedEntryAt(voiceOptions, options1);
        if (item.isFlagged()){
            loadVoicePrice(item.getScore());
        }else {
            if (Boolean.TRUE.equals(item.getVisible())){
                ServiceLocator.get(ErrorConsumer.class).showMessage(R.string.app_activity_recharge_setting_show_input_out_ratting);
            }else {
                ServiceLocator.get(ErrorConsumer.class).showMessage(R.string.app_activity_recharge_setting_show_input_out);
            }
        }
    }

    /**
     * Skips locked entries exactly as applyLetterOptions does, so picker indices stay aligned with
     * unlockedEntryAt.
     */
    private void applyVoiceOptions(RankList2 options) throws Exception{
        List<PickerItem> items = new ArrayList<>(options.getEntries().size());
        for (RankList2.RankEntry e : options.getEntries()){
            if (Boolean.TRUE.equals(e.getLocked())){
                continue;
            }
            PickerItem item = new PickerItem();
            item.setFlagged(e.isFlagged());
            item.setTitle(e.getTitle());
            item.setScore(e.getScore());
            items.add(item);
        }
        voicePicker.setPickerData(items);
        this.voiceOptions = options;
    }

    /**
     * The label changes only after the request succeeds, using the price passed in. On an error
     * the ErrorConsumer handles it and the old label stays.
     */
    public final void loadLetterPrice(long price){
        UserListBuilder.initInstance()
                .setLetterPrice(price)
                .observeOn(SchedulerProvider.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(response -> this.showLetterPrice(price, response), ServiceLocator.get(ErrorConsumer.class)::accept);
    }

    /**
     * The response body is not read. A price of 0 shows the same placeholder as bindGeneralPrices.
     */
    private void showLetterPrice(long price, ApiResponse o) throws Exception{
        letterPriceText.setText(price == 0 ? getString(R.string.app_activity_recharge_setting_show_input_price_null)
                : CountFormatter.formatLocalized(getString(R.string.app_activity_recharge_setting_show_input_price), price));
    }

    /**
     * Follows the same pattern as loadLetterPrice, for the voice price.
     */
    public final void loadVoicePrice(long price){
        UserListBuilder.initInstance()
                .setVoicePrice(price)
                .observeOn(SchedulerProvider.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(response -> this.showVoicePrice(price, response), ServiceLocator.get(ErrorConsumer.class)::accept);
    }

    private void showVoicePrice(long price, ApiResponse o) throws Exception{
        voicePriceText.setText(price == 0 ? getString(R.string.app_activity_recharge_setting_show_input_price_null)
                : CountFormatter.formatLocalized(getString(R.string.app_activity_recharge_setting_show_input_voice), price));
    }

    /**
     * Follows the same pattern as loadLetterPrice, for the video price.
     */
    public final void loadVideoPrice(long price){
        UserListBuilder.initInstance()
                .setVideoPrice(price)
                .observeOn(SchedulerProvider.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(response -> this.showVideoPrice(price, response), ServiceLocator.get(ErrorConsumer.class)::accept);
    }

    private void showVideoPrice(long price, ApiResponse o) throws Exception{
        videoPriceText.setText(price == 0 ? getString(R.string.app_activity_recharge_setting_show_input_price_null)
                : CountFormatter.formatLocalized(getString(R.string.app_activity_recharge_setting_show_input_voice), price));
    }

    /**
     * Builds the picker if it is still null. Its rows may be empty until the options request has
     * returned.
     */
    public void showLetterPicker(View v){
        if (null == letterPicker) {
            initLetterPicker();
        }
        letterPicker.show();
    }

    public void showVoicePicker(View v){
        if (null == voicePicker){
            initVoicePicker();
        }
        voicePicker.show();
    }

    public void showVideoPicker(View v){
        if (null == videoPicker){
            initVideoPicker();
        }
        videoPicker.show();
    }

    /**
     * Sends the new toggle state as soon as the user flips it. ActionUtil.mainThread() is the
     * success consumer, so nothing on screen changes after the request.
     */
    private void updateMatchSwitch(boolean on){
        UserListBuilder.initInstance()
                .updateMatch(on)
                .observeOn(SchedulerProvider.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(ActionUtil.mainThread(), ServiceLocator.get(ErrorConsumer.class)::accept);
    }

    /**
     * Works like updateMatchSwitch, for the price-resetting switch.
     */
    private void updateResetSwitch(boolean on){
        UserListBuilder.initInstance()
                .updatePriceResetting(on)
                .observeOn(SchedulerProvider.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(ActionUtil.mainThread(), ServiceLocator.get(ErrorConsumer.class)::accept);
    }

    /**
     * Both the real-person and confirm callbacks dismiss the dialog and open WeChat certification.
     * The real-name callback only dismisses it.
     */
    public final void showWechatCertifyDialog(){
        WechatCertifyDialog dialog = new WechatCertifyDialog(this);
        dialog.setListener(new WechatCertifyDialog.CertifyListener() {
            @Override
            public void onRealPerson(WechatCertifyDialog dialog) {
                dialog.dismiss();
                ActivityNavigator.getInstance().openWechatCertify(RechargeSettingActivity.this);
            }

            @Override
            public void onRealName(WechatCertifyDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onConfirm(WechatCertifyDialog dialog) {
                dialog.dismiss();
                ActivityNavigator.getInstance().openWechatCertify(RechargeSettingActivity.this);
            }
        });
        dialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadWechatInfo();
    }

    public static void onSettingClick(RechargeSettingActivity activity, View v) {
        ActivityNavigator.getInstance().openGreetSetting(activity);
    }

    public static void onWechatPriceClick(RechargeSettingActivity activity, View v) {
        // Shows a busy message until the WeChat info has loaded.
        if (activity.info == null){
            ServiceLocator.get(ErrorConsumer.class).showMessage(R.string.app_common_busy);
            return;
        }

        TUser mine = SelfRepository.getInstance().getSelfUser();
        // Without a self user the tap is ignored silently.
        if (null == mine) return;

        // The WeChat setting screen needs the user to be both certified and a real person;
        // otherwise the certification dialog is shown.
        if (mine.getIsCertified() && mine.getIsRealPerson()){
            ActivityNavigator.getInstance().openWechatSetting(activity);
        }else {
            activity.showWechatCertifyDialog();
        }
    }

    public static void onCopyWechatClick(View v) {
        // 复制微信号并打开微信
        ClipboardUtils.copyText(AppConfigLoader.getInstance().getServerConfig().getData().getWechatNumber());
        ServiceLocator.get(ErrorConsumer.class).showMessage(R.string.app_common_copy_wechat_success);
        ThirdPartyManager.getInstance().openWxApp();
    }
}
