package adapter;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;

/**
 * Width of a voice message bubble in pixels: it grows with the duration from baseWidth up to maxWidth.
 */
public final class BubbleDimens {
    public static final int baseWidth = ConvertUtils.dp2px(60);
    public static final int maxWidth = (int) (ScreenUtils.getScreenWidth() * 0.6f);
}
