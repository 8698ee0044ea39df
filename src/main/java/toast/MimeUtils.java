package toast;

import android.widget.Toast;

import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.Utils;

import welveRio.ToastHelper;

/**
 * Shows a short message or warning as the app's toast. The error consumer calls it from whatever
 * thread a call failed on, so each toast is shown on the main thread (at once when called there).
 */
public class MimeUtils {
    private static final MimeUtils INSTANCE = new MimeUtils();

    public static MimeUtils getInstance() {
        return INSTANCE;
    }

    public void showToast(String text) {
        show(text);
    }

    public void showWarning(String text) {
        show(text);
    }

    public void show(String text) {
        ThreadUtils.runOnUiThread(() -> ToastHelper.show(Utils.getApp(), text));
    }

    public void showMessage(String text) {
        show(text);
    }

    public void showText(String text) {
        show(text);
    }

    public void showRes(int resId) {
        show(Utils.getApp().getString(resId));
    }

    public void showTextLong(String text) {
        ThreadUtils.runOnUiThread(() -> Toast.makeText(Utils.getApp(), text, Toast.LENGTH_LONG).show());
    }

    public void showResLong(int resId) {
        ThreadUtils.runOnUiThread(() -> Toast.makeText(Utils.getApp(), resId, Toast.LENGTH_LONG).show());
    }
}
