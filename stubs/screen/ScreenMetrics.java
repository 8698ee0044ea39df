// Stand-in for a renamed copy of utilcode's ScreenUtils/BarUtils sizes; hands on to com.blankj.utilcode.util.
package screen;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ScreenUtils;

public final class ScreenMetrics {

    private ScreenMetrics() {
    }

    public static int getScreenWidth() {
        return ScreenUtils.getScreenWidth();
    }

    public static int getScreenHeight() {
        return ScreenUtils.getScreenHeight();
    }

    public static int getWidth() {
        return ScreenUtils.getAppScreenWidth();
    }

    public static int getHeight() {
        return ScreenUtils.getAppScreenHeight();
    }

    public static int getStatusBarHeight() {
        return BarUtils.getStatusBarHeight();
    }
}
