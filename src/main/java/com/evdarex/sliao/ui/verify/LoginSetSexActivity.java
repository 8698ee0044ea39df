/*
 * Collects the sex, nickname, birthday, optional invite code and avatar needed before a new
 * account is registered, then passes them to LoginController.registerUser. An avatar comes from
 * one of two paths: a picture picked after a storage permission grant is uploaded, or the URL from
 * a passed-in profile is downloaded to a file and that file is uploaded. Either path sets
 * avatarLoading and stores the uploaded string in mPhotoPath. Submission waits on a Single that
 * fires at once if no avatar work is running, or otherwise waits until the upload or download
 * callbacks drain avatarReadyCallbacks. The profile extras are read from the intent or from saved
 * state, and onSaveInstanceState writes the same keys back.
 */
package com.evdarex.sliao.ui.verify;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.StringUtils;

import app.call.LoginController;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;

import app.display.GlideHelper;

import com.lsx.siyu.R;
import com.luck.picture.lib.entity.LocalMedia;
import com.blankj.utilcode.util.LanguageUtils;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.evdarex.centralhub.services.config.beans.DataBean;
import com.evdarex.datacenter.http.modules.base.user.mine.beans.RandomNicknameBean;
import com.evdarex.datacenter.http.modules.business.peltelor.base.common.beans.ConfigBean;
import com.evdarex.sliao.util.TimeFormatter;
import com.evdarex.sliao.util.MediaPathUtil;
import com.evdarex.sliao.util.PasswordRules;
import com.evdarex.uikit.activity.BaseActivity;

