package toast;

import android.widget.Toast;

import com.blankj.utilcode.util.Utils;

import welveRio.ToastHelper;

/**
 * Shows a short message or warning as the app's toast.
 */
public class MimeUtils {
    private static final MimeUtils INSTANCE = new MimeUtils();

    public static MimeUtils getInstance() {
        return INSTANCE;
    }

    public void showToast(String text) {
        ToastHelper.show(Utils.getApp(), text);
    }

    public void showWarning(String text) {
        ToastHelper.show(Utils.getApp(), text);
    }

    public void show(String text) {
        ToastHelper.show(Utils.getApp(), text);
    }

    public void showMessage(String text) {
        ToastHelper.show(Utils.getApp(), text);
    }

    public void showText(String text) {
        ToastHelper.show(Utils.getApp(), text);
    }

    public void showRes(int resId) {
        ToastHelper.show(Utils.getApp(), Utils.getApp().getString(resId));
    }

    public void showTextLong(String text) {
        Toast.makeText(Utils.getApp(), text, Toast.LENGTH_LONG).show();
    }

    public void showResLong(int resId) {
        Toast.makeText(Utils.getApp(), resId, Toast.LENGTH_LONG).show();
    }
}
