/*
 * Shows the signed-in user's profile and lets them edit it field by field. Each resume normally
 * runs loadUserInfo, which zips the self user, their extended info and their video record into one
 * result and hands it to bindUserInfo to fill every row. Edits go out through repository updates,
 * choice dialogs or other screens, and most of them set userEdited, which is returned under
 * "userEdit" when the user leaves. Task hints pushed over the list builder's event bus decide
 * whether leaving finishes at once or first shows a task dialog. A lazily built MediaPlayer plays
 * the voice clip, and a CountDownTimer drives its seek bar and remaining-time label.
 */
package com.evdarex.sliao.ui.mine;

import common.DateUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;

import app.display.GlideHelper;
import app.display.DensityUtils;
import app.display.ThrottleClickHelper;
import app.display.ThrottleClickListener;

import com.blankj.utilcode.util.Utils;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.github.florent37.shapeofview.shapes.CircleView;
import com.lsx.siyu.R;
import com.luck.picture.lib.entity.LocalMedia;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.db.entity.TUserExtendInfo;
import com.evdarex.datacenter.http.modules.base.user.voice.beans.InfoBean;
import com.evdarex.datacenter.http.modules.business.peltelor.base.common.beans.ConfigBean;
import com.evdarex.datacenter.http.modules.business.peltelor.user.video.beans.MyBean;
import com.evdarex.sliao.ui.user.util.FlowLayoutManager;
import com.evdarex.sliao.ui.widget.ChildClickableLinearLayout;
import com.evdarex.sliao.ui.widget.CommonWhiteDialog;
import com.evdarex.sliao.ui.widget.CustomActionBar;
import com.evdarex.sliao.ui.widget.GenderPopupWindow;
import com.evdarex.sliao.util.MediaPathUtil;
import com.evdarex.sliao.util.TimeFormatter;
import com.evdarex.uikit.activity.BaseActivity;

import app.dialog.RadioListDialog;
import app.dialog.ConfirmCancelDialog;
import app.wechat.SpacingDecoration;
import app.home.CityOption;
import app.config.ActivityNavigator;
import app.picker.MediaLoaderFactory;
import pickerbuilder.OptionsPickerBuilder;
import pickerbuilder.TimePickerBuilder;
import pickerview.OptionPicker;
import pickerview.TimePickerView;
import app.upload.UploadItem;
import app.banner.Badge;
import app.event.ListResultF;
import app.beans.LabelPair;
import app.beans.DictBundle;
import app.common.util.DictHelper;
import app.device.PermissionRequester;
import app.peltelor.repository.AppConfigLoader;
import app.peltelor.repository.UserListBuilder;
import app.peltelor.repository.SelfRepository;
import app.peltelor.repository.UserRepository;
import app.peltelor.repository.ShopDataRepository;

