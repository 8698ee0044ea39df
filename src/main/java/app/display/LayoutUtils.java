package app.display;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Sets a view's size, margins, padding, position and offsets. Int sizes and positions are in px;
 * float margins, spacings, elevations and text sizes are in dp; offsets are translations in px.
 */
public final class LayoutUtils {

    private LayoutUtils() {
    }

    public static void setWidth(View view, int width) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.width = width;
        view.setLayoutParams(lp);
    }

    public static void setHeight(View view, int height) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.height = height;
        view.setLayoutParams(lp);
    }

    public static void setSize(View view, int size) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.width = size;
        lp.height = size;
        view.setLayoutParams(lp);
    }

    public static void setMarginTop(View view, float dp) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        lp.topMargin = DensityUtils.dp(dp);
        view.setLayoutParams(lp);
    }

    public static void setMarginBottom(View view, float dp) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        lp.bottomMargin = DensityUtils.dp(dp);
        view.setLayoutParams(lp);
    }

    public static void setMarginStartDp(View view, float dp) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        lp.setMarginStart(DensityUtils.dp(dp));
        view.setLayoutParams(lp);
    }

    /** The gap above the view, in dp. */
    public static void setSpacing(View view, float dp) {
        setMarginTop(view, dp);
    }

    public static void setPaddingTop(View view, int top) {
        view.setPadding(view.getPaddingLeft(), top, view.getPaddingRight(), view.getPaddingBottom());
    }

    public static void setElevation(View view, float dp) {
        view.setElevation(DensityUtils.dp(dp));
    }

    public static void setNameTextSize(TextView view, float dp) {
        view.setTextSize(android.util.TypedValue.COMPLEX_UNIT_DIP, dp);
    }

    public static void setTimeTextSize(TextView view, float dp) {
        view.setTextSize(android.util.TypedValue.COMPLEX_UNIT_DIP, dp);
    }

    public static void setHorizontalOffset(View view, float offset) {
        view.setTranslationX(offset);
    }

    public static void setVerticalOffset(View view, float offset) {
        view.setTranslationY(offset);
    }

    public static void setX(View view, float x) {
        view.setX(x);
    }

    public static void setY(View view, float y) {
        view.setY(y);
    }

    public static void setViewX(View view, float x) {
        view.setX(x);
    }

    public static void setViewY(View view, float y) {
        view.setY(y);
    }

    public static void setViewPosition(View view, int left, int top) {
        view.setX(left);
        view.setY(top);
    }
}