import toast.MimeUtils;
import functions.ActionUtil;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleSource;
import app.beans.RangeKey;
import app.common.util.AgeCalculator;
import app.common.util.SensitiveWordFilter;
import errors.ErrorConsumer;
import downloadapi.DownloadApi;
import feedback.LoadingController;
import locator.ServiceLocator;
import app.peltelor.repository.AppConfigLoader;
import app.peltelor.repository.UserListBuilder;
import app.permission.Permission;
import app.permission.PermissionManager;
import app.picker.MediaLoaderFactory;
import response.ApiResponse;
import com.uber.autodispose.AutoDispose;
import io.reactivex.disposables.Disposable;
import schedulers.SchedulerProvider;
import app.upload.FileUploader;
import pickerview.TimePicker;
import pickerbuilder.TimePickerBuilder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class LoginSetSexActivity extends BaseActivity  {

    /**
     * Bundle keys shared by createArguments, initData and onSaveInstanceState. Each is prefixed
     * with the class name so it cannot clash with other extras.
     */
    public static final String EXTRA_HAS_PROFILE = LoginSetSexActivity.class.getName() + ".default";
    public static final String EXTRA_SEX = LoginSetSexActivity.class.getName() + ".gender";
    public static final String EXTRA_NICKNAME = LoginSetSexActivity.class.getName() + ".nickname";
    public static final String EXTRA_AVATAR = LoginSetSexActivity.class.getName() + ".avatar";
    public ImageView mAvatar;
    public RadioGroup mSex;
    public EditText mNickName;
    public TextView mBirthday;
    public TextView mRefreshName;
    public Long birthTime;
    public EditText mInviteCode;
    public Button mBt;
    public TextView mSexWarn;
    public Disposable avatarDisposable;

    /**
     * Set by onNameInputFilter. True when the last edit inserted text, including text from
     * setText, and false after a deletion. When true, a sex change fetches a fresh random name.
     */
    public boolean nickNameFilter = false;
    /**
     * Sex code used everywhere here: 1 is male, 0 is female, and 2 means none has been chosen yet,
     * which blocks both the button and submission.
     */
    public int mGender = 2;
    /**
     * Holds the string returned by the last successful avatar upload, even on the download path.
     * An empty value means no avatar has been set.
     */
    public String mPhotoPath;
    /**
     * True from the start of an upload or download until its success or failure callback runs.
     */
    public boolean avatarLoading;
    /**
     * Emitters of pending submissions that are waiting for avatar work to end. Each completion
     * callback signals every one of them with true.
     */
    public final List<SingleEmitter<Boolean>> avatarReadyCallbacks = new ArrayList<>();
    /**
     * Guards against a second submission while one is in flight. onConfirmClicked sets it after
     * validation, and onSubmitFinished clears it.
     */
    public boolean submitting;
    /**
     * Non-null only when the launch or saved arguments carried EXTRA_HAS_PROFILE as true. initView
     * then prefills the form from it instead of fetching a random name.
     */
    public SavedProfile restoredProfile;

    /**
     * Arguments for starting with a blank form: only the flag is set, so initData leaves
     * restoredProfile null.
     */
    public static Bundle createEmptyArguments() {
        final Bundle bundle = new Bundle();
        bundle.putBoolean(EXTRA_HAS_PROFILE, false);
        return bundle;
    }

    public static Bundle createArguments(int sex, String nickname, String avatar) {
        final Bundle bundle = new Bundle();
        bundle.putBoolean(EXTRA_HAS_PROFILE, true);
        bundle.putInt(EXTRA_SEX, sex);
        bundle.putString(EXTRA_NICKNAME, nickname);
        // The avatar key is left out when the avatar is empty. Reading it back with getString then
        // yields null, and initView skips the avatar load.
        if (!TextUtils.isEmpty(avatar)) {
            bundle.putString(EXTRA_AVATAR, avatar);
        }
        return bundle;
    }

    /**
     * Plain holder for the prefilled sex code, nickname and avatar URL, kept so
     * onSaveInstanceState can write them back.
     */
    public static class SavedProfile {
        public int sex;
        public String nickname;
        public String avatar;

    }

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_login_set_sex;
    }

    @Override
    public int getStatusViewId() {
        return R.id.vw_status;
    }

    @Override
    public void initData(Bundle bundle) {
        super.initData(bundle);
        // After recreation the saved state replaces the intent extras, because onSaveInstanceState
        // stores the same keys.
        final Bundle args = bundle == null ? getIntent().getExtras() : bundle;
        if (args.getBoolean(EXTRA_HAS_PROFILE)) {
            restoredProfile = new SavedProfile();
            restoredProfile.sex = args.getInt(EXTRA_SEX);
            restoredProfile.nickname = args.getString(EXTRA_NICKNAME);
            restoredProfile.avatar = args.getString(EXTRA_AVATAR);
        }
        ServiceLocator.get(MediaLoaderFactory.class).releaseForActivity(this);
    }

    @Override
    public void initWindow() {
        super.initWindow();
        BarUtils.transparentStatusBar(getWindow());
    }

    @Override
    public void initView(Bundle bundle) {
        super.initView(bundle);
        mSexWarn = findViewById(R.id.tv_sex_warn);
        mAvatar = findViewById(R.id.iv_avatar);
        mSex = findViewById(R.id.rg_sex);
        mNickName = findViewById(R.id.et_name);
        mBirthday = findViewById(R.id.tv_time);
        mRefreshName = findViewById(R.id.tv_refresh_name);
        mInviteCode = findViewById(R.id.et_invitation_code);
        mBt = findViewById(R.id.btn_confirm);
        mAvatar.setOnClickListener(this::onAvatarClicked);
        //加载默认头像Begin
        ConfigBean configBean = AppConfigLoader.getInstance().getCachedConfig();
        // Starts with the male default head from the cached config. If no config is cached, the
        // image view keeps its layout image.
        if (configBean != null){
            GlideHelper.getInstance().loadImage(this, configBean.getDefaultMaleHead(), mAvatar, null);
        }
        //加载默认头像End
        //初始化出生默认日期Begin
        Calendar birthday = TimeFormatter.parseDateToCalendar(getString(R.string.app_login_set_sex_set_your_start_data));
        // birthTime gets a default, but the birthday label stays empty. updateConfirmButton keeps
        // the button disabled until a date is picked in the dialog.
        birthTime = birthday.getTimeInMillis();
        //初始化出生默认日期End
        //初始化用户昵称Begin
        //设置用户性别
        mSex.setOnCheckedChangeListener((group, checkedId) -> onSexChanged(configBean,group,checkedId));
        mBirthday.setOnClickListener(this::onBirthdayClicked);
        // Android applies this filter to typed text and to setText alike. It only records whether
        // text was inserted and never changes the input.
        mNickName.setFilters(new InputFilter[]{
                (source, start, end, dest, dstart, dend) -> onNameInputFilter(source,start,end,dest,dstart,dend)
        });
        mNickName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Re-checks the button after each nickname change, so clearing the name disables
                // it again.
                updateConfirmButton();
            }
        });
        //初始化用户昵称End
        // 完成注册
        mBt.setOnClickListener(this::onConfirmClicked);
        //刷新昵称Begin
        mRefreshName.setOnClickListener(this::onRefreshNameClicked);
        //刷新昵称End
        if (restoredProfile != null) {
            // mSex.check below also fires onSexChanged, which sets mGender from the checked
            // button. A sex code other than 0 or 1 leaves nothing checked.
            mGender = restoredProfile.sex;
            switch (restoredProfile.sex) {
                case 1:
                    mSex.check(R.id.btn_male);
                    break;
                case 0:
                    mSex.check(R.id.btn_female);
                    break;
                default:
                    break;
            }
            mNickName.setText(restoredProfile.nickname);
            // setText above ran through the filter and set the flag true. Resetting it keeps the
            // prefilled nickname when the user later changes sex.
            nickNameFilter = false;
            if (!TextUtils.isEmpty(restoredProfile.avatar)) {
                GlideHelper.getInstance()
                        .loadImage(this, restoredProfile.avatar, mAvatar, null);
                // Downloads the profile avatar and uploads it again, so mPhotoPath gets an
                // uploaded value rather than the outside URL.
                fetchAvatarFromUrl(restoredProfile.avatar);
                updateConfirmButton();
            }
        } else {
            // A blank form starts with a random name for sex code 2, the not-yet-chosen value.
            loadRandomName(mGender);
        }
    }

    /**
     * Checks fields in order and stops at the first failure with its message: sex, non-blank
     * trimmed nickname, sensitive words, birthday, age of at least 18, then the invite code. The
     * button may be tapped only once it is enabled, but these checks repeat the rules and add new
     * ones.
     */
    private void onConfirmClicked(View v) {
        final int sex = mGender;
        if (sex == 2) {
            ServiceLocator.get(ErrorConsumer.class).showMessage(R.string.app_login_set_sex_set_your_sex);
            return;
        }
        final String nickname = mNickName.getText().toString().trim();
        if (TextUtils.isEmpty(nickname)) {
            ServiceLocator.get(ErrorConsumer.class).showMessage(R.string.app_login_set_sex_set_your_name);
            return;
        }
        if (SensitiveWordFilter.getInstance().hasSensitiveWord(nickname)) {
            ServiceLocator.get(ErrorConsumer.class).showMessage(R.string.app_common_input_sensitive_word);
            return;
        }
        final Long birthday = birthTime;
        if (birthday == null) {
            ServiceLocator.get(ErrorConsumer.class).showMessage(R.string.app_login_set_sex_set_your_date);
            return;
        }
        int age = AgeCalculator.calculateAge(birthday);
        if(age < 18) {
            ServiceLocator.get(ErrorConsumer.class).showMessage(R.string.app_login_set_sex_set_your_date_err);
            return;
        }
        // 邀请码
        final String code = mInviteCode.getText().toString();
        // The invite code is optional. An empty field passes, while any other text must satisfy
        // isValidSixDigitCode.
        if (!TextUtils.isEmpty(code) && !PasswordRules.isValidSixDigitCode(code)) {
            ServiceLocator.get(ErrorConsumer.class).showMessage(R.string.app_login_set_sex_set_invitation_code_error);
            return;
        }
        // Placed after validation, so a rejected tap never sets the flag. A second tap while a
        // submission runs does nothing.
        if (submitting) {
            return;
        }
        submitting = true;
        ServiceLocator.get(LoadingController.class).show();

        // Waits for any running avatar upload or download before registering. doFinally clears
        // submitting and hides the loading dialog on success, error or disposal.
        createAvatarReadySignal()
                .observeOn(SchedulerProvider.scheduler())
                .doFinally(() -> onSubmitFinished())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(b -> registerUser(nickname,code,b),
                        ServiceLocator.get(ErrorConsumer.class)::handleError);
    }

    private void onRefreshNameClicked(View v) {
        loadRandomName(mGender);
    }

    /**
     * Used by onSexChanged so a sex switch does not replace a chosen or loading avatar with a
     * default head.
     */
    public final boolean hasPendingAvatar() {
        return avatarLoading || !TextUtils.isEmpty(mPhotoPath);
    }

    public final void showBirthdayPicker() {
        // A null start and today as the end limit the picker to past dates and today.
        TimePicker birthdayPicker = new TimePickerBuilder(this, (date, v) -> onBirthdaySelected(date,v))
                        .setRangDate(null, Calendar.getInstance())
                        .build();
        // The label stays empty until the user picks a date. Until then the picker starts at the
        // default start date string.
        birthdayPicker.setDate(TimeFormatter.parseDateToCalendar(TextUtils.isEmpty(mBirthday.getText()) ? getString(R.string.app_login_set_sex_set_your_start_data) : mBirthday.getText().toString()));
        birthdayPicker.show();
    }

    /**
     * The fetched name replaces the nickname field through onRandomNameLoaded. Because setText
     * runs the input filter, nickNameFilter becomes true afterwards.
     */
    public final void loadRandomName(int sex) {
        UserListBuilder.initInstance()
                .fetchRandomNickname(sex)
                .observeOn(SchedulerProvider.scheduler())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(this::onRandomNameLoaded,
                        ServiceLocator.get(ErrorConsumer.class)::handleError);
    }

    /**
     * A grant opens the media loader through onStoragePermissionResult. A refusal shows a toast.
     * Errors are only printed.
     */
    public final void requestStoragePermission() {
        ServiceLocator.get(PermissionManager.class)
                .request(new Permission("STORAGE", true, false))
                .observeOn(SchedulerProvider.scheduler())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(this::onStoragePermissionResult, Throwable::printStackTrace);
    }

    /**
     * Starts disabled and grey, then enables only when a sex is chosen, the trimmed nickname is
     * non-empty and the birthday label has text. For example, with sex 1 and the name "ab" but no
     * picked date, it returns at the label check and stays disabled.
     */
    public final void updateConfirmButton() {
        mBt.setEnabled(false);
        mBt.setBackgroundResource(R.drawable.app_solid_5eb1b1b1_corners_22dp);
        if (mGender == 2) {
            return;
        }
        if (TextUtils.isEmpty(mNickName.getText().toString().trim())) {
            return;
        }
        // Tests the label rather than birthTime, because birthTime always holds the default date
        // from initView.
        if (mBirthday.getText().toString().isEmpty()) {
            return;
        }
        mBt.setEnabled(true);
        mBt.setBackgroundResource(R.drawable.app_splash_experience_btn_bg);
    }

    /**
     * Disposes any earlier avatar job first, so only the latest pick can update avatarLoading and
     * mPhotoPath.
     */
    public final void uploadAvatar(RangeKey imageRangeKey) {
        if (avatarDisposable != null) {
            avatarDisposable.dispose();
        }
        avatarLoading = true;
        avatarDisposable = ServiceLocator.get(FileUploader.class).upload(imageRangeKey, null)
                .observeOn(SchedulerProvider.scheduler())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(LoginSetSexActivity.this::onAvatarUploaded,
                        LoginSetSexActivity.this::onAvatarUploadFailed);
    }

    @SuppressLint("AutoDispose")
    public final void fetchAvatarFromUrl(String avatarUrl) {
        if (avatarDisposable != null) {
            avatarDisposable.dispose();
        }
        avatarLoading = true;
        // Downloads the URL to a local file, uploads that file through loadImageFile, and emits
        // the uploaded string. doFinally deletes the downloaded copy whether the chain succeeds,
        // fails or is disposed.
        avatarDisposable = Single.<String>create(callback ->
                downloadAvatarFile(avatarUrl, callback))
                .subscribeOn(SchedulerProvider.scheduler())
                .flatMap(LoginSetSexActivity::loadImageFile)
                .observeOn(SchedulerProvider.scheduler())
                .doFinally(() -> cleanupAvatarCache(avatarUrl))
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(LoginSetSexActivity.this::onAvatarDownloaded,
                        LoginSetSexActivity.this::onAvatarDownloadFailed);
    }

    /**
     * Maps the checked button to the sex code and shows the warning text. It swaps in the matching
     * default head only while no avatar is set or loading. Any other id, as when the check is
     * cleared, resets the code to 2.
     */
    private void onSexChanged(ConfigBean configBean, RadioGroup group, int checkedId) {
        mSexWarn.setVisibility(View.VISIBLE);
        if (checkedId == R.id.btn_male) {
            mGender = 1;
            if(!hasPendingAvatar() && configBean != null) {
                GlideHelper.getInstance().loadImage(this, configBean.getDefaultMaleHead(), mAvatar, null);
            }
        } else if (checkedId == R.id.btn_female) {
            mGender = 0;
            if(!hasPendingAvatar() && configBean != null) {
                GlideHelper.getInstance().loadImage(this, configBean.getDefaultFemaleHead(), mAvatar, null);
            }
        } else {
            mGender = 2;
        }
        // Only replaces the name when it came from an insertion, such as a random name or typed
        // text, and not when the prefilled name was restored or the last edit was a deletion.
        if (nickNameFilter) {
            loadRandomName(mGender);
        }
        updateConfirmButton();
    }

    private void onAvatarClicked(View v) {
        requestStoragePermission();
    }

    private void onBirthdayClicked(View v) {
        showBirthdayPicker();
    }

    private CharSequence onNameInputFilter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // A null return tells Android to keep the input unchanged. An empty source means
        // characters were deleted.
        nickNameFilter = !TextUtils.isEmpty(source);
        return null;
    }

    private void onBirthdaySelected(Date date, View v) {
        // Formats the label with the app's date pattern and the system language. birthTime keeps
        // the exact picked moment in milliseconds.
        String m_longTime = new SimpleDateFormat(getString(R.string.app_common_date_format), LanguageUtils.getSystemLanguage()).format(date);
        birthTime = date.getTime();
        mBirthday.setText(m_longTime);
        updateConfirmButton();
    }

    private void onRandomNameLoaded(RandomNicknameBean bean) throws Exception {
        mNickName.setText(bean.getNickname());
    }

    /**
     * The loading dialog covers the media loader. doFinally dismisses it however the picker ends.
     */
    private void onStoragePermissionResult(Boolean granted) throws Exception {
        if (granted) {
            ServiceLocator.get(LoadingController.class).show();
            ServiceLocator.get(MediaLoaderFactory.class)
                    .createForActivity(this)
                    .loadFirstPage()
                    .observeOn(SchedulerProvider.scheduler())
                    .doFinally(() -> dismissLoading())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(this::onAvatarSelected,
                            ServiceLocator.get(ErrorConsumer.class)::handleError);
        } else {
            MimeUtils.getInstance().show("请赋予权限才可继续操作哦~");
        }
    }

    public static void dismissLoading() throws Exception {
        ServiceLocator.get(LoadingController.class).dismiss();
    }

    /**
     * An unsuccessful response, such as a cancelled pick, is ignored. Otherwise the data is cast
     * to LocalMedia, shown at once from its local path, and then uploaded.
     */
    private void onAvatarSelected(ApiResponse response) throws Exception {
        if (!response.isSuccess()) {
            return;
        }
        RangeKey imageRangeKey = MediaPathUtil.resolveRangeKey((LocalMedia) response.getData());
        GlideHelper.getInstance()
                .loadImage(this, imageRangeKey.getPath(), mAvatar, null);
        uploadAvatar(imageRangeKey);
    }

    /**
     * Stores the upload result and releases every submission waiting in createAvatarReadySignal.
     */
    private void onAvatarUploaded(String avatarUrl) throws Exception {
        avatarDisposable = null;
        avatarLoading = false;
        mPhotoPath = avatarUrl;
        for (SingleEmitter<Boolean> callback : avatarReadyCallbacks) {
            callback.onSuccess(true);
        }
    }

    private void onAvatarUploadFailed(Throwable error) throws Exception {
        avatarDisposable = null;
        avatarLoading = false;
        // While submitting, the error is not shown. The waiting submission still goes ahead with
        // the current mPhotoPath, which registerUser then checks.
        if (!submitting) {
            ServiceLocator.get(ErrorConsumer.class).handleError(error);
        }
        // A failure also signals true, so a pending submission never hangs when the avatar job
        // fails.
        for (SingleEmitter<Boolean> callback : avatarReadyCallbacks) {
            callback.onSuccess(true);
        }
    }

    /**
     * Wraps the callback-based download in the Single emitter: success emits the local file path
     * and an error fails the Single.
     */
    private void downloadAvatarFile(String url, SingleEmitter<String> callback) throws Exception {
        ServiceLocator.get(DownloadApi.class).enqueueWithoutSubdir(url,
                1, false, null,
                new DownloadApi.DownloadListener() {
                    @Override
                    public void onSuccess(DownloadApi holder, String path) {
                        callback.onSuccess(path);
                    }

                    @Override
                    public void onError(DownloadApi holder, Throwable error) {
                        callback.onError(error);
                    }
                });
    }

    /**
     * Uploads the downloaded file and returns the uploaded string, which becomes mPhotoPath on the
     * download path.
     */
    public static SingleSource<String> loadImageFile(String path) throws Exception {
        return ServiceLocator.get(FileUploader.class).upload(new RangeKey(path, 0, 0), null);
    }

    /**
     * Fire-and-forget delete of the downloaded file by URL. A delete failure is only printed.
     */
    public static void cleanupAvatarCache(String url) throws Exception {
        ServiceLocator.get(DownloadApi.class)
                .deleteFileAsync(url)
                .subscribe(ActionUtil.emptyConsumer(), Throwable::printStackTrace);
    }

    private void onAvatarDownloaded(String avatarUrl) throws Exception {
        avatarDisposable = null;
        avatarLoading = false;
        mPhotoPath = avatarUrl;
        for (SingleEmitter<Boolean> callback : avatarReadyCallbacks) {
            callback.onSuccess(true);
        }
    }

    /**
     * Same as the upload failure path: the error is shown only outside a submission, and waiting
     * submissions are released anyway.
     */
    private void onAvatarDownloadFailed(Throwable error) throws Exception {
        avatarDisposable = null;
        avatarLoading = false;
        if (!submitting) {
            ServiceLocator.get(ErrorConsumer.class).handleError(error);
        }
        for (SingleEmitter<Boolean> callback : avatarReadyCallbacks) {
            callback.onSuccess(true);
        }
    }

    // 头像上传或下载结束后才发出结果
    public final Single<Boolean> createAvatarReadySignal() {
        // The emitter is handed to registerAvatarReadyCallback, which answers immediately or
        // queues it until an avatar callback fires.
        return Single.<Boolean>create(this::registerAvatarReadyCallback)
                .subscribeOn(SchedulerProvider.scheduler());
    }

    private void onSubmitFinished() throws Exception {
        submitting = false;
        ServiceLocator.get(LoadingController.class).dismiss();
    }

    /**
     * The Boolean from the avatar signal is always true and is not read. The avatar check uses
     * mPhotoPath as it stands when the wait ends.
     */
    private void registerUser(String nickName, String code, Boolean result) throws Exception {
        String avatar = mPhotoPath;
        DataBean dataBean = AppConfigLoader.getInstance().getServerConfig().getData();
        //强制头像时avatar不能为空
        if(dataBean != null) {
            if(Boolean.TRUE.equals(dataBean.getForceAvatar())) {
                // When the server config forces an avatar, an empty value or either default head
                // file name stops registration with a message.
                if(StringUtils.isEmpty(avatar) || avatar.contains("defaultavatarman.png") ||
                        avatar.contains("defaultavatarwoman.png")) {
                    ServiceLocator.get(ErrorConsumer.class).showMessage("请先设置您的头像!");
                    return;
                }
            }
        }

        // The birthday goes as epoch milliseconds, and an empty invite code is sent as null.
        LoginController.getInstance().registerUser(this, nickName, mGender, avatar, null, null, birthTime, null, null,
                TextUtils.isEmpty(code) ? null : code);
    }

    /**
     * The choice between queuing and answering uses avatarLoading at subscribe time. A job started
     * later does not delay this submission.
     */
    private void registerAvatarReadyCallback(SingleEmitter<Boolean> callback) throws Exception {
        if (avatarLoading) {
            avatarReadyCallbacks.add(callback);
        } else {
            callback.onSuccess(true);
        }
    }

    @Override
    public void onBackPressed() {
        // Sends the whole task to the background instead of finishing, so Back never leaves this
        // step for an earlier screen.
        moveTaskToBack(true);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes only the profile received at launch, not the fields the user has edited since.
        // After recreation, initData rebuilds the same restoredProfile.
        if (restoredProfile == null) {
            outState.putBoolean(EXTRA_HAS_PROFILE, false);
        } else {
            outState.putBoolean(EXTRA_HAS_PROFILE, true);
            outState.putInt(EXTRA_SEX, restoredProfile.sex);
            outState.putString(EXTRA_NICKNAME, restoredProfile.nickname);
            outState.putString(EXTRA_AVATAR, restoredProfile.avatar);
        }
    }

}