import functions.ActionUtil;
import io.reactivex.Single;
import schedulers.SchedulerProvider;
import response.ApiResponse;
import neg0.AppUtils;
import locator.ServiceLocator;
import feedback.LoadingController;
import errors.ErrorConsumer;
import chooser.StatusBarHelper;
import dialog.DialogHelper;
import com.uber.autodispose.AutoDispose;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EditInformationActivity extends BaseActivity
        implements ThrottleClickListener, RadioListDialog.OnSelectListener, ConfirmCancelDialog.ConfirmCancelListener {
    /**
     * Set by most edit paths and returned to the caller as the "userEdit" extra by
     * saveResultAndExit and onBackPressed; it is never reset to false once set.
     */
    public boolean userEdited = false;
    public TextView videoTipText;
    public TextView voiceIdentifyText;
    public ImageView portraitView;
    public TextView nicknameText;
    public TextView genderText;
    public TextView birthdayText;
    public TextView monologueText;
    public LinearLayout nicknameLayout;
    public LinearLayout birthdayLayout;
    public LinearLayout monologueLayout;
    public ConstraintLayout personalityVideoLayout;
    public SeekBar progressSeekBar;
    public ConstraintLayout voiceIdentifyLayout;
    public ImageView playButton;
    public ImageView resetRecordButton;
    public TUser currentUser;
    public View voiceGroup;
    public View voiceEmptyGroup;
    public TextView occupationText;
    public TextView regionText;
    public TextView hometownText;
    public CustomActionBar actionBar;
    public LinearLayout hometownLayout;
    public LinearLayout occupationLayout;
    public LinearLayout heightLayout;
    public TextView heightText;
    public LinearLayout weightLayout;
    public ImageView videoCoverImage;
    public TextView weightText;
    public LinearLayout bodyLayout;
    public TextView bodyText;
    public LinearLayout charmPartLayout;
    public TextView charmPartText;
    public LinearLayout yearIncomeLayout;
    public TextView yearIncomeText;
    public LinearLayout educationLayout;
    public TextView educationText;
    public LinearLayout emotionStateLayout;
    public TextView emotionStateText;
    public LinearLayout heartBeatTypeLayout;
    public RecyclerView personalitySignList;
    public TextView personalitySignEmptyText;
    public ChildClickableLinearLayout personalitySignLayout;
    public TextView heartBeatTypeText;
    public LinearLayout liveSituationLayout;
    public TextView liveSituationText;
    public LinearLayout trialMarriageLayout;
    public TextView trialMarriageText;
    public LinearLayout acceptAppointmentLayout;
    public TextView acceptAppointmentText;
    public LinearLayout haveResidenceLayout;
    public TextView haveResidenceText;
    public LinearLayout haveCarLayout;
    public TextView haveCarText;
    public LinearLayout haveDrinkLayout;
    public TextView haveDrinkText;
    public LinearLayout haveSmokingLayout;
    public TextView haveSmokingText;
    /**
     * One-shot flag read by onResume: when true the next resume skips its profile reload and
     * clears the flag, so exactly one reload is suppressed per set.
     */
    public boolean skipResume = false;
    public CommonWhiteDialog realPersonDialog;
    public TextView myBodyText;
    /**
     * Renders the personality tags as pills; bindUserInfo replaces its whole list each time, with
     * an empty list when the user has no tags.
     */
    public BaseQuickAdapter<LabelPair, BaseViewHolder> tagAdapter;
    /**
     * First user entry from the latest voice-info response; null until loadVoiceInfo first
     * succeeds, which is why the play and voice-identify taps check it before use.
     */
    public InfoBean.UserBean voiceUser;
    /**
     * Drives the seek bar during playback; at most one runs at a time because startProgressTimer
     * cancels the previous timer before creating a new one.
     */
    public CountDownTimer progressTimer;
    public MediaPlayer mediaPlayer;
    /**
     * True only after the player's prepared callback has fired, so start and pause are called only
     * on a prepared player.
     */
    public boolean playerPrepared;
    /**
     * The user's requested play state, which can run ahead of preparation: it may be true while
     * the player is still preparing, and the prepared callback starts playback only if it is still
     * true by then.
     */
    public boolean isPlaying;
    public TextView voiceTaskView;
    public TextView monologueTaskView;
    public TextView baseTaskView;
    public TextView moreInfoTaskView;
    public TextView avatarTaskView;
    public TextView personalityTaskView;
    public TextView videoTaskView;
    /**
     * Built on the first hometown tap and kept, so later taps reopen the same picker with its last
     * wheel positions instead of rebuilding the city lists.
     */
    public OptionPicker<CityOption> hometownPicker;
    public CircleView videoCoverView;
    /**
     * Video record from the last profile load; bindUserInfo stores it only for users with gender
     * 0, so it stays null for everyone else and the video tap returns early.
     */
    public MyBean videoBean;
    /**
     * Province and city texts from the latest hometown choice; onHometownSelected fills them
     * before it builds the string it uploads.
     */
    public String selectedProvince;
    public String selectedCity;

    @Override
    public int getLayoutResId() {
        return R.layout.app_activity_edit_information;
    }

    @Override
    public int getStatusViewId() {
        return R.id.vw_status;
    }

    @Override
    public void onCreate2(Bundle savedInstanceState) {
        // Runs the base activity's setup first, then asks the media loader factory to release
        // whatever it holds for this activity.
        super.onCreate2(savedInstanceState);
        ServiceLocator.get(MediaLoaderFactory.class).releaseForActivity(this);
    }

    @Override
    public void onActivityDestroy() {
        // Cleanup mirrors what the screen acquired: the player is released and cleared, any
        // running progress timer is cancelled, and the bus registration made at the end of
        // initView is removed so no task event reaches a destroyed screen.
        super.onActivityDestroy();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        stopProgressTimer();
        UserListBuilder.initInstance().getBus().unregister(this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        actionBar = findViewById(R.id.actionbar);

        portraitView = findViewById(R.id.iv_portrait);
        nicknameText = findViewById(R.id.tv_nickname);
        genderText = findViewById(R.id.tv_gender);
        birthdayText = findViewById(R.id.tv_birthday);
        monologueText = findViewById(R.id.tv_inner_monologue);
        nicknameLayout = findViewById(R.id.ll_nickname);
        birthdayLayout = findViewById(R.id.ll_birthday);
        monologueLayout = findViewById(R.id.ll_inner_monologue);
        personalityVideoLayout = findViewById(R.id.cl_personality_video);
        videoTipText = findViewById(R.id.tv_video_tip);
        videoCoverView = findViewById(R.id.ccv_video_cover);
        videoCoverImage = findViewById(R.id.iv_video_cover);
        voiceIdentifyLayout = findViewById(R.id.cl_voice_identify);
        progressSeekBar = findViewById(R.id.sb_progress);
        voiceIdentifyText = findViewById(R.id.tv_voice_identify);
        playButton = findViewById(R.id.iv_ed_play);
        resetRecordButton = findViewById(R.id.iv_reset_record);
        voiceGroup = findViewById(R.id.gp_voice);
        voiceEmptyGroup = findViewById(R.id.gp_voice_empty);
        hometownLayout = findViewById(R.id.ll_hometown);
        hometownText = findViewById(R.id.tv_hometown);
        regionText = findViewById(R.id.tv_region);
        occupationLayout = findViewById(R.id.ll_occupation);
        occupationText = findViewById(R.id.tv_occupation);
        heightLayout = findViewById(R.id.ll_height);
        heightText = findViewById(R.id.tv_height);
        weightLayout = findViewById(R.id.ll_weight);
        weightText = findViewById(R.id.tv_weight);
        bodyLayout = findViewById(R.id.ll_body);
        bodyText = findViewById(R.id.tv_body);
        myBodyText = findViewById(R.id.tv_my_body);
        charmPartLayout = findViewById(R.id.ll_charm_part);
        charmPartText = findViewById(R.id.tv_charm_part);
        yearIncomeLayout = findViewById(R.id.ll_year_income);
        yearIncomeText = findViewById(R.id.tv_year_income);
        educationLayout = findViewById(R.id.ll_education);
        educationText = findViewById(R.id.tv_education);
        emotionStateLayout = findViewById(R.id.ll_emotion_state);
        emotionStateText = findViewById(R.id.tv_emotion_state);
        heartBeatTypeLayout = findViewById(R.id.ll_heart_beat_type);
        heartBeatTypeText = findViewById(R.id.tv_heart_beat_type);
        personalitySignLayout = findViewById(R.id.ll_personality_sign);
        personalitySignList = findViewById(R.id.rv_personality_sign);
        personalitySignEmptyText = findViewById(R.id.tv_personality_sign);
        liveSituationLayout = findViewById(R.id.ll_live_situation);
        liveSituationText = findViewById(R.id.tv_live_situation);
        trialMarriageLayout = findViewById(R.id.ll_trial_marriage);
        trialMarriageText = findViewById(R.id.tv_trial_marriage);
        acceptAppointmentLayout = findViewById(R.id.ll_accept_appointment);
        acceptAppointmentText = findViewById(R.id.tv_accept_appointment);
        haveResidenceLayout = findViewById(R.id.ll_have_residence);
        haveResidenceText = findViewById(R.id.tv_have_residence);
        haveCarLayout = findViewById(R.id.ll_have_car);
        haveCarText = findViewById(R.id.tv_have_car);
        haveDrinkLayout = findViewById(R.id.ll_have_drink);
        haveDrinkText = findViewById(R.id.tv_have_drink);
        haveSmokingLayout = findViewById(R.id.ll_have_smoking);
        haveSmokingText = findViewById(R.id.tv_have_smoking);
        voiceTaskView = findViewById(R.id.tv_voice_task);
        videoTaskView = findViewById(R.id.tv_video_task);
        monologueTaskView = findViewById(R.id.tv_monologue_task);
        baseTaskView = findViewById(R.id.tv_base_task);
        moreInfoTaskView = findViewById(R.id.tv_more_info_task);
        personalityTaskView = findViewById(R.id.tv_user_personality_task);
        avatarTaskView = findViewById(R.id.tv_user_avatar_task);

        // Every editable row routes to this activity's onClick, which passes the view through the
        // throttle helper before onThrottleClick picks the action by view id.
        portraitView.setOnClickListener(this);
        nicknameLayout.setOnClickListener(this);
        findViewById(R.id.ll_gender).setOnClickListener(this);
        birthdayLayout.setOnClickListener(this);
        monologueLayout.setOnClickListener(this);
        resetRecordButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        hometownLayout.setOnClickListener(this);
        occupationLayout.setOnClickListener(this);
        heightLayout.setOnClickListener(this);
        weightLayout.setOnClickListener(this);
        bodyLayout.setOnClickListener(this);
        charmPartLayout.setOnClickListener(this);
        yearIncomeLayout.setOnClickListener(this);
        educationLayout.setOnClickListener(this);
        emotionStateLayout.setOnClickListener(this);
        heartBeatTypeLayout.setOnClickListener(this);
        personalitySignLayout.setOnClickListener(this);
        liveSituationLayout.setOnClickListener(this);
        trialMarriageLayout.setOnClickListener(this);
        acceptAppointmentLayout.setOnClickListener(this);
        haveResidenceLayout.setOnClickListener(this);
        haveCarLayout.setOnClickListener(this);
        haveDrinkLayout.setOnClickListener(this);
        haveSmokingLayout.setOnClickListener(this);
        personalityVideoLayout.setOnClickListener(this);
        voiceIdentifyLayout.setOnClickListener(this);
        actionBar.setStyle(getString(R.string.app_mine_edit_info_title));
        actionBar.setStyleColor(getResources().getColor(R.color.white));
        // The action-bar back arrow takes the same exit path as the system back key, so both set
        // the result before deciding whether to finish.
        actionBar.setBackClickListener(view -> saveResultAndExit(view));
        personalitySignLayout.setChildClickable(false);
        // Each tag shows its first value as text; when the second value is present it is parsed as
        // a colour string and used for a 1dp outline, a 25dp corner radius and the text colour,
        // otherwise the item layout's own styling is left in place.
        tagAdapter = new BaseQuickAdapter<LabelPair, BaseViewHolder>(R.layout.app_item_user_edit_sign_txt) {
            @Override
            public void convert(BaseViewHolder helper, LabelPair item) {
                TextView textView = helper.getView(R.id.tv_user_sign);
                textView.setText(item.getFirst());
                if (item.getSecond() != null) {
                    GradientDrawable gradientDrawable = new GradientDrawable();
                    gradientDrawable.setStroke(DensityUtils.dpToPx(1.0F), Color.parseColor(item.getSecond()));
                    gradientDrawable.setCornerRadius(DensityUtils.dpToPx(25.0F));
                    textView.setBackground(gradientDrawable);
                    textView.setTextColor(Color.parseColor(item.getSecond()));
                }
            }
        };
        // The flow layout manager wraps pills onto new lines, and the decoration adds 8dp of
        // spacing converted to pixels for this screen's density.
        personalitySignList.setLayoutManager(new FlowLayoutManager());
        personalitySignList.addItemDecoration(new SpacingDecoration(DensityUtils.dpToPx(8.0F)));
        personalitySignList.setAdapter(tagAdapter);
        // Fills the task hints from the list the builder already holds, then registers for later
        // changes; onPelteLorUserInfoTasksChanged receives those updates on the main thread.
        updateTaskVisibility(UserListBuilder.initInstance().getNotificationList());
        UserListBuilder.initInstance().getBus().register(this);
    }

    /**
     * Needs the cached self user only for its id, because the extended-info request is keyed by
     * it; with no cached user nothing is loaded and the rows keep their current text.
     */
    public final void loadUserInfo() {
        TUser tUser = SelfRepository.getInstance().getSelfUser();
        if (tUser == null) {
            return;
        }
        // The three requests run together and zip emits once all three succeed, so a failure in
        // any one reaches the error consumer and no row is refreshed. The subscription is disposed
        // at ON_DESTROY, so it outlives pauses.
        Single.zip(
                SelfRepository.getInstance().fetchSelfUser(),
                UserRepository.getInstance().fetchExtendInfoList(Collections.singletonList(tUser.getUserId())),
                UserListBuilder
                        .initInstance()
                        .loadMyVideoInfo(),
                EditInformationActivity::packUserInfo
        )
                .subscribeOn(SchedulerProvider.io())
                .observeOn(SchedulerProvider.mainThread())
                .as(AutoDispose.autoDisposable(
                        AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(this::applyPackedUserInfo, ServiceLocator.get(ErrorConsumer.class)::accept);
    }

    /**
     * Fetches the voice details for one user id and applies them on the main thread. With no
     * explicit end event, AutoDispose ends the subscription at the lifecycle event matching the
     * current state, for example ON_PAUSE when subscribed while resumed.
     */
    public final void loadVoiceInfo(TUser tUser) {
        ShopDataRepository.getInstance()
                .fetchUserInfos(Collections.singletonList(tUser.getUserId()))
                .subscribeOn(SchedulerProvider.io())
                .observeOn(SchedulerProvider.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(this::applyVoiceInfo, ServiceLocator.get(ErrorConsumer.class)::accept);
    }

    /**
     * Builds the provinces and, for each province, its list of cities in the same order; setPicker
     * links the two wheels, so the city wheel shows items.get(options1) for the chosen province
     * index.
     */
    public final void showHometownPicker() {
        List<List<CityOption>> items = CityOption.buildCityGroups(false);
        List<CityOption> provinceItems = CityOption.buildProvinces(false);
        // The selection listener captures both lists, letting onHometownSelected turn the wheel
        // indexes back into province and city texts.
        hometownPicker =
                new OptionsPickerBuilder(this, (options1, options2, options3, v) -> onHometownSelected(provinceItems, items, options1, options2, options3, v))
                        .setTextSize(20)
                        .setSelectOptions(0, 1)
                        .setCyclic(true)
                        .setOutSideCancelable(false)
                        .setSelectedPosition(0)
                        .build();
        hometownPicker.setPicker(provinceItems, items);

        hometownPicker.show();
    }


    /**
     * Turns wheel indexes into the stored hometown string; options3 is unused because the picker
     * has only two levels. Example: province "Zhejiang" and city "Hangzhou" are saved as
     * "Zhejiang-Hangzhou", while a province whose text contains any of the four municipality
     * strings is saved on its own.
     */
    private void onHometownSelected(List<CityOption> provinceItems, List<List<CityOption>> items, int options1, int options2, int options3, View v) {
        selectedProvince = provinceItems.get(options1).getText();
        selectedCity = items.get(options1).get(options2).getText();
        // Municipalities are stored without a separate city part
        if (selectedProvince.contains(getString(R.string.app_user_home_city_beijing))
                || selectedProvince.contains(getString(R.string.app_user_home_city_shanghai))
                || selectedProvince.contains(getString(R.string.app_user_home_city_chongqing))
                || selectedProvince.contains(getString(R.string.app_user_home_city_tianjin))) {
            updateHometown(selectedProvince);
        } else {
            updateHometown(selectedProvince + "-" + selectedCity);
        }
    }

    /**
     * Zip function for loadUserInfo; the array order here (user, extended-info list, video) must
     * match the casts in applyPackedUserInfo.
     */
    public static Object[] packUserInfo(TUser user, List<TUserExtendInfo> extendInfos, MyBean videoBean) throws Exception {
        return new Object[]{user, extendInfos, videoBean};
    }

    /**
     * Unpacks the zip result and binds only the first extended-info entry, which is the only one
     * expected since the request carried a single user id.
     */
    private void applyPackedUserInfo(Object[] values) throws Exception {
        bindUserInfo((TUser) values[0], ((List<TUserExtendInfo>) values[1]).get(0), (MyBean) values[2]);
    }

    /**
     * Swaps in the newest voice data. A player exists only after togglePlayback ran with a
     * non-null voiceUser, so previousVoiceUser is set whenever the URL check below is reached.
     */
    private void applyVoiceInfo(InfoBean infoBean) throws Exception {
        InfoBean.UserBean previousVoiceUser = voiceUser;
        voiceUser = Arrays.asList(infoBean.getUsers()).get(0);
        // A player built for an earlier clip is dropped, so the next tap loads the current one.
        if (mediaPlayer != null && !TextUtils.equals(previousVoiceUser.getUrl(), voiceUser.getUrl())) {
            mediaPlayer.release();
            mediaPlayer = null;
            playerPrepared = false;
            isPlaying = false;
            stopProgressTimer();
            playButton.setImageResource(R.mipmap.app_icon_record_play_sm);
        }
        // A non-empty URL shows the player group with the full duration as label and the seek bar
        // at 0 with its max equal to that duration; an empty URL shows the empty-state group that
        // prompts recording.
        if (!TextUtils.isEmpty(voiceUser.getUrl())) {
            voiceIdentifyText.setText(TimeFormatter.formatDuration(voiceUser.getDuration()));
            progressSeekBar.setMax((int) voiceUser.getDuration());
            progressSeekBar.setProgress(0);
            voiceEmptyGroup.setVisibility(View.GONE);
            voiceGroup.setVisibility(View.VISIBLE);
        } else {
            voiceEmptyGroup.setVisibility(View.VISIBLE);
            voiceGroup.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCancel2(ConfirmCancelDialog dialog) {
        finish();
    }

    @Override
    public void onConfirm(ConfirmCancelDialog dialog) {

    }

    /**
     * Writes one loaded profile into every row. Rows whose source value is absent are either given
     * the placeholder through setTextOrPlaceholder or left untouched, depending on the field, so
     * some rows can keep text from an earlier bind.
     */
    public final void bindUserInfo(TUser tUser, TUserExtendInfo extendInfo, MyBean videoBean) {
        currentUser = tUser;
        // Only users with gender 0 see the video section. State 1 shows the auditing text, state 2
        // hides the tip and loads the cover from the video's URL, and states 0 and 3 show the tip
        // with whatever text it already holds; any other state leaves both views as they were.
        if (tUser.getGender() == 0) {
            personalityVideoLayout.setVisibility(View.VISIBLE);
            this.videoBean = videoBean;
            switch (videoBean.getState()) {
                case 0:
                    videoTipText.setVisibility(View.VISIBLE);
                    videoCoverView.setVisibility(View.GONE);
                    break;
                case 1:
                    videoTipText.setVisibility(View.VISIBLE);
                    videoCoverView.setVisibility(View.GONE);
                    videoTipText.setText(R.string.app_common_auditing);
                    break;
                case 2:
                    videoTipText.setVisibility(View.GONE);
                    videoCoverView.setVisibility(View.VISIBLE);
                    GlideHelper.getInstance().loadUri(this, videoBean.getVideo().getUrl(), videoCoverImage, 0, null);
                    break;
                case 3:
                    videoTipText.setVisibility(View.VISIBLE);
                    videoCoverView.setVisibility(View.GONE);
                    break;
            }
        } else {
            personalityVideoLayout.setVisibility(View.GONE);
        }

        // Voice details come from a separate request, so the voice rows can update after the rest
        // of the screen.
        loadVoiceInfo(tUser);

        GlideHelper.getInstance().loadImage(this, tUser.getPortrait(), portraitView, null);
        // Gender 0 is shown as female and 1 as male, the same values the gender popup sends; any
        // other value shows the placeholder and leaves myBodyText unchanged.
        if (tUser.getGender() == 0) {
            myBodyText.setText(R.string.app_mine_edit_info_heart_my_beat_type);
            setTextOrPlaceholder(getString(R.string.app_common_female), genderText);
        } else if (tUser.getGender() == 1) {
            myBodyText.setText(R.string.app_mine_edit_info_heart_beat_type);
            setTextOrPlaceholder(getString(R.string.app_common_male), genderText);
        } else {
            setTextOrPlaceholder(null, genderText);
        }
        setTextOrPlaceholder(tUser.getNickName(), nicknameText);
        // Monologue and birthday are written only when present, so an empty value keeps the view's
        // existing text instead of switching to the placeholder.
        if (!TextUtils.isEmpty(tUser.getSign())) {
            setTextOrPlaceholder(tUser.getSign(), monologueText);
        }
        if (tUser.getBirthday() != null) {
            setTextOrPlaceholder(DateUtils.formatDate(tUser.getBirthday(), getString(R.string.app_common_date_format)), birthdayText);
        }
        setTextOrPlaceholder(tUser.getJob(), occupationText);


        // A missing extended-info record passes an empty string, which setTextOrPlaceholder turns
        // into the placeholder for both city and hometown.
        setTextOrPlaceholder(extendInfo == null ? "" : extendInfo.getCity(), regionText);
        setTextOrPlaceholder(extendInfo != null ? extendInfo.getHometown() : "", hometownText);

        // Each attribute row is written only when its entry exists in the group built from the
        // extended info's attributes; absent entries leave that row's current text.
        DictBundle dictGroup = null;
        if (extendInfo != null) {
            dictGroup = DictHelper.buildDictGroup(extendInfo.getAttributes());
        }
        if (dictGroup != null) {
            if (dictGroup.getCountryDict() != null) {
                setTextOrPlaceholder(dictGroup.getCountryDict().getName(), heightText);
            }
            if (dictGroup.getCityDict() != null) {
                setTextOrPlaceholder(dictGroup.getCityDict().getName(), weightText);
            }
            if (dictGroup.getEducationDict() != null) {
                setTextOrPlaceholder(dictGroup.getEducationDict().getName(), bodyText);
            }

            if (dictGroup.getJobDict() != null) {
                setTextOrPlaceholder(dictGroup.getJobDict().getName(), charmPartText);
            }
            if (dictGroup.getIncomeDict() != null) {
                setTextOrPlaceholder(dictGroup.getIncomeDict().getName(), yearIncomeText);
            }
            if (dictGroup.getHeightDict() != null) {
                setTextOrPlaceholder(dictGroup.getHeightDict().getName(), educationText);
            }
            if (dictGroup.getEmotionDict() != null) {
                setTextOrPlaceholder(dictGroup.getEmotionDict().getName(), emotionStateText);
            }
            if (dictGroup.getAgeDict() != null) {
                setTextOrPlaceholder(dictGroup.getAgeDict().getName(), heartBeatTypeText);
            }

            if (dictGroup.getMarriageDict() != null) {
                setTextOrPlaceholder(dictGroup.getMarriageDict().getName(), liveSituationText);
            }
            if (dictGroup.getWeightDict() != null) {
                setTextOrPlaceholder(dictGroup.getWeightDict().getName(), trialMarriageText);
            }
            if (dictGroup.getHobbyDict() != null) {
                setTextOrPlaceholder(dictGroup.getHobbyDict().getName(), acceptAppointmentText);
            }
            if (dictGroup.getZodiacDict() != null) {
                setTextOrPlaceholder(dictGroup.getZodiacDict().getName(), haveResidenceText);
            }
            if (dictGroup.getConstellationDict() != null) {
                setTextOrPlaceholder(dictGroup.getConstellationDict().getName(), haveCarText);
            }
            if (dictGroup.getBloodTypeDict() != null) {
                setTextOrPlaceholder(dictGroup.getBloodTypeDict().getName(), haveDrinkText);
            }
            if (dictGroup.getLanguageDict() != null) {
                setTextOrPlaceholder(dictGroup.getLanguageDict().getName(), haveSmokingText);
            }
        }

        // No extended info, null tags or an empty tag list all lead to the empty-state text and a
        // cleared adapter, so no tags from a previous bind remain.
        if (extendInfo == null || extendInfo.getTags() == null || extendInfo.getTags().isEmpty()) {
            personalitySignEmptyText.setVisibility(View.VISIBLE);
            personalitySignList.setVisibility(View.GONE);
            tagAdapter.setNewData(new ArrayList<>());
        } else {
            List<LabelPair> tag = DictHelper.toTagList(extendInfo.getTags());
            tagAdapter.setNewData(tag);
            personalitySignEmptyText.setVisibility(View.GONE);
            personalitySignList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends the new birthday as the only non-null argument of the profile update, with the
     * timestamp in the sixth position.
     */
    public final void updateBirthday(long timestamp) {
        SelfRepository.getInstance().updateUserProfile(
                null, null, null, null,
                null, timestamp, null, null
        ).subscribeOn(SchedulerProvider.io())
                .observeOn(SchedulerProvider.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(this::onBirthdayUpdated, ServiceLocator.get(ErrorConsumer.class)::accept);
    }

    /**
     * Only a true result reloads the profile and marks the screen edited; false is ignored, and
     * errors go to the error consumer.
     */
    private void onBirthdayUpdated(Boolean success) throws Exception {
        if (success) {
            loadUserInfo();
            userEdited = true;
        }
    }

    /**
     * Sends the gender value (1 or 0 from the popup) as the only non-null argument, in the third
     * position.
     */
    public final void updateGender(int gender) {
        SelfRepository.getInstance().updateUserProfile(
                null, null, gender, null,
                null, null, null, null
        ).subscribeOn(SchedulerProvider.io())
                .observeOn(SchedulerProvider.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(this::onGenderUpdated, ServiceLocator.get(ErrorConsumer.class)::accept);
    }

    /**
     * Updates the hometown with no attributes. On success only the hometown text is changed, with
     * no profile reload and no change to userEdited.
     */
    public final void updateHometown(String hometown) {
        SelfRepository.getInstance().updateHometownAndAttributes(
                hometown, null
        ).subscribeOn(SchedulerProvider.io())
                .observeOn(SchedulerProvider.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(success -> onHometownUpdated(hometown, success), ServiceLocator.get(ErrorConsumer.class)::accept);
    }

    private void onGenderUpdated(Boolean success) throws Exception {
        if (success) {
            loadUserInfo();
            userEdited = true;
        }
    }

    private void onHometownUpdated(String hometown, Boolean success) throws Exception {
        if (success) {
            hometownText.setText(hometown);
        }
    }

    /**
     * The chooser's album and camera actions first request storage permission, the camera path
     * with its last flag set to true; the picker runs only from the permission callback.
     */
    public void showPortraitPicker() {
        StatusBarHelper dialog = new StatusBarHelper(this, new StatusBarHelper.Listener() {

            @Override
            public void onAlbum() {
                PermissionRequester.requestStoragePermission(EditInformationActivity.this, false, false, () -> {
                    pickPortraitByAlbum();
                });
            }

            @Override
            public void onCamera() {
                PermissionRequester.requestStoragePermission(EditInformationActivity.this, false, true, () -> {
                    pickPortraitByCamera();
                });
            }

            @Override
            public void onCancel() {
                DialogHelper.dismiss(this);
            }
        });
        dialog.show();
    }

    private void pickPortraitByCamera() {
        pickPortraitMedia(true);
    }

    private void pickPortraitByAlbum() {
        pickPortraitMedia(false);
    }

    /**
     * Leaving is allowed at once only when all seven task hints are hidden; any visible hint shows
     * the task dialog, whose cancel callback then finishes the screen.
     */
    public final void exitOrShowTasks() {
        if (voiceTaskView.getVisibility() == View.GONE
                && monologueTaskView.getVisibility() == View.GONE
                && baseTaskView.getVisibility() == View.GONE
                && moreInfoTaskView.getVisibility() == View.GONE
                && avatarTaskView.getVisibility() == View.GONE
                && personalityTaskView.getVisibility() == View.GONE
                && videoTaskView.getVisibility() == View.GONE) {
            finish();
        } else {
            showTaskDialog();
        }
    }

    /**
     * The result is set before the exit check, so it is in place whether the screen finishes now
     * or after the task dialog.
     */
    public void saveResultAndExit(View view) {
        Intent intent = new Intent();
        intent.putExtra("userEdit", userEdited);
        setResult(Activity.RESULT_OK, intent);
        exitOrShowTasks();
    }

    /**
     * Null and empty values both show the placeholder string in the placeholder colour; any other
     * value is shown as-is in white (#ffffff).
     */
    public final void setTextOrPlaceholder(String value, TextView textView) {
        textView.setText(TextUtils.isEmpty(value) ? getString(R.string.app_mine_edit_info_txt_null) : value);
        textView.setTextColor(Color.parseColor(TextUtils.isEmpty(value) ? "#C6F432" : "#ffffff"));
    }

    /**
     * The tag lookup stops a second dialog from opening on repeated taps; showNow commits
     * synchronously, so the lookup already finds the first dialog on the next tap.
     */
    public final void showEditDialog(int index, String txt) {
        if (getSupportFragmentManager().findFragmentByTag("user_base_info") == null) {
            RadioListDialog.newInstance(index, txt).showNow(getSupportFragmentManager(), "user_base_info");
        }
    }

    /**
     * Called by the choice dialog after a pick. The row is updated at once from the chosen name,
     * and the profile reload started just before rewrites every row when it finishes. Each index
     * here must match the index showEditDialog was opened with for that row, for example 14 for
     * the body row.
     */
    @Override
    public void onSelected(int index, String name) {
        userEdited = true;
        loadUserInfo();
        switch (index) {
            case 0:
                setTextOrPlaceholder(name, heightText);
                break;
            case 1:
                setTextOrPlaceholder(name, weightText);
                break;
            case 2:
                setTextOrPlaceholder(name, charmPartText);
                break;
            case 3:
                setTextOrPlaceholder(name, yearIncomeText);
                break;
            case 4:
                setTextOrPlaceholder(name, educationText);
                break;
            case 5:
                setTextOrPlaceholder(name, emotionStateText);
                break;
            case 6:
                setTextOrPlaceholder(name, heartBeatTypeText);
                break;
            case 7:
                setTextOrPlaceholder(name, liveSituationText);
                break;
            case 8:
                setTextOrPlaceholder(name, trialMarriageText);
                break;
            case 9:
                setTextOrPlaceholder(name, acceptAppointmentText);
                break;
            case 10:
                setTextOrPlaceholder(name, haveResidenceText);
                break;
            case 11:
                setTextOrPlaceholder(name, haveCarText);
                break;
            case 12:
                setTextOrPlaceholder(name, haveDrinkText);
                break;
            case 13:
                setTextOrPlaceholder(name, haveSmokingText);
                break;
            case 14:
                setTextOrPlaceholder(name, bodyText);
                break;
        }
    }

    /**
     * Built once on first use and reused. Confirm dismisses it and opens the real-person
     * verification screen; cancel only dismisses.
     */
    public final void showRealPersonDialog() {
        if (realPersonDialog == null) {
            realPersonDialog = new CommonWhiteDialog(this);
            realPersonDialog.setTitle(Utils.getApp().getString(R.string.app_my_wallet_dialog_real_person_title));
            realPersonDialog.setContent(Utils.getApp().getString(R.string.app_my_wallet_dialog_real_person_content));
            realPersonDialog.setListener(new CommonWhiteDialog.WhiteListener() {
                @Override
                public void onConfirm(CommonWhiteDialog dialog) {
                    dialog.dismiss();
                    ActivityNavigator.getInstance().openMyRealAuthentication(EditInformationActivity.this);
                }

                @Override
                public void onCancel(CommonWhiteDialog dialog) {
                    dialog.dismiss();
                }
            });
        }
        realPersonDialog.show();
    }

    /**
     * Guarded by its own tag so repeated exit attempts do not stack dialogs; the confirm callback
     * onConfirm does nothing.
     */
    public final void showTaskDialog() {
        if (getSupportFragmentManager().findFragmentByTag("user_red_task") == null) {
            ConfirmCancelDialog.newInstance(true, getString(R.string.app_mine_edit_user_task_dialog_title),
                    getString(R.string.app_mine_edit_user_task_dialog_title_context),
                    getString(R.string.app_mine_edit_user_task_dialog_title_confirm),
                    getString(R.string.app_mine_edit_user_task_dialog_title_cancel), null
            ).showNow(getSupportFragmentManager(), "user_red_task");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume picks up changes made on the screens opened from this one,
        // unless skipResume asked for this single resume to be skipped.
        if (!skipResume) {
            loadUserInfo();
        } else {
            skipResume = false;
        }
    }

    @Override
    public void onBackPressed() {
        // Same result and exit steps as saveResultAndExit, so the system back key and the toolbar
        // arrow behave alike.
        Intent intent = new Intent();
        intent.putExtra("userEdit", userEdited);
        setResult(Activity.RESULT_OK, intent);
        exitOrShowTasks();
    }

    @Override
    public void onClick(View view) {
        ThrottleClickHelper.dispatchClick(this, view);
    }

    /**
     * Counts down only the unplayed part of the clip, ticking once per second. Example: duration
     * 15000 ms paused at 6000 ms gives a fraction of 0.4, so the timer runs for 15000 × 0.6 = 9000
     * ms, and each tick adds 1000 to the seek bar and shows duration minus progress as the
     * remaining time.
     */
    public final void startProgressTimer(double currentPart0Ton1) {
        stopProgressTimer();
        progressTimer = new CountDownTimer((long) (voiceUser.getDuration() * (1.0 - currentPart0Ton1)), 1000) {
            @Override
            public void onTick(long l) {
                progressSeekBar.setProgress(progressSeekBar.getProgress() + 1000);
                voiceIdentifyText.setText(TimeFormatter.formatDuration(voiceUser.getDuration() - progressSeekBar.getProgress()));
            }

            @Override
            public void onFinish() {

            }
        }.start();
    }

    /**
     * Safe to call when no timer exists; clearing the field lets the next start create a fresh
     * timer.
     */
    public final void stopProgressTimer() {
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
    }

    /**
     * Hides all seven hints first, so a task missing from the new list loses its hint. Each known
     * code then sets its label and shows the hint only while the task is inactive; unknown codes
     * are ignored, and if a code appears twice the later entry wins.
     */
    public final void updateTaskVisibility(List<Badge> taskList) {
        voiceTaskView.setVisibility(View.GONE);
        monologueTaskView.setVisibility(View.GONE);
        baseTaskView.setVisibility(View.GONE);
        moreInfoTaskView.setVisibility(View.GONE);
        avatarTaskView.setVisibility(View.GONE);
        personalityTaskView.setVisibility(View.GONE);
        videoTaskView.setVisibility(View.GONE);
        // A task hint is shown only while its task is not done yet
        for (Badge task : taskList) {
            switch (task.getCode()) {
                case 30:
                    avatarTaskView.setText(task.getLabel());
                    avatarTaskView.setVisibility(task.isActive() ? View.GONE : View.VISIBLE);
                    break;
                case 18:
                    monologueTaskView.setText(task.getLabel());
                    monologueTaskView.setVisibility(task.isActive() ? View.GONE : View.VISIBLE);
                    break;
                case 19:
                    baseTaskView.setText(task.getLabel());
                    baseTaskView.setVisibility(task.isActive() ? View.GONE : View.VISIBLE);
                    break;
                case 20:
                    moreInfoTaskView.setText(task.getLabel());
                    moreInfoTaskView.setVisibility(task.isActive() ? View.GONE : View.VISIBLE);
                    break;
                case 16:
                    voiceTaskView.setText(task.getLabel());
                    voiceTaskView.setVisibility(task.isActive() ? View.GONE : View.VISIBLE);
                    break;
                case 34:
                    personalityTaskView.setText(task.getLabel());
                    personalityTaskView.setVisibility(task.isActive() ? View.GONE : View.VISIBLE);
                    break;
                case 36:
                    videoTaskView.setText(task.getLabel());
                    videoTaskView.setVisibility(task.isActive() ? View.GONE : View.VISIBLE);
                    break;
            }
        }
    }

    /**
     * Builds the player on first use, joining the file server URL from the cached config with the
     * clip's relative path. requireNonNull makes a missing cached config fail at once rather than
     * building a URL from null. A data-source IOException is reported and the player is released,
     * so the next tap starts over.
     */
    public final void togglePlayback() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            try {
                ConfigBean config = AppConfigLoader.getInstance().getCachedConfig();
                String fullUrl = AppUtils.joinPath(Objects.requireNonNull(config).getFileServerUrl(), voiceUser.getUrl());
                mediaPlayer.setDataSource(fullUrl);
            } catch (IOException e) {
                e.printStackTrace();
                ServiceLocator.get(ErrorConsumer.class).accept(e);
                mediaPlayer.release();
                mediaPlayer = null;
                return;
            }
            // On a playback error the player is released and cleared so the next tap builds a new
            // one; returning false lets the player also raise its completion callback.
            mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                mediaPlayer.release();
                mediaPlayer = null;
                playerPrepared = false;
                return false;
            });
            // Completion resets the clip to its start: play icon, seek bar at 0 with max equal to
            // the duration, the full duration as label, and no timer.
            mediaPlayer.setOnCompletionListener(mp -> {
                isPlaying = false;
                playButton.setImageResource(R.mipmap.app_icon_record_play_sm);
                progressSeekBar.setMax((int) voiceUser.getDuration());
                progressSeekBar.setProgress(0);
                voiceIdentifyText.setText(TimeFormatter.formatDuration(voiceUser.getDuration()));
                stopProgressTimer();
            });
            // Preparation is asynchronous, so the first tap only records the wish to play; if
            // isPlaying is still true when preparation ends, playback and the timer start from 0.
            // A second tap before that point cancels the pending start.
            mediaPlayer.setOnPreparedListener(mp -> {
                playerPrepared = true;
                if (isPlaying) {
                    mp.start();
                    startProgressTimer(0.0);
                }
            });
            mediaPlayer.prepareAsync();

        }
        // Play and pause only touch the player once it is prepared; the icon and flag change right
        // away either way.
        if (isPlaying) {
            isPlaying = false;
            if (playerPrepared) {
                mediaPlayer.pause();
            }
            playButton.setImageResource(R.mipmap.app_icon_record_play_sm);
            stopProgressTimer();
        } else {
            isPlaying = true;
            if (playerPrepared) {
                mediaPlayer.start();
                // Dividing by 1.0 forces floating-point division; without it the integer division
                // of position by duration would give 0 for any position before the end, and the
                // timer would always restart from the full length.
                startProgressTimer(mediaPlayer.getCurrentPosition() / 1.0 / mediaPlayer.getDuration());
            }
            playButton.setImageResource(R.mipmap.app_icon_record_reset_sm);
        }
    }

    @Override
    public int getStatusBarHeight() {
        return ThrottleClickHelper.getStatusBarHeight(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Leaving the foreground pauses a playing clip through togglePlayback, which also stops
        // the timer and restores the play icon.
        if (isPlaying) {
            togglePlayback();
        }
    }

    @Override
    public void onThrottleClick(View v) {
        // Setting skipResume before opening the portrait chooser means the resume that follows it
        // does not reload the profile.
        if (v.getId() == R.id.iv_portrait) {
            skipResume = true;
            showPortraitPicker();
        } else if (v.getId() == R.id.iv_reset_record) {
            ActivityNavigator.getInstance().openVoiceIdentify(this);
            userEdited = true;
        } else if (v.getId() == R.id.cl_voice_identify) {
            if (voiceUser == null || TextUtils.isEmpty(voiceUser.getUrl())) {
                ActivityNavigator.getInstance().openVoiceIdentify(this);
                userEdited = true;
            }
        } else if (v.getId() == R.id.iv_ed_play) {
            // The play button does nothing until the voice info has loaded at least once.
            if (voiceUser == null) {
                return;
            }
            togglePlayback();
        } else if (v.getId() == R.id.ll_nickname) {
            ActivityNavigator.getInstance().openModifyCommon(this, 0, getString(R.string.app_mine_modify_nickname_title), nicknameText.getText().toString());
            userEdited = true;
        } else if (v.getId() == R.id.ll_gender) {
            GenderPopupWindow popupWindow = new GenderPopupWindow(this);
            popupWindow.setClickListener(v1 -> {
                if (v1.getId() == R.id.ll_male) {
                    updateGender(1);
                    popupWindow.dismiss();
                } else if (v1.getId() == R.id.ll_female) {
                    updateGender(0);
                    popupWindow.dismiss();
                } else if (v1.getId() == R.id.ll_cancel) {
                    popupWindow.dismiss();
                }
            });
            popupWindow.show();
            userEdited = true;
        } else if (v.getId() == R.id.ll_birthday) {
            // The picker allows dates up to today, and its start date is parsed from the birthday
            // text, falling back to a default date string resource when that text is empty.
            TimePickerView pickerView = new TimePickerBuilder(this, (date, v1) -> onBirthdayPicked(date, v1))
                    .setRangeDate(null, Calendar.getInstance()).build();
            pickerView.setDate(TimeFormatter.parseDateToCalendar(TextUtils.isEmpty(birthdayText.getText().toString())
                    ? getString(R.string.app_login_set_sex_set_your_start_data) : birthdayText.getText().toString()));
            pickerView.show();
            userEdited = true;
        } else if (v.getId() == R.id.ll_inner_monologue) {
            ActivityNavigator.getInstance().openModifyCommon(this, 1, getString(R.string.app_mine_modify_sign_title_1), TextUtils.isEmpty(monologueText.getText()) ? null : monologueText.getText().toString());
            userEdited = true;
        } else if (v.getId() == R.id.ll_hometown) {
            // The first tap builds and shows the picker; later taps reuse the stored one.
            if (hometownPicker == null) {
                showHometownPicker();
            } else {
                hometownPicker.show();
            }
        } else if (v.getId() == R.id.ll_occupation) {
            ActivityNavigator.getInstance().openModifyCommon(this, 2, getString(R.string.app_mine_modify_occupation_title), TextUtils.isEmpty(occupationText.getText()) ? null : occupationText.getText().toString());
            userEdited = true;
        } else if (v.getId() == R.id.ll_height) {
            // Each attribute row opens the shared choice dialog with its index and current text;
            // the index comes back in onSelected to choose which row to update.
            showEditDialog(0, heightText.getText().toString());
        } else if (v.getId() == R.id.ll_weight) {
            showEditDialog(1, weightText.getText().toString());
        } else if (v.getId() == R.id.ll_body) {
            showEditDialog(14, bodyText.getText().toString());
        } else if (v.getId() == R.id.ll_charm_part) {
            showEditDialog(2, charmPartText.getText().toString());
        } else if (v.getId() == R.id.ll_year_income) {
            showEditDialog(3, yearIncomeText.getText().toString());
        } else if (v.getId() == R.id.ll_education) {
            showEditDialog(4, educationText.getText().toString());
        } else if (v.getId() == R.id.ll_emotion_state) {
            showEditDialog(5, emotionStateText.getText().toString());
        } else if (v.getId() == R.id.ll_heart_beat_type) {
            showEditDialog(6, heartBeatTypeText.getText().toString());
        } else if (v.getId() == R.id.ll_personality_sign) {
            ActivityNavigator.getInstance().openModifyUserSign(this);
            userEdited = true;
        } else if (v.getId() == R.id.ll_live_situation) {
            showEditDialog(7, liveSituationText.getText().toString());
        } else if (v.getId() == R.id.ll_trial_marriage) {
            showEditDialog(8, trialMarriageText.getText().toString());
        } else if (v.getId() == R.id.ll_accept_appointment) {
            showEditDialog(9, acceptAppointmentText.getText().toString());
        } else if (v.getId() == R.id.ll_have_residence) {
            showEditDialog(10, haveResidenceText.getText().toString());
        } else if (v.getId() == R.id.ll_have_car) {
            showEditDialog(11, haveCarText.getText().toString());
        } else if (v.getId() == R.id.ll_have_drink) {
            showEditDialog(12, haveDrinkText.getText().toString());
        } else if (v.getId() == R.id.ll_have_smoking) {
            showEditDialog(13, haveSmokingText.getText().toString());
        } else if (v.getId() == R.id.cl_personality_video) {
            // Without a loaded video record, which only users with gender 0 get, the tap is
            // ignored.
            if (videoBean == null) {
                return;
            }
            // State 1 shows an "under review" toast and state 2 opens the upload screen with
            // false; states 0 and 3 fall through to the real-person check, and any other state is
            // ignored.
            switch (videoBean.getState()) {
                case 0:
                    break;
                case 1:
                    ServiceLocator.get(ErrorConsumer.class).showToast(R.string.app_mine_edit_info_video_checking_toasty);
                    return;
                case 2:
                    ActivityNavigator.getInstance().openUploadVideo(EditInformationActivity.this, false);
                    return;
                case 3:
                    break;
                default:
                    return;
            }
            // Only users verified as real persons reach the upload screen with true; others get
            // the verification prompt.
            if (currentUser.getIsRealPerson()) {
                ActivityNavigator.getInstance().openUploadVideo(EditInformationActivity.this, true);
            } else {
                showRealPersonDialog();
            }
        }
    }

    /**
     * Converts the picked date to a timestamp and uploads it; the row is refreshed by the reload
     * that a successful update triggers.
     */
    private void onBirthdayPicked(Date date, View v) {
        long timestamp = DateUtils.toTimestamp(date);
        updateBirthday(timestamp);
    }

    /**
     * Bus callback delivered on the main thread; the payload is cast to a badge list and
     * recomputes which task hints are shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPelteLorUserInfoTasksChanged(ListResultF listResult) {
        updateTaskVisibility((List<Badge>) listResult.getData());
    }

    /**
     * The camera path uses loadNextPage and the album path loadFirstPage on a loader created for
     * this activity. The loading indicator shown here is dismissed by each path's doOnSubscribe
     * hook as soon as the request is subscribed.
     */
    public final void pickPortraitMedia(boolean fromCamera) {
        ServiceLocator.get(LoadingController.class)
                .show();
        if (fromCamera) {
            ServiceLocator.get(MediaLoaderFactory.class)
                    .createForActivity(this)
                    .loadNextPage()
                    .subscribeOn(SchedulerProvider.io())
                    .doOnSubscribe(d -> cancelMediaRequest())
                    .as(AutoDispose.autoDisposable(
                            AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(
                            response -> onPortraitCaptured(response),
                            ServiceLocator.get(ErrorConsumer.class)::accept);
        } else {
            ServiceLocator.get(MediaLoaderFactory.class)
                    .createForActivity(this)
                    .loadFirstPage()
                    .subscribeOn(SchedulerProvider.io())
                    .doOnSubscribe(d -> cancelMediaRequestSilently())
                    .as(AutoDispose.autoDisposable(
                            AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(
                            response -> onPortraitPicked(response),
                            ServiceLocator.get(ErrorConsumer.class)::accept);
        }
    }

    /**
     * Dismisses the shared loading indicator; used as the album path's subscribe hook.
     */
    public static void cancelMediaRequestSilently() throws Exception {
        ServiceLocator.get(LoadingController.class)
                .dismiss();
    }

    /**
     * A failed pick is ignored. Otherwise the local file is shown in the portrait right away and
     * then sent through setTone; its result is discarded and only errors are reported.
     */
    private void onPortraitPicked(ApiResponse<LocalMedia> response) throws Exception {
        if (!response.isSuccess()) {
            return;
        }
        UploadItem uploadItem = MediaPathUtil.toUploadItem(response.getData());
        GlideHelper.getInstance().loadPathWithoutPlaceholder(EditInformationActivity.this, uploadItem.getFilePath(), portraitView, null);
        SelfRepository.getInstance().setTone(uploadItem)
                .subscribeOn(SchedulerProvider.io())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(
                        ActionUtil.emptyConsumer(),
                        ServiceLocator.get(ErrorConsumer.class)::accept);
    }

    /**
     * Same steps as onPortraitPicked for the camera path: ignore failure, show the local file at
     * once, then send it with setTone and report only errors.
     */
    private void onPortraitCaptured(ApiResponse<LocalMedia> response) throws Exception {
        if (!response.isSuccess()) {
            return;
        }
        UploadItem uploadItem = MediaPathUtil.toUploadItem(response.getData());
        GlideHelper.getInstance().loadPathWithoutPlaceholder(EditInformationActivity.this, uploadItem.getFilePath(), portraitView, null);
        SelfRepository.getInstance().setTone(uploadItem)
                .subscribeOn(SchedulerProvider.io())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(
                        ActionUtil.emptyConsumer(),
                        ServiceLocator.get(ErrorConsumer.class)::accept);
    }

    /**
     * Dismisses the shared loading indicator; used as the camera path's subscribe hook.
     */
    public static void cancelMediaRequest() throws Exception {
        ServiceLocator.get(LoadingController.class)
                .dismiss();
    }

}
