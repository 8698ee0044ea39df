/*
 * Turns errors into long on-screen messages and log entries, and sends plain message requests to
 * the MimeUtils singleton. onError first drops errors that should stay silent. It then picks a
 * message, shows it through showErrorTextLong and logs the throwable through the Logger taken from
 * ServiceLocator.
 */
package app.bootstrap;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import app.db.DbNotOpenException;
import app.download.error.DownloadException;
import errors.ErrorConsumer;
import logging.Logger;
import app.registry.ResourceIds;
import app.peltelor.repository.MqttSessionManager;
import locator.ServiceLocator;
import toast.MimeUtils;

import com.blankj.utilcode.util.Utils;

/**
 * Error handler that shows messages through {@link MimeUtils}
 * and forwards errors to the {@link Logger}.
 */
public class ErrorHandler implements ErrorConsumer {

    public static final String TAG = "DOncp";
    public static ErrorHandler instance;

    /**
     * Creates the shared handler on the first call and returns that same object on later calls.
     */
    public static ErrorHandler getInstance() {
        if (instance == null) {
            instance = new ErrorHandler();
        }
        return instance;
    }

    @Override
    public void showErrorRes(int resId) {
        MimeUtils.getInstance().showRes(resId);
    }

    @Override
    public void showErrorResLong(int resId) {
        MimeUtils.getInstance().showResLong(resId);
    }

    @Override
    public void showErrorText(String text) {
        MimeUtils.getInstance().showText(text);
    }

    @SuppressLint("SwitchIntDef")
    @Override
    public void onError(Throwable t) {
        // A closed database is reported only while the session is logged in; when logged out the
        // error is dropped with no message and no log entry.
        if (t instanceof DbNotOpenException) {
            if (!MqttSessionManager.getInstance().isLoggedIn()) {
                return;
            }
        }
        if (t instanceof DownloadException) {
            // These codes are not reported
            switch (((DownloadException) t).getCode()) {
                case -102:
                case 13:
                case 810:
                case 19:
                case 20:
                case 700:
                case 701:
                case 9:
                case 10:
                case 11:
                    return;
            }
        }

        // A null or empty localized message is replaced by a generic string resource, so the user
        // still sees text, while the log call receives the raw localized message.
        String msg = TextUtils.isEmpty(t.getLocalizedMessage())
                ? Utils.getApp().getString(ResourceIds.layoutDialogCommon)
                : t.getLocalizedMessage();
        showErrorTextLong(msg);
        Logger logger = ServiceLocator.get(Logger.class);
        logger.e(TAG, t.getLocalizedMessage(), t);
    }

    @Override
    public void showErrorTextLong(String text) {
        MimeUtils.getInstance().showTextLong(text);
    }
}
