/*
 * Configures the auth helper for a dialog-style authorization screen. It clears custom XML and
 * view registrations, computes the page size for the chosen orientation, then builds one
 * AuthUIConfig and installs it. The two arguments set the privacy checkbox's visibility and
 * initial state. The agreement label comes from string resources, and its URL comes from the
 * server config that AppConfigLoader holds at the time of the call.
 */
package login.ui;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.view.Gravity;

import com.lsx.siyu.R;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;

import app.peltelor.repository.AppConfigLoader;

public class CustomAuthPage extends AuthPageBase {

    public CustomAuthPage(Activity activity, PhoneNumberAuthHelper authHelper) {
        super(activity, authHelper);
    }

    @Override
    public void configure(boolean isCheckboxHidden, boolean isPrivacyState) {
        authHelper.removeAuthRegisterXmlConfig();
        authHelper.removeAuthRegisterViewConfig();

        // On Android 8.0 (API 26) this passes SCREEN_ORIENTATION_BEHIND, whose value is 3, so
        // adjustSizeForOrientation takes the activity's own requested orientation. Other versions
        // use sensor portrait, which leaves width and height unswapped.
        int orientation = Build.VERSION.SDK_INT == Build.VERSION_CODES.O ?
                ActivityInfo.SCREEN_ORIENTATION_BEHIND : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        adjustSizeForOrientation(orientation);
        // Colors are ARGB ints with an opaque 0xff alpha. The _B offsets count up from the bottom,
        // so the login button (136) sits above the switch button (80), which sits above the
        // privacy text (20).
        AuthUIConfig authUIConfig = new AuthUIConfig.Builder()
                .setDialogWidth(340)//设置dialog宽度
                .setDialogHeight(333)//设置dialog高度
                .setStatusBarColor(0xff78afea)//设置状态栏颜色
                .setWebNavColor(0xff78afea)//设置二级页导航栏颜色
                .setNavHidden(false)//是否隐藏导航栏
                .setLogoHidden(true)//设置授权页logo显隐
                .setLogoHeight(0)//设置logo高度
                .setNumFieldOffsetY(0)//号码栏距离dialog顶部高度
                .setNumberSizeDp(28)//设置号码字体大小
                .setNumberColor(0xff242a38)//设置号码字体颜色
                .setSloganOffsetY(50)//slogan距离dialog顶部高度
                .setSloganTextSizeDp(12)  //设置slogan字体大小
                .setSloganTextColor(0xffb1b7c8)  //设置slogan字体颜色
                .setLogBtnText(activity.getString(R.string.app_one_key_login_login))//登录按钮文字
                .setLogBtnTextSizeDp(15)
                .setLogBtnTextColor(0xffffffff)  //设置登录按钮文字颜色
                .setLogBtnBackgroundPath("app_new_btn_bg")
                .setLogBtnWidth(193)

                .setLogBtnHeight(40)//设置登录按钮高度
                .setLogBtnOffsetY_B(136)//登录按钮距离屏幕底部高度
                .setLogBtnLayoutGravity(Gravity.CENTER_HORIZONTAL)
                .setLogBtnToastHidden(true)//设置隐私栏未选提示框显隐
                .setSwitchAccHidden(false)//设置切换按钮显隐
                .setSwitchAccText(activity.getString(R.string.app_one_key_login_switch))//设置切换按钮文字
                .setSwitchAccTextSizeDp(13)
                .setSwitchAccTextColor(0xffb1b7c8)  //设置切换按钮字体颜色
                .setSwitchOffsetY_B(80)//切换按钮距离屏幕底部高度
                .setPrivacyState(isPrivacyState)//设置隐私协议勾选框初始状态
                .setCheckboxHidden(isCheckboxHidden)//设置隐私协议勾选框显隐
                .setUncheckedImgPath("app/app_dialog_login_is_agree_no.png")//设置未勾选图标
                .setCheckedImgPath("app/app_dialog_login_is_agree_ok.png")//设置勾选图标
                .setPrivacyOffsetY_B(20)//隐私协议距离屏幕底部高度
                .setAppPrivacyColor(0xffb1b7c8, 0xff7d6ef3)//设置协议文字颜色
                .setPrivacyBefore(activity.getString(R.string.app_login_user_agreement_tv))
                .setAppPrivacyOne(activity.getString(R.string.app_about_us_user_agreement), AppConfigLoader.getInstance().getServerConfig().getData().getUserAgreement())
                .create();
        // The server-config lookup in the builder runs on every configure call, so the agreement
        // URL reflects whatever config is loaded at that moment.
        authHelper.setAuthUIConfig(authUIConfig);
    }
}
