/*
 * Drives the login flows shown here: phone code, password, Dypns token, QQ, WeChat, auto login and
 * registration. Each calls a reactive login method of the session manager, takes results on the
 * main thread, and ties the subscription to the caller's lifecycle so it is disposed on destroy.
 * Phone, password and WeChat first query the account's close state and, if closing is pending, ask
 * through a dialog before logging in. Each public flow shows the shared loading indicator and
 * hides it in doFinally or on an early exit. Success funnels into onLoginSucceeded for navigation,
 * and failures into handlers that choose a set-sex screen, a ban dialog or the error consumer.
 */
package app.call;

import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.Utils;
import com.lsx.siyu.R;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.evdarex.datacenter.http.exceptions.LoginForbiddenException;
import com.evdarex.datacenter.http.modules.base.base.common.beans.CloseStateBean;
import com.evdarex.datacenter.http.modules.base.base.common.beans.LoginParam;
import com.evdarex.sliao.ui.widget.CommonWhiteDialog;
import com.evdarex.sliao.ui.widget.LoginForbiddenDialog;
import com.evdarex.sliao.util.CustomerServiceManager;
import com.evdarex.third.beans.QQTokenBean;
import com.evdarex.third.beans.WeChatTokenBean;

import java.util.Calendar;

import com.uber.autodispose.AutoDispose;

import errors.ErrorConsumer;
import feedback.LoadingController;

import locator.ServiceLocator;

import neg0.CountFormatter;

import app.download.error.DownloadException;
import app.event.IndexedValue;
import app.config.ActivityNavigator;
import app.peltelor.repository.AppConfigLoader;
import app.peltelor.repository.MqttSessionManager;
import app.third.ThirdPartyManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.SingleEmitter;
import io.reactivex.Single;
import io.reactivex.SingleSource;

import schedulers.SchedulerProvider;

public class LoginController {
    public static LoginController instance;
    public static LoginController getInstance() {
        if (instance == null) {
            instance = new LoginController();
        }
        return instance;
    }
    public LoginController() {
        // Registering with the primary client is what lets onLogout receive its events; it happens
        // once per constructed instance.
        MqttSessionManager.getInstance().primaryClient().register(this);
    }
    /* 账号注销中时询问是否撤回注销并继续登录，否则直接登录 */
    private void handleCloseState(Runnable runnable, CloseStateBean closeStateBean) throws Exception{
        // When getClose is true, runnable runs only after the user confirms. Cancelling hides the
        // loading indicator itself, because no login chain will start and hide it in its
        // doFinally. When false, runnable runs at once on the main thread.
        Log.d("TAG", "用户注销状态: "+ JSON.toJSONString(closeStateBean));
        if(closeStateBean.getClose()){
            CommonWhiteDialog dialog = new CommonWhiteDialog(ActivityUtils.getTopActivity());
            dialog.setTitleText("您是否要撤回注销账号申请?");
            dialog.setContent("该账号正在注销中,请在15日内不要登录此账号。点击继续登录将登录此账号并撤回注销申请。");
            dialog.setCancelText("等待注销");
            dialog.setConfirmText("继续登录");
            dialog.setCancelable(false);
            dialog.show();
            dialog.setListener(new CommonWhiteDialog.WhiteListener() {
                @Override
                public void onConfirm(CommonWhiteDialog dialog) {
                    dialog.dismiss();
                    runnable.run();
                }
                @Override
                public void onCancel(CommonWhiteDialog dialog) {
                    //取消登录，隐藏加载框
                    dialog.dismiss();
                    ServiceLocator.get(LoadingController.class).hide();
                }
            });
        }else{
            runnable.run();
        }
    }

    /**
     * A failed close-state query ends the flow before any login request, so this handler must hide
     * the loading indicator as well as pass the error on.
     */
    public static void onCheckStateError(Throwable e) throws Exception{
        ServiceLocator.get(LoadingController.class).hide();
        ServiceLocator.get(ErrorConsumer.class).accept(e);
    }

