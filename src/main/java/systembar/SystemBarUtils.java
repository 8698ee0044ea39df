/*
 * Static helpers for window and screen layout: system bar styling by Android version, dp and pixel
 * conversion, screen size, ratio and rotation checks, switching views between two RelativeLayout
 * rules, rounded corners and bulk visibility. The status bar height is read once from a platform
 * dimension and cached in static fields. Styling, rotation and alignment failures are caught and
 * sent to RecordService rather than thrown, and a null context or view yields a default or is
 * skipped.
 */
package systembar;

import environment.AppEnvironment;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Outline;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import app.face.capture.FaceVerifyManager;

import com.dtf.face.log.RecordService;

public class SystemBarUtils {

    /**
     * Both caches treat 0 as not yet computed, so a real value of 0 is looked up again on every
     * call. They are unsynchronized statics shared by all callers.
     */
    public static int cachedStatusBarDp;
    public static int cachedStatusBarHeight;

    public static int dp2px(Context context, float dpValue) {
        if (context == null) {
            return 0;
        } else {
            float scale = context.getResources().getDisplayMetrics().density;
            // Rounds half up by adding 0.5 before truncating: 10 dp at density 2.75 gives 27.5 +
            // 0.5, which is 28 px. Truncation moves toward zero, so a product of -1.2 becomes 0.
            return (int)(dpValue * scale + 0.5F);
        }
    }

    public static void setSystemBarStyle(Window window, boolean fullScreen, boolean hideSystemBar, boolean isDarkBgColor, boolean isStatusBarFontBlack) {
        // isDark is true when hideSystemBar or isStatusBarFontBlack is set, and it makes the bar
        // color 0 instead of -16777216. It sets the status bar color in both branches, but the
        // navigation bar color only in the full-screen branch.
        boolean isDark = hideSystemBar || isStatusBarFontBlack;
        if (window != null) {
            try {
                View decorView = window.getDecorView();
                if (decorView != null) {
                    int systemUiVisibility;
                    if (fullScreen) {
                        // rtn holds the SDK level. Below 23 the value is fixed at 1280, whatever
                        // isDarkBgColor and hideSystemBar say.
                        int rtn = Build.VERSION.SDK_INT;
                        window.addFlags(-2147483648);
                        window.clearFlags(67108864);
                        window.clearFlags(134217728);
                        if (rtn < 23) {
                            systemUiVisibility = 1280;
                            decorView.setSystemUiVisibility(systemUiVisibility);
                        } else if (isDarkBgColor) {
                            systemUiVisibility = 256;
                            if (hideSystemBar) {
                                // 8208: light status bar and light navigation bar
                                systemUiVisibility |= 8208;
                            }

                            decorView.setSystemUiVisibility(systemUiVisibility);
                        } else {
                            systemUiVisibility = 1280;
                            if (hideSystemBar) {
                                systemUiVisibility |= 8208;
                            }

                            decorView.setSystemUiVisibility(systemUiVisibility);
                        }

                        window.setStatusBarColor(isDark ? 0 : -16777216);
                        window.setNavigationBarColor(isDark ? 0 : -16777216);
                    } else {
                        // systemUiVisibility briefly holds the SDK level, which is compared with
                        // 28 below.
                        systemUiVisibility = Build.VERSION.SDK_INT;
                        if (!isDarkBgColor) {
                            window.addFlags(67108864);
                        } else {
                            window.clearFlags(67108864);
                        }

                        window.addFlags(-2147483648);
                        if (systemUiVisibility >= 28) {
                            // The cutout mode is written onto the attributes and then passed back
                            // through setAttributes so the window applies it.
                            WindowManager.LayoutParams params = window.getAttributes();
                            DisplayCutoutHelper.setLayoutInDisplayCutoutMode(params, 1);
                            window.setAttributes(params);
                        }

                        if (isDarkBgColor) {
                            decorView.setSystemUiVisibility(4356);
                        } else {
                            decorView.setSystemUiVisibility(5380);
                        }

                        window.setStatusBarColor(isDark ? 0 : -16777216);
                        // Here the navigation bar follows hideSystemBar alone: it becomes -1 when
                        // the bars are hidden, and -16777216 otherwise.
                        window.setNavigationBarColor(hideSystemBar ? -1 : -16777216);
                    }
                }
            } catch (Throwable e) {
                // Any failure is recorded and swallowed, so flags already applied stay in place.
                RecordService.getInstance().recordException(e);
            }
        }

    }

