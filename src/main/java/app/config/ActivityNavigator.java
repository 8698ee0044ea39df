package app.config;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.Settings;
import android.util.Log;

import androidx.activity.result.ActivityResultLauncher;

import java.util.ArrayList;

import services.NavigationHandler;

/**
 * Opens the app's screens by name. Each screen reads its launch arguments under keys made of its
 * own class name and a suffix (the keys its createArguments/buildArguments write), so the intents
 * are built here with the same keys. A member whose screen the app does not have logs that and
 * opens nothing.
 */
public class ActivityNavigator implements NavigationHandler {
    public static final String TAG = "ActivityNavigator";

    public static final String SPLASH = "com.evdarex.sliao.ui.main.SplashActivity";
    public static final String MAIN = "com.evdarex.sliao.ui.main.MainActivity";

    private static final String UI = "com.evdarex.sliao.ui.";
    /** The match screens read their arguments under their common base class's keys. */
    private static final String MATCH_ARG_TYPE = UI + "call.view.CallMatchActivity.arg_type";
    private static final String MATCH_ARG_AUTO_START = UI + "call.view.CallMatchActivity.arg_auto_start";
    private static final String VIDEO_MATCH = UI + "call.view.VideoMatchActivity";
    private static final String VOICE_MATCH = UI + "call.view.VoiceMatchActivity";
    private static final String VIDEO_CALL_ROOM = UI + "call.view.CallVideoRoomActivity";
    private static final String VOICE_CALL_ROOM = UI + "call.view.CallLantaRenActivity";
    private static final String BEAUTY_PREVIEW = UI + "beauty.BeautyPreviewActivity";
    private static final String COMMON_MODIFY = UI + "common.CommonModifyActivity";
    private static final String VIDEO_PLAYER = UI + "common.VideoPlayerDetailedActivity";
    private static final String DYNAMIC_DETAIL = UI + "dynamic.DynamicDetailActivity";
    private static final String DYNAMIC_RECORD_VOICE = UI + "dynamic.DynamicRecordVoiceActivity";
    private static final String DYNAMIC_RELEASE = UI + "dynamic.DynamicReleaseActivity";
    private static final String RANK_LIST = UI + "home.rankList.RankListActivity";
    private static final String RANK_LIST_RULER = UI + "home.rankList.RankListRulerActivity";
    private static final String USER_TASK = UI + "home.userTask.UserTaskActivity";
    private static final String GREET_CONVERSATIONS = UI + "message.GreetConversationsActivity";
    private static final String MESSAGE_HELP = UI + "message.MessageHelpActivity";
    private static final String MESSAGE_INTERACTION = UI + "message.MessageInteractionActivity";
    private static final String MESSAGE_NOTICE = UI + "message.MessageNoticeActivity";
    private static final String PRIVATE_CHAT = UI + "message.PrivateChatActivity";
    private static final String CREATE_FAMILY = UI + "message.family.CreateFamilyActivity";
    private static final String FAMILY_APPLY_LIST = UI + "message.family.FamilyApplyListActivity";
    private static final String FAMILY_CHAT = UI + "message.family.FamilyChatActivity";
    private static final String FAMILY_DETAIL = UI + "message.family.FamilyDetailActivity";
    private static final String FAMILY_MEMBER_LIST = UI + "message.family.FamilyMemberListActivity";
    private static final String FAMILY_RANK_LIST = UI + "message.family.FamilyRankListActivity";
    private static final String FAMILY_SEARCH = UI + "message.family.FamilySearchActivity";
    private static final String FAMILY_SEND_GIFT_USER_LIST = UI + "message.family.FamilySendGiftUserListActivity";
    private static final String FAMILY_SETTING = UI + "message.family.FamilySettingActivity";
    private static final String HOME_FAMILY = UI + "message.family.HomeFamilyActivity";
    private static final String SQUARE_CHAT = UI + "message.square.SquareChatActivity";
    private static final String SQUARE_USER_LIST = UI + "message.square.SquareUserListActivity";
    private static final String ABOUT_US = UI + "mine.AboutUsActivity";
    private static final String ACCOUNT_SETTINGS = UI + "mine.AccountSettingsActivity";
    private static final String AUTHENTICATION = UI + "mine.AuthenticationActivity";
    private static final String BAG_DETAIL = UI + "mine.BagDetailActivity";
    private static final String BIND_CODE = UI + "mine.BindCodeActivity";
    private static final String BIND_PHONE = UI + "mine.BindPhoneActivity";
    private static final String CANCELLATION = UI + "mine.CancellationActivity";
    private static final String COIN_DETAIL = UI + "mine.CoinDetailActivity";
    private static final String COIN_EXCHANGE = UI + "mine.CoinExchangeActivity";
    private static final String COIN_EXCHANGE_DETAIL = UI + "mine.CoinExchangeDetailActivity";
    private static final String EDIT_INFORMATION = UI + "mine.EditInformationActivity";
    private static final String FANS_FOLLOW = UI + "mine.FansFollowActivity";
    private static final String FEEDBACK = UI + "mine.FeedbackActivity";
    private static final String GUARDIAN = UI + "mine.GuardianActivity";
    private static final String MATCH_RECORD = UI + "mine.MatchRecordActivity";
    private static final String MODIFY_COMMON = UI + "mine.ModifyCommonActivity";
    private static final String MODIFY_PWD = UI + "mine.ModifyPwdActivity";
    private static final String MODIFY_USER_SIGN = UI + "mine.ModifyUserSignActivity";
    private static final String MY_AUTHENTICATION = UI + "mine.MyAuthenticationActivity";
    private static final String MY_BACKPACK = UI + "mine.MyBackpackActivity";
    private static final String MY_BIND_CODE_LIST = UI + "mine.MyBindCodeListActivity";
    private static final String MY_BLOCK_LIST = UI + "mine.MyBlockListActivity";
    private static final String MY_INCOME = UI + "mine.MyIncomeActivity";
    private static final String MY_REAL_AUTHENTICATION = UI + "mine.MyRealAuthenticationActivity";
    private static final String MY_REAL_RG_AUTHENTICATION = UI + "mine.MyRealRGAuthenticationActivity";
    private static final String MY_VIP = UI + "mine.MyVipActivity";
    private static final String MY_VISITOR_LIST = UI + "mine.MyVisitorListActivity";
    private static final String MY_YING_SHENGK_LIST = UI + "mine.MyYingShengkListActivity";
    private static final String NEW_MESSAGE_SETTINGS = UI + "mine.NewMessageSettingsActivity";
    private static final String RECHARGE = UI + "mine.RechargeActivity";
    private static final String RECHARGE_SETTING = UI + "mine.RechargeSettingActivity";
    private static final String SET_PWD = UI + "mine.SetPwdActivity";
    private static final String SET_YOUTH_MODE_PWD = UI + "mine.SetYouthModePwdActivity";
    private static final String SETTING = UI + "mine.SettingActivity";
    private static final String USER_CHAT_EDIT = UI + "mine.UserChatEditActivity";
    private static final String USER_SHARE = UI + "mine.UserShareActivity";
    private static final String USER_UPLOAD_VIDEO = UI + "mine.UserUploadVideoActivity";
    private static final String VIOLATION_USER_LIST = UI + "mine.ViolationUserListActivity";
    private static final String VOICE_IDENTIFY = UI + "mine.VoiceIdentifyActivity";
    private static final String VOICE_SUBMIT = UI + "mine.VoiceSubmitActivity";
    private static final String WECHAT_SETTING = UI + "mine.WechatSettingActivity";
    private static final String WX_BUY_DETAIL = UI + "mine.WxBuyDetailActivity";
    private static final String YOUTH_MODE = UI + "mine.YouthModeActivity";
    private static final String GOLDEN_EGG = UI + "room.games.eggs.RoomGoldenEggActivity";
    private static final String GIFT_EXCHANGE = UI + "room.games.eggs.exchangeGift.KnapsackGiftExchangeActivity";
    private static final String REPORT = UI + "user.ReportActivity";
    private static final String USER_ALBUM_EDIT = UI + "user.UserAlbumEditActivity";
    private static final String USER_DYNAMIC = UI + "user.UserDynamicActivity";
    private static final String USER_HOME = UI + "user.UserHomeActivity";
    private static final String USER_MEDAL_WALL = UI + "user.UserMedalWallActivity";
    private static final String LOGIN = UI + "verify.LoginActivity";
    private static final String LOGIN_CODE = UI + "verify.LoginCodeActivity";
    private static final String LOGIN_FORGET_PASSWORD = UI + "verify.LoginForgetPasswordActivity";
    private static final String LOGIN_SET_SEX = UI + "verify.LoginSetSexActivity";