    public static void onPhoneLoginFinally() throws Exception{
        ServiceLocator.get(LoadingController.class).hide();
    }

    /**
     * The register flag from the result is ignored; every success handler here except
     * onRegisterSuccess calls onLoginSucceeded with false.
     */
    private void onPhoneLoginSuccess(Boolean register) throws Exception{
        onLoginSucceeded(false);
    }

    public static void onDypnsLoginFinally() throws Exception{
        ServiceLocator.get(LoadingController.class).hide();
    }

    private void onDypnsLoginSuccess(Boolean register) throws Exception{
        onLoginSucceeded(false);
    }

    private void onRegisterSuccess(Boolean register) throws Exception{
        onLoginSucceeded(true);
    }

    public static void onCheckAccountFinally() throws Exception{
        ServiceLocator.get(LoadingController.class).hide();
    }

    private void onCheckAccountSuccess(Boolean register) throws Exception{
        onLoginSucceeded(false);
    }

    private void doLoginByPhoneCode(String phone, String code, LifecycleOwner lifecycle) {
        // doFinally sits before the AutoDispose operator, so it also runs when the subscription is
        // disposed on ON_DESTROY. The loading indicator is therefore hidden even if neither
        // callback is delivered.
        MqttSessionManager.getInstance().loginByPhoneCode(phone, code)
                .observeOn(SchedulerProvider.mainThread())
                .doFinally(LoginController::onPhoneLoginFinally)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycle, Lifecycle.Event.ON_DESTROY)))
                .subscribe(this::onPhoneLoginSuccess,this::onLoginError);
    }

    public static void onPasswordLoginFinally() throws Exception{
        ServiceLocator.get(LoadingController.class).hide();
    }

    private void onPasswordLoginSuccess(Boolean register) throws Exception{
        onLoginSucceeded(false);
    }

    private void doLoginByPassword(String phone, String password, LifecycleOwner lifecycle) {
        MqttSessionManager.getInstance().loginByPhonePassword(phone, password)
                .observeOn(SchedulerProvider.mainThread())
                .doFinally(LoginController::onPasswordLoginFinally)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycle, Lifecycle.Event.ON_DESTROY)))
                .subscribe(this::onPasswordLoginSuccess,this::onLoginError);
    }

    public static void onRegisterFinally() throws Exception{
        ServiceLocator.get(LoadingController.class).hide();
    }

    public static void onQqLoginFinally() throws Exception{
        ServiceLocator.get(LoadingController.class).hide();
    }

    private void onQqLoginSuccess(Boolean register) throws Exception{
        onLoginSucceeded(false);
    }

    /**
     * Unlike onLoginError, every auto-login failure opens the forbidden screen. data is filled
     * only for LoginForbiddenException, so any other error passes null; the loading indicator is
     * left to doFinally.
     */
    public static void onCheckAccountError(Throwable e)  throws Exception {
        Log.e("测试","登录异常"+e);
        e.printStackTrace();

        LoginForbiddenException.Data data = null;
        if (e instanceof LoginForbiddenException) {
            data = ((LoginForbiddenException) e).getData();
        }
        ActivityNavigator.getInstance().openLoginForbidden(ActivityUtils.getTopActivity(), data);

    }

    /**
     * The incoming error is replaced by a generic localized login-failed message before reaching
     * the error consumer, so the SDK's text is not shown.
     */
    public static void onWeChatAuthError(Throwable throwable) throws Exception{
        ServiceLocator.get(ErrorConsumer.class)
                .accept(new Exception(Utils.getApp().getString(R.string.app_login_failed)));
    }

    /**
     * Adapts the WeChat callback API to a ResultCallback so Promise.create can turn it into a reactive
     * source; errCode is dropped and only errMsg is kept.
     */
    private void requestWeChatAuth(SingleEmitter<WeChatTokenBean> callback) throws Exception {
        ThirdPartyManager.getInstance().loginByWeChat(new ThirdPartyManager.WxLoginCallback() {
            @Override
            public void onFailure(int errCode, String errMsg) {
                callback.onError(new Exception(errMsg));
            }

            @Override
            public void onLoginSuccess(WeChatTokenBean tokenBean) {
                callback.onSuccess(tokenBean);
            }
        });
    }

    public static void onWeChatAuthFinally() throws Exception{
        ServiceLocator.get(LoadingController.class).hide();
    }

    public static void onWeChatLoginFinally() throws Exception{
        ServiceLocator.get(LoadingController.class).hide();
    }

    private void onWeChatLoginSuccess(Boolean register) throws Exception{
        onLoginSucceeded(false);
    }

    private void onWeChatLoginError(WeChatTokenBean tokenBean, Throwable throwable) throws Exception{
        // Same branching as onLoginError, except the set-sex path carries the WeChat nickname and
        // avatar URL to the next screen.
        if (throwable instanceof DownloadException &&
                ((DownloadException) throwable).getCode() == -100) {
            // Token sex is remapped before navigation: 1 stays 1, 2 becomes 0, and any other
            // value, such as 0 or 3, becomes 2.
            int sex;
            if (tokenBean.getSex() == 1) {
                sex = 1;
            } else if (tokenBean.getSex() == 2) {
                sex = 0;
            } else {
                sex = 2;
            }
            ActivityNavigator.getInstance().openLoginSetSexWithInfo(ActivityUtils.getTopActivity(), sex, tokenBean.getNickname(), tokenBean.getHeadimgurl());
        } else if (throwable instanceof LoginForbiddenException) {
            LoginForbiddenException.Data data = ((LoginForbiddenException) throwable).getData();
            showLoginForbiddenDialog(data);
        }else{
            ServiceLocator.get(ErrorConsumer.class)
                    .accept(throwable);
        }
    }

    private void doLoginByWeChat(WeChatTokenBean tokenBean, LifecycleOwner lifecycle) {
        // This path passes 0 as the first argument, while the QQ path passes 1 to the same method;
        // both send unionid and openid.
        MqttSessionManager.getInstance().loginByThirdParty(0,
                        tokenBean.getUnionid(), tokenBean.getOpenid())
                .observeOn(SchedulerProvider.mainThread())
                .doFinally(LoginController::onWeChatLoginFinally)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycle, Lifecycle.Event.ON_DESTROY)))
                .subscribe(this::onWeChatLoginSuccess,throwable -> onWeChatLoginError(tokenBean, throwable));
    }

    private void onWeChatAuthSuccess(LifecycleOwner lifecycle, WeChatTokenBean tokenBean) throws Exception{
        // Loading is shown again for the second stage, which covers the close-state check and then
        // the server login.
        ServiceLocator.get(LoadingController.class).show();

        LoginParam param=new LoginParam();
        param.setOpenId(tokenBean.getOpenid());
        // Only the openid goes into the close-state query, whereas the phone and password flows
        // query by phone number.
        checkLoginState(param, () -> doLoginByWeChat(tokenBean, lifecycle),lifecycle);
    }

    /**
     * 用户注销状态判断
     */
    public final void checkLoginState(LoginParam param,Runnable runnable,LifecycleOwner lifecycle) {
        // No doFinally here: on error, onCheckStateError hides loading and runnable never runs. On
        // success, handleCloseState decides whether runnable starts a login chain that hides
        // loading itself.
        AppConfigLoader.getInstance()
                .getCloseState(param)
                .observeOn(SchedulerProvider.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycle, Lifecycle.Event.ON_DESTROY)))
                .subscribe(
                        closeState -> handleCloseState(runnable, closeState),
                        throwable -> onCheckStateError(throwable));
    }

    public void loginByDypns(LifecycleOwner lifecycle, String token) {
        ServiceLocator.get(LoadingController.class).show();
        // There is no close-state check on this path; the token goes straight to the session
        // manager, and results use the shared success and error handlers.
        MqttSessionManager.getInstance().loginByDypns(token).observeOn(SchedulerProvider.mainThread())
                .doFinally(LoginController::onDypnsLoginFinally)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycle, Lifecycle.Event.ON_DESTROY)))
                .subscribe(this::onDypnsLoginSuccess,this::onLoginError);
    }


    /**
     * 用户注册
     *
     * @param avatarId  头像id
     * @param cityCode  城市编号
     * @param sign      个性签名
     */
    public void registerUser(LifecycleOwner lifecycle, String userName, Integer sex, String sign, String cityCode, String channel,
            Long inviterId, String avatarId, Integer role, String birthday) {
        ServiceLocator.get(LoadingController.class).show();
        // This is the only flow whose success reaches onLoginSucceeded with true; loading is
        // hidden by onRegisterFinally.
        MqttSessionManager.getInstance().loginWithSetup
                        (userName, sex, sign, cityCode, channel, inviterId, avatarId, role, birthday)
                .observeOn(SchedulerProvider.mainThread())
                .doFinally(LoginController::onRegisterFinally)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycle, Lifecycle.Event.ON_DESTROY)))
                .subscribe(this::onRegisterSuccess,this::onLoginError);
    }

    public void loginByPhone(LifecycleOwner lifecycle,String phone,String code){
        ServiceLocator.get(LoadingController.class).show();
        LoginParam param=new LoginParam();
        param.setPhone(phone);
        // Loading stays visible across both requests. It is hidden by onCheckStateError, by the
        // cancel button, or by the login chain's doFinally once runnable starts it.
        checkLoginState(param, () -> doLoginByPhoneCode(phone, code,lifecycle),lifecycle);
    }

    public void loginByPassword(LifecycleOwner lifecycle,String phone,String password){
        ServiceLocator.get(LoadingController.class).show();

        LoginParam param=new LoginParam();
        param.setPhone(phone);
        checkLoginState(param, () -> doLoginByPassword(phone, password,lifecycle),lifecycle);
    }

    public void loginByQq(LifecycleOwner lifecycle) {
        ServiceLocator.get(LoadingController.class).show();
        // QQ auth and the server login run in one Single. The SDK token is taken on the main
        // thread, and flatMap turns it into the third-party login with type 1. A single doFinally
        // hides loading for both stages, and no close-state check runs on this path.
        Single.create(this::requestQqAuth)
                .observeOn(SchedulerProvider.mainThread())
                .flatMap(LoginController::loginWithQqToken)
                .doFinally(LoginController::onQqLoginFinally)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycle, Lifecycle.Event.ON_DESTROY)))
                .subscribe(this::onQqLoginSuccess, this::onLoginError);
    }

    public void checkAccount(LifecycleOwner lifecycle) {
        ServiceLocator.get(LoadingController.class).show();
        // Errors bypass onLoginError and go to onCheckAccountError, so any auto-login failure
        // opens the forbidden screen instead of showing a message.
        MqttSessionManager.getInstance().autoLogin()
                .observeOn(SchedulerProvider.mainThread())
                .doFinally(LoginController::onCheckAccountFinally)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycle, Lifecycle.Event.ON_DESTROY)))
                .subscribe(this::onCheckAccountSuccess, throwable -> onCheckAccountError(throwable));
    }

    public static SingleSource<Boolean> loginWithQqToken(QQTokenBean tokenBean) throws Exception {
        return MqttSessionManager.getInstance().loginByThirdParty
                (1, tokenBean.getUnionid(), tokenBean.getOpenid());
    }


    private void requestQqAuth(SingleEmitter<QQTokenBean> callback) throws Exception {
        ThirdPartyManager.getInstance().loginByQq(new ThirdPartyManager.QqLoginCallback() {
            @Override
            public void onFailure(int errCode, String errMsg) {
                callback.onError(new Exception(errMsg));
            }

            @Override
            public void onLoginSuccess(QQTokenBean tokenBean) {
                callback.onSuccess(tokenBean);
            }
        });
    }

    public void loginByWeChat(LifecycleOwner lifecycle) {
        ServiceLocator.get(LoadingController.class).show();
        // WeChat auth is its own subscription, and subscribeOn makes the SDK call on the main
        // thread. On success, onWeChatAuthSuccess starts a separate close-state check and server
        // login.
        Single.create(this::requestWeChatAuth)
                .subscribeOn(SchedulerProvider.mainThread())
                .doFinally(LoginController::onWeChatAuthFinally)
                .as(
                        AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycle, Lifecycle.Event.ON_DESTROY)))
                .subscribe(tokenBean -> onWeChatAuthSuccess(lifecycle, tokenBean), throwable -> onWeChatAuthError(throwable));
    }

    public final void onLoginError(Throwable throwable) {
        // A DownloadException with code -100 routes to the set-sex screen without profile data.
        // Ban errors get the dialog, and every other error goes to the error consumer.
        if (throwable instanceof DownloadException &&
                ((DownloadException) throwable).getCode() == -100) {
            ActivityNavigator.getInstance().openLoginSetSex(ActivityUtils.getTopActivity());
        } else if (throwable instanceof LoginForbiddenException) {
            LoginForbiddenException.Data data = ((LoginForbiddenException) throwable).getData();
            showLoginForbiddenDialog(data);
        }else{
            ServiceLocator.get(ErrorConsumer.class)
                    .accept(throwable);
        }
    }

    public final void onLoginSucceeded(boolean register) {
        // 登录成功
        Log.i("测试","登录成功 isRegister："+register);
        // Navigation depends only on hasToken: true opens youth mode over the top activity, false
        // opens the main screen with the task cleared. The register flag is only logged.
        if(AppConfigLoader.getInstance().hasToken()){
            ActivityNavigator.getInstance().openYouthMode(ActivityUtils.getTopActivity());
        }else{
            ActivityNavigator.getInstance().openMainClearTask(ActivityUtils.getTopActivity(),true);
        }
    }

    /**
     * 被封号 展示弹窗
     */
    public void showLoginForbiddenDialog(LoginForbiddenException.Data data) {
        LoginForbiddenDialog dialog = new LoginForbiddenDialog(ActivityUtils.getTopActivity());
        String content;
        // A positive end time is read as epoch milliseconds and split into local date and time
        // fields. Calendar.MONTH is zero-based, so an end in March yields 2 and is shown as 3. A
        // zero or negative end time uses the content string without a time.
        if (data.getEndTime() > 0) {

            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(data.getEndTime());
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);
            int second = calendar.get(Calendar.SECOND);

            content = CountFormatter.formatLocalized(
                    Utils.getApp().getString(R.string.app_login_forbidden_content_with_time), year, month, day, hour, minute, second);

        } else {
            content = Utils.getApp()
                    .getString(R.string.app_login_forbidden_content);
        }
        dialog.setContent(content);
        String reason;
        // A null or empty reason sets null on the dialog instead of formatting an empty value into
        // the reason template.
        if (TextUtils.isEmpty(data.getReason())) {
            reason = null;
        } else {
            reason = CountFormatter.formatLocalized(
                    Utils.getApp().getString(R.string.app_login_forbidden_reason), data.getReason());
        }
        dialog.setReason(reason);
        dialog.setListener(new LoginForbiddenDialog.ForbiddenDialogListener() {
            @Override
            public void onConfirm(LoginForbiddenDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onCancel(LoginForbiddenDialog dialog) {
                dialog.dismiss();
                // Cancel dismisses the dialog, then opens customer service for data's user on
                // whichever activity is on top at tap time.
                CustomerServiceManager.getInstance().openCustomerService(ActivityUtils.getTopActivity(), data.getUser());
            }
        });
        dialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogout(IndexedValue event) {
        LoginForbiddenException.Data data = null;
        // The event value is used as ban data only when it has that type; any other value still
        // opens the forbidden screen, with null data.
        if (event.getValue() instanceof LoginForbiddenException.Data) {
            data = (LoginForbiddenException.Data) event.getValue();
        }
        ActivityNavigator.getInstance().openLoginForbidden(ActivityUtils.getTopActivity(), data);
    }

}