    public static Point getScreenDp(Configuration con) {
        Point point = new Point();
        if (con == null) {
            // With a null configuration the FaceVerifyManager context is used, so that context
            // must already be set.
            con = FaceVerifyManager.getInstance().getContext().getResources().getConfiguration();
        }

        point.x = con.screenWidthDp;
        point.y = con.screenHeightDp;
        return point;
    }

    public static Point getScreenSizePx(Context cont) {
        if (cont == null) {
            // A 1 x 1 result lets getScreenRatio return 1 instead of dividing by zero.
            return new Point(1, 1);
        } else {
            DisplayMetrics dm = cont.getResources().getDisplayMetrics();
            int screenWidth = dm.widthPixels;
            int screenHeight = dm.heightPixels;
            return new Point(screenWidth, screenHeight);
        }
    }

    public static float getScreenRatio(Context context) {
        Point point = getScreenSizePx(context);
        float height = (float)point.y;
        float width = (float)point.x;
        // Height over width in pixels, for example 2400 / 1080 = 2.22; a zero width returns 1.
        return width == 0.0F ? 1.0F : height / width;
    }

    public static int getStatusBarDp(Context cont) {
        if (cont != null && cachedStatusBarDp == 0) {
            cachedStatusBarDp = px2dp(cont, (float)getStatusBarHeightPx(cont));
        }

        return cachedStatusBarDp;
    }

    public static int getStatusBarHeightPx(Context context) {
        if (context != null && cachedStatusBarHeight == 0) {
            // Reads the platform status_bar_height dimension. If the result is 0, the cache stays
            // 0 and the lookup repeats on the next call.
            int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            cachedStatusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        }

        return cachedStatusBarHeight;
    }

    public static boolean isLandscapeRotated() {
        boolean result = false;
        boolean isCacheEnable = FaceVerifyManager.getInstance().isCacheEnabled();
        Activity activity = AppEnvironment.getInstance().getTopActivity();
        if (activity != null) {
            try {
                Display display = activity.getWindowManager().getDefaultDisplay();
                int rotation = display.getRotation();
                // True when the display rotation differs from the one expected for the mode: 0
                // without the cache flag, 1 with it. With the cache enabled, rotation 1 gives
                // false and rotation 0 gives true. No top activity, or a failed lookup, gives
                // false.
                if ((0 != rotation && !isCacheEnable) || (1 != rotation && isCacheEnable)) {
                    result = true;
                }
            } catch (Throwable e) {
                RecordService.getInstance().recordEvent(4, "errMsg", Log.getStackTraceString(e));
            }
        }

        return result;
    }

    public static int px2dp(Context cont, float pxValue) {
        if (cont == null) {
            return 0;
        } else {
            float scale = cont.getResources().getDisplayMetrics().density;
            return (int)(pxValue / scale + 0.5F);
        }
    }

    public static void alignViewsRule(boolean rtl, View... views) {
        for (View view : views) {
            if (view != null) {
                try {
                    if (view.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)view.getLayoutParams();
                        // rtl swaps the pair: true removes rule 11 and adds 9, false removes 9 and
                        // adds 11. Each call therefore leaves exactly one of the two rules set.
                        int removeRule = rtl ? 11 : 9;
                        lp.removeRule(removeRule);
                        int addRule = rtl ? 9 : 11;
                        lp.addRule(addRule);
                        view.setLayoutParams(lp);
                    }
                } catch (Throwable e) {
                    // A failure on one view is logged, and the loop continues with the next view.
                    RecordService.getInstance().recordEvent(1, "setLayoutParamsErr", "errMsg", RecordService.getStackTraceString(e));
                }
            }
        }

    }

    public static void setRoundCorner(View view, final int radius) {
        if (view != null && radius >= 0) {
            // A radius of 0 turns clipping off but still installs the provider; a negative radius
            // changes nothing.
            view.setClipToOutline(radius > 0);
            view.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), (float)radius);
                }
            });
        }
    }

    public static void setViewsVisibility(int visibility, View... views) {
        // Only 0, 4 and 8 are applied; any other value does nothing, and null views are skipped.
        if (visibility == 0 || visibility == 4 || visibility == 8) {
            View[] viewArray = views;
            int count = views.length;

            for(int index = 0; index < count; ++index) {
                View view = viewArray[index];
                if (view != null) {
                    view.setVisibility(visibility);
                }
            }

        }
    }
}