    /** Launch-argument keys of the main screen. */
    public static final String MAIN_SELECT_TAB = MAIN + ".select_tab";
    public static final String MAIN_TAB = MAIN + ".tab";
    public static final String MAIN_SUB_TAB = MAIN + ".sub_tab";

    public static volatile ActivityNavigator instance;

    public static ActivityNavigator getInstance() {
        if (instance == null) {
            synchronized (ActivityNavigator.class) {
                if (instance == null) {
                    instance = new ActivityNavigator();
                }
            }
        }
        return instance;
    }

    public static Intent intent(Context context, String screen) {
        return new Intent().setClassName(context, screen);
    }

    public static void start(Context context, Intent intent) {
        // Outside an activity there is no task to join, so the screen gets one of its own.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void open(Context context, String screen) {
        start(context, intent(context, screen));
    }

    public static void open(Context context, String screen, Bundle args) {
        start(context, intent(context, screen).putExtras(args));
    }

    public static void openForResult(Activity activity, String screen, Bundle args, int requestCode) {
        activity.startActivityForResult(intent(activity, screen).putExtras(args), requestCode);
    }

    /** The app has no screen for this member. */
    public static void noScreen(String member) {
        Log.w(TAG, member + ": the app has no screen for it");
    }

    public static Bundle args() {
        return new Bundle();
    }

