/*
 * Base for pages that configure a PhoneNumberAuthHelper's authorization screen for a given
 * Activity. create picks a subclass from an integer type, and each subclass supplies configure.
 * adjustSizeForOrientation fills pageWidth and pageHeight in dp from the app screen size and the
 * effective orientation, swapping the two for landscape.
 */
package login.ui;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.Surface;

import app.display.DensityUtils;

import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;

import com.blankj.utilcode.util.ScreenUtils;

public abstract class AuthPageBase {

    public Context context;
    public Activity activity;
    public int pageWidth;
    public int pageHeight;
    public PhoneNumberAuthHelper authHelper;

    public AuthPageBase(Activity activity, PhoneNumberAuthHelper authHelper) {
        this.activity = activity;
        // context holds the application context, not the Activity itself.
        this.context = activity.getApplicationContext();
        this.authHelper = authHelper;
    }

    /**
     * Type 0 gives ClickAuthPage and type 1 gives CustomAuthPage; any other value returns null,
     * which callers must check before calling configure.
     */
    public static AuthPageBase create(int type, Activity activity, PhoneNumberAuthHelper authHelper) {
        switch (type) {
            case 0:
                return new ClickAuthPage(activity, authHelper);
            case 1:
                return new CustomAuthPage(activity, authHelper);
            default:
                return null;
        }
    }

    public abstract void configure(boolean isCheckboxHidden, boolean isPrivacyState);

    public void adjustSizeForOrientation(int o) {

        int screenWidth = DensityUtils.pxToDp(ScreenUtils.getAppScreenWidth());
        int screenHeight = DensityUtils.pxToDp(ScreenUtils.getAppScreenHeight());

        // Starts from the display's current rotation, which is kept when the orientation below is
        // neither a listed landscape value nor a listed portrait value.
        int configo = activity.getWindowManager().getDefaultDisplay().getRotation();
        // 3 表示沿用 Activity 当前请求的方向
        int requestedOrient = o == 3 ? activity.getRequestedOrientation() : o;
        switch (requestedOrient) {
            case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE:
                configo = Surface.ROTATION_90;
                break;
            case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
            case ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT:
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT:
                // Portrait maps to ROTATION_180, which the next switch treats like ROTATION_0, so
                // width and height are not swapped.
                configo = Surface.ROTATION_180;
                break;
            default:
                break;
        }

        switch (configo) {
            case Surface.ROTATION_0:
            case Surface.ROTATION_180:
                pageWidth = screenWidth;
                pageHeight = screenHeight;
                break;
            case Surface.ROTATION_90:
            case Surface.ROTATION_270:
                // Landscape swaps the dimensions; for example, a 360×780 dp app screen with a
                // landscape request gives pageWidth 780 and pageHeight 360.
                pageWidth = screenHeight;
                pageHeight = screenWidth;
                break;
            default:
                break;
        }
    }
}
