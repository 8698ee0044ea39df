package toast;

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
}