    // ---- start, main, splash

    @Override
    public void toSplash(Activity activity) {
        Intent intent = intent(activity, SPLASH);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }

    public static Bundle mainArguments(boolean selectTab, int tab, int subTab) {
        Bundle args = new Bundle();
        args.putBoolean(MAIN_SELECT_TAB, selectTab);
        args.putInt(MAIN_TAB, tab);
        args.putInt(MAIN_SUB_TAB, subTab);
        return args;
    }

    public void openMain(Context context) {
        Intent intent = intent(context, MAIN);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        start(context, intent);
    }

    public void openMainClearTask(Context context, boolean selectTab) {
        Intent intent = intent(context, MAIN).putExtras(mainArguments(selectTab, 0, -1));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    public void openMainWithTab(Context context, int tab) {
        openMainWithTabAndSub(context, tab, -1);
    }

    public void openMainWithTabAndSub(Context context, int tab, int subTab) {
        Intent intent = intent(context, MAIN).putExtras(mainArguments(true, tab, subTab));
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        start(context, intent);
    }

    // ---- login

    public void openLoginForbidden(Context context, Parcelable loginForbiddenData) {
        Bundle args = args();
        args.putBoolean(LOGIN + ".cancelable", false);
        args.putParcelable(LOGIN + ".login_forbidden_data", loginForbiddenData);
        Intent intent = intent(context, LOGIN).putExtras(args);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    public void openLoginCode(Context context, String phone) {
        Bundle args = args();
        args.putString(LOGIN_CODE + ".phone", phone);
        open(context, LOGIN_CODE, args);
    }

    public void openLoginForgetPassword(Context context) {
        open(context, LOGIN_FORGET_PASSWORD);
    }

    public void openLoginSetSex(Context context) {
        Bundle args = args();
        args.putBoolean(LOGIN_SET_SEX + ".default", false);
        open(context, LOGIN_SET_SEX, args);
    }

    public void openLoginSetSexWithInfo(Context context, int sex, String nickname, String avatar) {
        Bundle args = args();
        args.putBoolean(LOGIN_SET_SEX + ".default", true);
        args.putInt(LOGIN_SET_SEX + ".gender", sex);
        args.putString(LOGIN_SET_SEX + ".nickname", nickname);
        if (avatar != null && !avatar.isEmpty()) {
            args.putString(LOGIN_SET_SEX + ".avatar", avatar);
        }
        open(context, LOGIN_SET_SEX, args);
    }

    public void openYouthMode(Context context) {
        Intent intent = intent(context, YOUTH_MODE);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    public void openSetYouthModePwd(Context context) {
        Bundle args = args();
        args.putInt(SET_YOUTH_MODE_PWD + ".type", 0);
        open(context, SET_YOUTH_MODE_PWD, args);
    }

    public void openSetYouthModePwdWithCode(Context context, String password) {
        Bundle args = args();
        args.putInt(SET_YOUTH_MODE_PWD + ".type", 1);
        args.putString(SET_YOUTH_MODE_PWD + ".password", password);
        open(context, SET_YOUTH_MODE_PWD, args);
    }

    // ---- users

    public void openUserHome(Context context, long userId) {
        Bundle args = args();
        args.putLong(USER_HOME + ".userId", userId);
        open(context, USER_HOME, args);
    }

    public void toUserHome(Context context, long userId) {
        openUserHome(context, userId);
    }

    public void toUserHomepage(Context context, long userId) {
        openUserHome(context, userId);
    }

    public void openUserDynamic(Context context, long userId) {
        Bundle args = args();
        args.putLong(USER_DYNAMIC + ".user_id", userId);
        open(context, USER_DYNAMIC, args);
    }

    public void openMedalWall(Context context, long userId) {
        Bundle args = args();
        args.putLong(USER_MEDAL_WALL + ".userId", userId);
        open(context, USER_MEDAL_WALL, args);
    }

    public void openAlbumEdit(Context context, long userId) {
        openAlbumEditWithFlag(context, userId, false);
    }

    public void openAlbumEditWithFlag(Context context, long userId, boolean openPicture) {
        Bundle args = args();
        args.putLong(USER_ALBUM_EDIT + ".userId", userId);
        args.putBoolean(USER_ALBUM_EDIT + ".isOpenPic", openPicture);
        open(context, USER_ALBUM_EDIT, args);
    }

    public void openReport(Context context, long userId) {
        openReportWithType(context, userId, null);
    }

    public void toReport(Context context, long userId) {
        openReport(context, userId);
    }

    public void openReportWithType(Context context, long userId, Integer index) {
        Bundle args = args();
        args.putLong(REPORT + ".userId", userId);
        args.putInt(REPORT + ".index", index == null ? -1 : index);
        open(context, REPORT, args);
    }

    public void openUserShare(Context context) {
        open(context, USER_SHARE);
    }

    public void openInvite(Context context) {
        open(context, USER_SHARE);
    }

    public void toInvite(Context context) {
        openInvite(context);
    }

    public void openBindCode(Context context) {
        open(context, BIND_CODE);
    }

    public void openMyBindCodeList(Context context) {
        open(context, MY_BIND_CODE_LIST);
    }

    public void openFansFollow(Context context, int type) {
        Bundle args = args();
        args.putInt(FANS_FOLLOW + ".Type", type);
        open(context, FANS_FOLLOW, args);
    }

    public void openMyVisitorList(Context context) {
        open(context, MY_VISITOR_LIST);
    }

    public void openGuardian(Context context) {
        open(context, GUARDIAN);
    }

    public void openMatchRecord(Context context, int gender) {
        Bundle args = args();
        args.putInt(MATCH_RECORD + ".gender", gender);
        open(context, MATCH_RECORD, args);
    }

    public void openViolationUserList(Context context) {
        open(context, VIOLATION_USER_LIST);
    }

    public void openMyBlockList(Context context) {
        open(context, MY_BLOCK_LIST);
    }

    public void openMyYingShengkList(Context context) {
        open(context, MY_YING_SHENGK_LIST);
    }

    // ---- profile editing

    public void openEditInformation(Context context) {
        open(context, EDIT_INFORMATION);
    }

    /** The result says under "userEdit" whether the profile was changed. */
    public void openUserEditForResult(Activity activity, int requestCode) {
        openForResult(activity, EDIT_INFORMATION, args(), requestCode);
    }

    public void openEditProfile(Context context) {
        openEditInformation(context);
    }

    public void openModifyUserSign(Context context) {
        open(context, MODIFY_USER_SIGN);
    }

    public static Bundle modifyArguments(int type, String title, String data) {
        Bundle args = new Bundle();
        args.putInt(MODIFY_COMMON + ".Type", type);
        args.putString(MODIFY_COMMON + ".title", title);
        args.putString(MODIFY_COMMON + ".data", data);
        return args;
    }

    public void openModifyCommon(Context context, int type, String title, String data) {
        open(context, MODIFY_COMMON, modifyArguments(type, title, data));
    }

    public void openTextEditor(Context context, int type, String title, String data) {
        openModifyCommon(context, type, title, data);
    }

    public void toEditText(Context context, int type, String title, String data) {
        openModifyCommon(context, type, title, data);
    }

    /** The result comes back under "modify_return_data" when a request code is given. */
    public void openCommonModify(Activity activity, int modifyType, Integer requestCode, String title, String data) {
        Bundle args = args();
        args.putInt(COMMON_MODIFY + ".req_code", modifyType);
        args.putString(COMMON_MODIFY + ".title", title);
        args.putString(COMMON_MODIFY + ".data", data);
        if (requestCode == null) {
            open(activity, COMMON_MODIFY, args);
        } else {
            openForResult(activity, COMMON_MODIFY, args, requestCode);
        }
    }

    public void openModifyPage(Activity activity, int modifyType, int requestCode, String title, String data) {
        openCommonModify(activity, modifyType, requestCode, title, data);
    }

    public void openUploadVideo(Context context, boolean openPicture) {
        Bundle args = args();
        args.putBoolean(USER_UPLOAD_VIDEO + ".is_open_picture", openPicture);
        open(context, USER_UPLOAD_VIDEO, args);
    }

    public void openVoiceIdentify(Context context) {
        open(context, VOICE_IDENTIFY);
    }

    public void toVoiceIdentify(Context context) {
        openVoiceIdentify(context);
    }

    public void openVoiceSubmit(Activity activity, String path, long duration, int requestCode) {
        Bundle args = args();
        args.putString(VOICE_SUBMIT + ".path", path);
        args.putLong(VOICE_SUBMIT + ".duration", duration);
        openForResult(activity, VOICE_SUBMIT, args, requestCode);
    }

    // ---- authentication

    public void openAuthentication(Context context) {
        openAuthenticationWithFlag(context, false);
    }

    public void toAuth(Context context) {
        openAuthentication(context);
    }

    public void openAuthenticationWithFlag(Context context, boolean charge) {
        Bundle args = args();
        args.putBoolean("is_charge", charge);
        open(context, AUTHENTICATION, args);
    }

    public void openAuthenticationWithFlagAndCourse(Context context, boolean charge, int course) {
        Bundle args = args();
        args.putBoolean("is_charge", charge);
        args.putInt("realNameCouse", course);
        open(context, AUTHENTICATION, args);
    }

    public void openRealNameAuth(Context context, boolean charge) {
        openAuthenticationWithFlag(context, charge);
    }

    public void openMyRealAuthentication(Context context) {
        open(context, MY_REAL_AUTHENTICATION);
    }

    public void openRealPersonAuth(Context context, boolean charge) {
        openMyRealAuthentication(context);
    }

    public void openCertify(Context context) {
        openMyRealAuthentication(context);
    }

    public void openWechatCertify(Context context) {
        openMyRealAuthentication(context);
    }

    public void toRealPersonCertify(Context context) {
        openMyRealAuthentication(context);
    }

    public void openRealRGAuthentication(Context context, int course) {
        Intent intent = intent(context, MY_REAL_RG_AUTHENTICATION);
        intent.putExtra("realManCouse", course);
        start(context, intent);
    }

    public void openRealPersonInfo(Context context) {
        open(context, MY_AUTHENTICATION);
    }

    public void openRealPersonVerified(Context context) {
        open(context, MY_AUTHENTICATION);
    }

    // ---- settings and account

    public void openSetting(Context context) {
        open(context, SETTING);
    }

    public void toSettings(Context context) {
        openSetting(context);
    }

    public void openAccountSettings(Context context) {
        open(context, ACCOUNT_SETTINGS);
    }

    public void openAboutUs(Context context) {
        open(context, ABOUT_US);
    }

    public void openBeautySetting(Context context) {
        open(context, BEAUTY_PREVIEW);
    }

    public void openNewMessageSettings(Context context) {
        open(context, NEW_MESSAGE_SETTINGS);
    }

    /** The system's notification settings of this app. */
    public void openNotificationSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        start(context, intent);
    }

    public void openRechargeSetting(Context context) {
        open(context, RECHARGE_SETTING);
    }

    public void openWechatSetting(Context context) {
        open(context, WECHAT_SETTING);
    }

    public void toWechatSetting(Context context) {
        openWechatSetting(context);
    }

    public static void openWxBuyDetail(Context context) {
        open(context, WX_BUY_DETAIL);
    }

    public void openBindPhone(Context context, int type, String phone, String token) {
        Bundle args = args();
        args.putInt(BIND_PHONE + ".Type", type);
        args.putString(BIND_PHONE + ".Phone", phone);
        args.putString(BIND_PHONE + ".token", token);
        open(context, BIND_PHONE, args);
    }

    public void openModifyPwd(Context context) {
        open(context, MODIFY_PWD);
    }

    public void openSetPwd(Context context) {
        open(context, SET_PWD);
    }

    public void openCancellation(Context context) {
        open(context, CANCELLATION);
    }

    public void openFeedback(Context context) {
        open(context, FEEDBACK);
    }

    // ---- coins, bag, tasks

    public void openCoinExchange(Context context) {
        open(context, COIN_EXCHANGE);
    }

    public void openCoinExchangeDetail(Context context) {
        open(context, COIN_EXCHANGE_DETAIL);
    }

    public void openLiaobiCoinDetail(Context context) {
        Bundle args = new Bundle(); // the coin (1, the only one the server logs) and title CoinDetailActivity reads
        args.putInt(COIN_DETAIL + ".coin_id", 1);
        args.putString(COIN_DETAIL + ".title", context.getString(com.lsx.siyu.R.string.app_coin_detail_title));
        open(context, COIN_DETAIL, args);
    }

    public void openRecharge(Context context) {
        openRecharge(context, null);
    }

    // A recharge made for a user (a call, a gift) carries that user's id.
    public void openRecharge(Context context, Long targetUserId) {
        Bundle args = args();
        if (targetUserId != null) {
            args.putLong(RECHARGE + ".target_user_id", targetUserId);
        }
        open(context, RECHARGE, args);
    }

    public void toRecharge(Context context) {
        openRecharge(context, null);
    }

    public void openMyVip(Context context) {
        open(context, MY_VIP);
    }

    public void openVipCenter(Context context) {
        openMyVip(context);
    }

    public void toNobility(Context context) {
        openMyVip(context);
    }

    public void openMyIncome(Context context) {
        open(context, MY_INCOME);
    }

    // The wallet is the income screen, where withdrawing is.
    public void openMyWallet(Context context) {
        openMyIncome(context);
    }

    public void openWallet(Context context) {
        openMyIncome(context);
    }

    public void toWithdraw(Context context, int tab) {
        openMyIncome(context);
    }

    public void openMyBackpack(Context context) {
        open(context, MY_BACKPACK);
    }

    public void openBagDetail(Context context) {
        open(context, BAG_DETAIL);
    }

    public void openUserTask(Context context) {
        open(context, USER_TASK);
    }

    public void openTaskCenter(Context context) {
        openUserTask(context);
    }

    public void toTaskCenter(Context context) {
        openUserTask(context);
    }

    public void openGoldenEgg(Context context, boolean showNotice) {
        Bundle args = args();
        args.putBoolean(GOLDEN_EGG + ".is_show_notice", showNotice);
        args.putInt(GOLDEN_EGG + ".hammer_type", 0);
        open(context, GOLDEN_EGG, args);
    }

    public void openGiftExchange(Context context) {
        open(context, GIFT_EXCHANGE);
    }

    // ---- messages and chat

    public void openPrivateChat(Context context, long userId, boolean showSendGift) {
        Bundle args = args();
        args.putLong(PRIVATE_CHAT + ".chat_user_id", userId);
        args.putBoolean(PRIVATE_CHAT + ".is_show_send_gift", showSendGift);
        open(context, PRIVATE_CHAT, args);
    }

    public void toChat(Context context, long userId, boolean showSendGift) {
        openPrivateChat(context, userId, showSendGift);
    }

    public void toPrivateChat(Context context, long userId, boolean showSendGift) {
        openPrivateChat(context, userId, showSendGift);
    }

    public void toUserChatInfo(Context context, long userId) {
        Bundle args = args();
        args.putLong(USER_CHAT_EDIT + ".userId", userId);
        open(context, USER_CHAT_EDIT, args);
    }

    public void toSelfChatInfo(Context context, long userId) {
        toUserChatInfo(context, userId);
    }

    public void openGreetConversations(Context context) {
        open(context, GREET_CONVERSATIONS);
    }

    public void openMessageHelp(Context context) {
        open(context, MESSAGE_HELP);
    }

    public void openMessageInteraction(Context context) {
        open(context, MESSAGE_INTERACTION);
    }

    public void openMessageNotice(Context context) {
        open(context, MESSAGE_NOTICE);
    }

    public void openSquareChat(Context context, String squareId) {
        Bundle args = args();
        args.putString(SQUARE_CHAT + ".square_id", squareId);
        open(context, SQUARE_CHAT, args);
    }

    public void openSquareUserList(Activity activity, int requestCode, ArrayList<? extends Parcelable> users) {
        Bundle args = args();
        args.putParcelableArrayList(SQUARE_USER_LIST + ".selection_users", new ArrayList<Parcelable>(users));
        openForResult(activity, SQUARE_USER_LIST, args, requestCode);
    }

    // ---- families

    public void openHomeFamily(Context context) {
        open(context, HOME_FAMILY);
    }

    public void openFamilyDetailWithHome(Context context) {
        openHomeFamily(context);
    }

    public void openFamilyList(Context context) {
        openHomeFamily(context);
    }

    public void toFamily(Context context) {
        openHomeFamily(context);
    }

    public void openFamilySearch(Context context) {
        open(context, FAMILY_SEARCH);
    }

    public void openFamilyDetail(Context context, long familyId) {
        Bundle args = args();
        args.putLong(FAMILY_DETAIL + ".family_id", familyId);
        open(context, FAMILY_DETAIL, args);
    }

    public void openFamilyChat(Context context, long familyId, String familyName) {
        Bundle args = args();
        args.putLong(FAMILY_CHAT + ".family_id", familyId);
        args.putString(FAMILY_CHAT + ".family_name", familyName);
        open(context, FAMILY_CHAT, args);
    }

    public void openFamilyMembers(Context context, long familyId, boolean showVisitor, boolean exchangePatriarch) {
        Bundle args = args();
        args.putLong(FAMILY_MEMBER_LIST + ".family_id", familyId);
        args.putBoolean(FAMILY_MEMBER_LIST + ".is_show_visitor", showVisitor);
        args.putBoolean(FAMILY_MEMBER_LIST + ".is_exchange_patriarch", exchangePatriarch);
        open(context, FAMILY_MEMBER_LIST, args);
    }

    public void openFamilyRankList(Context context, long familyId) {
        Bundle args = args();
        args.putLong(FAMILY_RANK_LIST + ".family_id", familyId);
        open(context, FAMILY_RANK_LIST, args);
    }

    public void openFamilySetting(Context context, long familyId) {
        Bundle args = args();
        args.putLong(FAMILY_SETTING + ".familyId", familyId);
        open(context, FAMILY_SETTING, args);
    }

    public void openFamilySendGiftUserList(Activity activity, int requestCode, long familyId, ArrayList<? extends Parcelable> selection) {
        Bundle args = args();
        args.putLong(FAMILY_SEND_GIFT_USER_LIST + ".family_id", familyId);
        args.putParcelableArrayList(FAMILY_SEND_GIFT_USER_LIST + ".selection_users", new ArrayList<Parcelable>(selection));
        openForResult(activity, FAMILY_SEND_GIFT_USER_LIST, args, requestCode);
    }

    // ---- ranks

    public void openRankList(Context context, int type) {
        Bundle args = args();
        args.putInt(RANK_LIST + ".type", type);
        open(context, RANK_LIST, args);
    }

    public void toRanking(Context context, int type) {
        openRankList(context, type);
    }

    public void openRankListRuler(Context context, int type) {
        Bundle args = args();
        args.putInt(RANK_LIST_RULER + ".type", type);
        open(context, RANK_LIST_RULER, args);
    }

    // ---- moments

    public static Bundle dynamicDetailArguments(long momentId, boolean comment) {
        Bundle args = new Bundle();
        args.putLong(DYNAMIC_DETAIL + ".moment_id", momentId);
        args.putBoolean(DYNAMIC_DETAIL + ".is_comment", comment);
        return args;
    }

    public void openDynamicDetail(Context context, long momentId, boolean comment) {
        open(context, DYNAMIC_DETAIL, dynamicDetailArguments(momentId, comment));
    }

    public void openMomentDetail(Context context, Long momentId) {
        openDynamicDetail(context, momentId, false);
    }

    public void openDynamicDetailForResult(Context context, ActivityResultLauncher<Intent> launcher, long momentId, boolean comment) {
        launcher.launch(intent(context, DYNAMIC_DETAIL).putExtras(dynamicDetailArguments(momentId, comment)));
    }

    public void openDynamicRelease(Context context) {
        open(context, DYNAMIC_RELEASE);
    }

    public void openDynamicRecordVoice(Activity activity, int requestCode, String returnData) {
        Bundle args = args();
        args.putString(DYNAMIC_RECORD_VOICE + ".return_data", returnData);
        openForResult(activity, DYNAMIC_RECORD_VOICE, args, requestCode);
    }

    public void openVideoPlayer(Context context, Parcelable mediaItem) {
        Bundle args = args();
        args.putParcelable(VIDEO_PLAYER + ".camera_video_path", mediaItem);
        open(context, VIDEO_PLAYER, args);
    }

    // ---- matching and calls

    public static Bundle matchArguments(int type, boolean autoStart) {
        Bundle args = new Bundle();
        args.putInt(MATCH_ARG_TYPE, type);
        args.putBoolean(MATCH_ARG_AUTO_START, autoStart);
        return args;
    }

    public void openVoiceMatch(Context context, boolean autoStart) {
        open(context, VOICE_MATCH, matchArguments(1, autoStart));
    }

    public void openVideoMatch(Context context, boolean autoStart) {
        open(context, VIDEO_MATCH, matchArguments(2, autoStart));
    }

    public void toMatch(Context context, boolean autoStart) {
        openVideoMatch(context, autoStart);
    }

    public static Bundle callRoomArguments(String screen, Parcelable targetUser, int fromType, int userType, boolean callOther) {
        Bundle args = new Bundle();
        args.putParcelable(screen + ".arg_user", targetUser);
        args.putInt(screen + ".arg_from_type", fromType);
        args.putInt(screen + ".arg_user_type", userType);
        args.putBoolean(screen + ".arg_is_call_other", callOther);
        return args;
    }

    public void openVideoCallRoom(Context context, Parcelable targetUser, int fromType, int userType, boolean callOther) {
        open(context, VIDEO_CALL_ROOM, callRoomArguments(VIDEO_CALL_ROOM, targetUser, fromType, userType, callOther));
    }

    public void openVoiceCallRoom(Context context, Parcelable targetUser, int fromType, int userType, boolean callOther) {
        open(context, VOICE_CALL_ROOM, callRoomArguments(VOICE_CALL_ROOM, targetUser, fromType, userType, callOther));
    }

    // ---- web addresses: the app's own web page opens them

    private static final String WEB = UI + "common.web.WebActivity";

    public void openUrl(Context context, String url) {
        openWebWithTitle(context, url, null);
    }

    public void openWeb(Context context, String url) {
        openUrl(context, url);
    }

    public void openWebWithTitle(Context context, String url, String title) {
        if (url == null || url.isEmpty()) {
            return;
        }
        Bundle args = args();
        args.putString(WEB + ".arg_url", url);
        args.putString(WEB + ".arg_title", title);
        open(context, WEB, args);
    }

    public void toWeb(Context context, String url) {
        openUrl(context, url);
    }

    public void openWebPage(Context context, String title, String data) {
        openWebWithTitle(context, data, title);
    }

    public void toWebPage(Context context, String title, String data) {
        openWebWithTitle(context, data, title);
    }

    // A call to a user starts as CallHelper starts it (its room opens once the call is placed).
    public void startVideoCall(Context context, long userId, boolean free) {
        com.evdarex.sliao.util.CallHelper.getInstance().startVideoCall((Activity) context, null, userId, free, null, null);
    }

    public void startVoiceCall(Context context, long userId, boolean free) {
        com.evdarex.sliao.util.CallHelper.getInstance().startVoiceCall((Activity) context, null, userId, free, null, null);
    }

    // ---- members whose screen the app does not have

    public void enterRoom(Context context, long roomId) {
        noScreen("enterRoom");
    }

    public void toRoom(Context context, long roomId, boolean showNotice) {
        noScreen("toRoom");
    }

    public void openMyLevel(Context context, int tab) {
        noScreen("openMyLevel");
    }

    public void openLevel(Context context) {
        noScreen("openLevel");
    }

    public void toLevel(Context context) {
        noScreen("toLevel");
    }

    public void openStore(Context context, int tab) {
        noScreen("openStore");
    }

    public void toMall(Context context) {
        noScreen("toMall");
    }

    public void openSignIn(Context context) {
        noScreen("openSignIn");
    }

    public void openSignInDetail(Context context) {
        noScreen("openSignInDetail");
    }

    public void openGreetSetting(Context context) {
        open(context, UI + "mine.GreetSettingActivity");
    }

    public void openChatDefault(Context context) {
        noScreen("openChatDefault");
    }

    public void openAvatarUpload(Context context) {
        noScreen("openAvatarUpload");
    }

    public void openCreateFamily(Context context) {
        open(context, CREATE_FAMILY);
    }

    public void openFamilyApply(Context context, long familyId) {
        openFamilyApplyList(context, familyId);
    }

    public void openFamilyApplyList(Context context, long familyId) {
        Bundle args = args();
        args.putLong(FAMILY_APPLY_LIST + ".family_id", familyId);
        open(context, FAMILY_APPLY_LIST, args);
    }

    public void openPage(Context context, int page) {
        noScreen("openPage");
    }

    public void toSquare(Context context, boolean showNotice) {
        noScreen("toSquare");
    }

    public void toTurntable(Context context, boolean showNotice) {
        noScreen("toTurntable");
    }

    public void toGame(Context context, boolean showNotice, int offset) {
        noScreen("toGame");
    }

    public void toPrinoLia(Context context, Long userId) {
        noScreen("toPrinoLia");
    }
}
