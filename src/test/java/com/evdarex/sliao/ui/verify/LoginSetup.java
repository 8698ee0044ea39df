package com.evdarex.sliao.ui.verify;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.Utils;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.cache2.SessionState;
import app.config.AppConfig;
import app.peltelor.repository.MqttSessionManager;
import app.third.ThirdConfig;
import app.third.ThirdPartyManager;
import com.evdarex.centralhub.services.config.beans.LocalConfigBean;
import app.config.AppSettings;
import app.http.NetworkManager;
import app.registry.ServiceRegistry;
import errors.ErrorConsumer;
import locator.ServiceLocator;
import neg0.AppUtils;
import server.LocalBackend;
import server.RoomsBackend;
import ui.OnRefreshLoadMoreListener;

/** The services the login screens use, registered as the Application does, with the server stand-in and the messages the app shows. */
final class LoginSetup {
    final LocalBackend backend;
    final List<String> shown = new ArrayList<>();

    LoginSetup() throws Exception {
        Utils.init(RuntimeEnvironment.getApplication());
        ServiceLocator.register(ErrorConsumer.class, new ErrorConsumer() {
            @Override public void showErrorRes(int resId) { shown.add(RuntimeEnvironment.getApplication().getString(resId)); }
            @Override public void showErrorResLong(int resId) { showErrorRes(resId); }
            @Override public void showErrorText(String text) { shown.add(text); }
            @Override public void showErrorTextLong(String text) { shown.add(text); }
            @Override public void onError(Throwable t) { shown.add(t.getMessage()); }
        });
        ServiceLocator.register(AppConfig.class, new AppSettings());
        ServiceRegistry.getInstance().registerAll();
        OnRefreshLoadMoreListener.getInstance().setSplashLaunched(true);
        // The WeChat SDK as the Application sets it up from the local config.
        LocalConfigBean local = ServiceLocator.get(AppConfig.class).getLocalConfig();
        ThirdConfig config = new ThirdConfig();
        config.setAppId(local.getWeChat().getAppId());
        config.setAppSecret(local.getWeChat().getAppSecret());
        config.setRedirectUrl(local.getQq().getAppId());
        ThirdPartyManager.getInstance().init(config);
        backend = LocalBackend.start();
        NetworkManager.getInstance().setBaseUrl(backend.getBaseUrl());
    }

    void stop() throws InterruptedException {
        // A session left open would go on after its server stops (its MQTT client reconnecting) and end the next test's.
        boolean[] done = {!MqttSessionManager.getInstance().isLoggedIn()};
        if (!done[0]) {
            MqttSessionManager.getInstance().logout().subscribe(ended -> done[0] = true, error -> done[0] = true);
        }
        for (int i = 0; i < 250 && !done[0]; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The session is kept on the device: the next test's app would start signed in to a server that is gone.
        SessionState.getInstance().clear();
        backend.stop();
    }

    /** A user of this phone registered with a code, its sex set and with this password; returns its token. */
    String account(String phone, String password) throws Exception {
        String token = RoomsBackend.login(backend, phone);
        post("/api/user/mine/updateUserInfo", token, "gender=1");
        post("/api/user/mine/setPassword", token, "password=" + AppUtils.toLowerKey(password));
        return token;
    }

    /** Runs the main looper until the app starts an activity (the server answers on other threads). */
    Intent nextStarted() throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) return next;
            Thread.sleep(20);
        }
        for (org.robolectric.shadows.ShadowLog.LogItem item : org.robolectric.shadows.ShadowLog.getLogs()) {
            if (item.type >= android.util.Log.WARN) System.out.println("LOG " + item.tag + ": " + item.msg + " " + (item.throwable == null ? "" : android.util.Log.getStackTraceString(item.throwable)));
        }
        System.out.println("SHOWN " + shown);
        return null;
    }

    /** Runs the main looper until the app shows a message. */
    String nextShown() throws InterruptedException {
        for (int i = 0; i < 500 && shown.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return shown.isEmpty() ? null : shown.remove(0);
    }

    JSONObject post(String path, String token, String form) throws Exception {
        return RoomsBackend.post(backend, path, token, form);
    }
}
