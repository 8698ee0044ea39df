package app.display;

import android.content.Context;

import com.blankj.utilcode.util.Utils;

import me.jessyan.autosize.utils.AutoSizeUtils;

/**
 * PX与DP之间的转换工具。
 *
 */

public class DensityUtils {

    /**
     * 将dp单位的尺寸，转换为px，以适配不同像素密度的显示设备。
     * <p>
     *
     * @return 应用 Context 下的 px 値
     */
    public static int dpToPx(float dp) {
        // Uses the application Context, so it converts with the app-wide display metrics.
        return dpToPxWithContext(Utils.getApp(), dp);
    }

    /**
     * 将dp单位的尺寸，转换为px，以适配不同像素密度的显示设备。
     * <p>
     *
     * @return 给定 context 的 px 値
     */
    public static int dpToPxWithContext(Context context, float dp) {
        return AutoSizeUtils.dp2px(context, dp);
    }

    /**
     * 将px单位的尺寸，转换为dp，以适配不同像素密度的显示设备。
     * <p>
     *
     * @return 应用 Context 下的 dp 値
     */
    public static int pxToDp(float px) {
        return pxToDpWithContext(Utils.getApp(), px);
    }

    /**
     * 将px单位的尺寸，转换为dp，以适配不同像素密度的显示设备。
     * <p>
     *
     * @return 给定 context 的 dp 値
     */
    public static int pxToDpWithContext(Context context, float px) {
        // Rounds half up, for example 100 px at density 2.75 gives 36.36 plus 0.5, which becomes
        // 36 dp.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (px / scale + 0.5f);
    }

    // The same conversions under the other names the callers use
    public static int dp(float dp) { return dpToPx(dp); }
    public static int dp2px(float dp) { return dpToPx(dp); }
    public static int dp(Context context, float dp) { return dpToPxWithContext(context, dp); }
    public static int dp2px(Context context, float dp) { return dpToPxWithContext(context, dp); }
    public static int dip2px(Context context, float dp) { return dpToPxWithContext(context, dp); }
    public static int dpToPxFor(Context context, float dp) { return dpToPxWithContext(context, dp); }
    public static int dpToPx(Context context, float dp) { return dpToPxWithContext(context, dp); }

    public static int spToPx(Context context, float sp) {
        return AutoSizeUtils.sp2px(context, sp);
    }

    public static long roundToLong(float value) {
        return Math.round(value);
    }
}
