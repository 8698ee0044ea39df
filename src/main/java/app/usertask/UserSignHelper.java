/*
 * Sends user-task actions to screens or dialogs and runs the sign-in flow. handleTaskAction maps
 * an integer action code either to an ActivityNavigator call or to one of this class's dialogs.
 * The sign-in chain runs in this order: the sign-in dialog's signed callback passes its result
 * string to the success dialog. That dialog's "more" listener then opens the user task screen,
 * unless the current activity already is UserTaskActivity. The real-name dialog opens the
 * real-authentication screen only on confirm.
 */
package app.usertask;

import android.app.Activity;

import com.blankj.utilcode.util.Utils;
import com.lsx.siyu.R;
import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.sliao.ui.home.userTask.UserTaskActivity;
import com.evdarex.sliao.ui.widget.CommonWhiteDialog;
import com.evdarex.sliao.ui.widget.UserSignInDialog;
import com.evdarex.sliao.ui.widget.UserSignSuccessDialog;

import app.config.ActivityNavigator;
import app.peltelor.repository.UserRepository;

public class UserSignHelper {

    /**
     * Created lazily by the first getInstance call and then reused. The object keeps no state of
     * its own.
     */
    public static UserSignHelper instance;

    public static UserSignHelper getInstance() {
        if (instance == null) {
            instance = new UserSignHelper();
        }
        return instance;
    }

    /**
     * 执行任务操作
     *
     * @param action action
     */
    public void handleTaskAction(final Activity activity, final int action) {
        switch (action) {
            case 16:
            case 19:
            case 20:
            case 21:
            case 30:
                ActivityNavigator.getInstance().openEditInformation(activity);
                break;
            case 34:
            case 36:
                ActivityNavigator.getInstance().openEditInformation(activity);
                break;
            case 1: {
                // 实名认证
                TUser user = UserRepository.getInstance().getSelfUser();
                // A missing self user counts as not verified, so the dialog is shown instead.
                if (user != null && user.getIsRealPerson()) {
                    //已完成实名认证
                    ActivityNavigator.getInstance().openAuthentication(activity);
                } else {
                    //未完成实名认证
                    showRealAuthDialog(activity);
                }
                break;
            }
            case 17: {
                //上传图片
                TUser user = UserRepository.getInstance().getSelfUser();
                // With no self user, this code opens nothing.
                if (user != null) {
                    ActivityNavigator.getInstance().openAlbumEdit(activity, user.getUserId());
                }
                break;
            }
            case 18:
                //完善个性签名
                ActivityNavigator.getInstance().openModifyCommon(activity, 1, Utils.getApp().getString(R.string.app_mine_modify_sign_title), null);
                break;
            case 27:
                ActivityNavigator.getInstance().openMyRealAuthentication(activity);
                break;
            case 28:
                //语音匹配
                ActivityNavigator.getInstance().openVoiceMatch(activity, false);
                break;
            case 29:
                //视频匹配
                ActivityNavigator.getInstance().openVideoMatch(activity, false);
                break;
            case 22:
            case 23:
            case 26:
                ActivityNavigator.getInstance().openMainWithTab(activity, 1);
                break;
            case 3:
            case 24:
            case 25:
            case 31:
            case 33:
            case 35:
                ActivityNavigator.getInstance().openMainWithTab(activity, 0);
                break;
            case 37:
            case 38:
                ActivityNavigator.getInstance().openMainWithTab(activity, 2);
                break;
            case -1:
                //签到
                showSignInDialog(activity);
                break;
            default:
        }
    }

    private void showSignInSuccess(Activity activity, String signBeans) {
        // 显示 签到成功
        showSignSuccessDialog(activity, signBeans);
    }

    /**
     * Confirm dismisses the dialog before opening the real-authentication screen. Cancel only
     * dismisses it.
     */
    public final void showRealAuthDialog(final Activity activity) {
        CommonWhiteDialog mRealAuthDialog = new CommonWhiteDialog(activity);
        mRealAuthDialog.setContent(Utils.getApp().getString(R.string.app_activity_real_authentication_dialog_context));
        mRealAuthDialog.setConfirmText(Utils.getApp().getString(R.string.app_real_person_certify));
        mRealAuthDialog.setListener(new CommonWhiteDialog.WhiteListener() {
            @Override
            public void onConfirm(CommonWhiteDialog dialog) {
                dialog.dismiss();
                ActivityNavigator.getInstance().openMyRealAuthentication(activity);
            }

            @Override
            public void onCancel(CommonWhiteDialog dialog) {
                dialog.dismiss();
            }
        });
        mRealAuthDialog.show();
    }

    public final void showSignInDialog(Activity activity) {
        UserSignInDialog dialog = new UserSignInDialog(activity);
        // The string handed to the signed callback becomes the status shown by the success dialog.
        dialog.setOnSignedListener(signBeans -> showSignInSuccess(activity, signBeans));
        dialog.show();
    }

    public final void showSignSuccessDialog(final Activity activity, String status) {
        UserSignSuccessDialog dialog = new UserSignSuccessDialog(activity, status);
        // The listener passes the dialog along, but navigation depends only on the activity.
        dialog.setOnMoreListener(d -> navigateAfterSignSuccess(activity, d));
        dialog.show();
    }

    public static void navigateAfterSignSuccess(Activity activity, UserSignSuccessDialog dialog) {
        // Skips navigation when the user task screen is already the caller, so a second copy of it
        // is not opened.
        if (!(activity instanceof UserTaskActivity)) {
            ActivityNavigator.getInstance().openUserTask(activity);
        }
    }
}
