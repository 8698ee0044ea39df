package app.bootstrap;

import android.app.Activity;

import com.blankj.utilcode.util.ActivityUtils;
import com.evdarex.uikit.dialog.CommonLoadingDialog;

import feedback.LoadingController;

/**
 * The app's loading indicator: show puts a CommonLoadingDialog over the top activity, hide
 * dismisses it.
 */
public class LoadingDialogController implements LoadingController {
    public static LoadingDialogController instance;
    public CommonLoadingDialog dialog;

    public static LoadingDialogController getInstance() {
        if (instance == null) {
            instance = new LoadingDialogController();
        }
        return instance;
    }

    @Override
    public void show() {
        Activity activity = ActivityUtils.getTopActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (dialog != null && dialog.isShowing() && dialog.getActivity() == activity) {
            return;
        }
        hide();
        dialog = new CommonLoadingDialog(activity);
        dialog.show();
    }

    @Override
    public void hide() {
        if (dialog != null) {
            if (dialog.isShowing() && !dialog.getActivity().isFinishing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }
}
