/*
 * Default toast look: a centered TextView with translucent black rounded corners, near-white 14 sp
 * text, 24 by 16 dp padding and 3 dp elevation. Offsets, gravity, alpha and dim amount come from
 * ToastStyleDefaults. createView calls each resolve or create helper once per view, so a subclass
 * can override one helper to change one aspect.
 */
package toast.style;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import toast.api.ToastStyle;
import toast.api.ToastStyleDefaults;

public class DefaultToastStyle implements ToastStyle<View> {
    @Override
    public int getXOffset() {
        return ToastStyleDefaults.defaultXOffset(this);
    }

    @Override
    public int getYOffset() {
        return ToastStyleDefaults.defaultYOffset(this);
    }

    @Override
    public int getGravity() {
        return ToastStyleDefaults.defaultGravity(this);
    }

    @Override
    public float getAlpha() {
        return ToastStyleDefaults.defaultAlpha(this);
    }

    @Override
    public View createView(Context context) {
        TextView view = new TextView(context);
        // Gives the text view the platform's standard message id, android.R.id.message.
        view.setId(android.R.id.message);
        view.setGravity(resolveGravity(context));
        view.setTextColor(resolveTextColor(context));
        // resolveTextSize already returns pixels converted from sp, so the unit here is PX;
        // passing SP would scale the size twice.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, resolveTextSize(context));
        int horizontalPadding = resolvePaddingX(context);
        int verticalPadding = resolvePaddingY(context);
        // Relative padding, so start and end follow layout direction; horizontal padding is used
        // on both sides, vertical padding on top and bottom.
        view.setPaddingRelative(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        view.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));
        view.setBackground(createBackground(context));
        // Elevation is set as Z, in pixels from resolveElevation.
        view.setZ(resolveElevation(context));
        return view;
    }

    @Override
    public float getDimAmount() {
        return ToastStyleDefaults.defaultDimAmount(this);
    }

    public Drawable createBackground(Context context) {
        GradientDrawable drawable = new GradientDrawable();
        // Alpha 0xB3 is 179 of 255, about 70% opaque black.
        drawable.setColor(0xB3000000);
        // 10 dp is converted with the display metrics; at density 3.0 that is 30 px.
        drawable.setCornerRadius(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                10f,
                context.getResources().getDisplayMetrics()
        ));
        return drawable;
    }

    /**
     * 24 dp converted and truncated to int; at density 2.75 that is 66 px.
     */
    public int resolvePaddingX(Context context) {
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                24f,
                context.getResources().getDisplayMetrics()
        );
    }

    public int resolveTextColor(Context context) {
        // Alpha 0xEE (238 of 255) over white.
        return 0xEEFFFFFF;
    }

    public int resolveGravity(Context context) {
        return Gravity.CENTER;
    }

    /**
     * The sp conversion includes the font scale as well as density; 14 sp at density 3 and font
     * scale 1 gives 42 px.
     */
    public float resolveTextSize(Context context) {
        return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP,
                14f,
                context.getResources().getDisplayMetrics()
        );
    }

    public float resolveElevation(Context context) {
        return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                3f,
                context.getResources().getDisplayMetrics()
        );
    }

    /**
     * 16 dp converted and truncated to int; at density 1.5 that is 24 px.
     */
    public int resolvePaddingY(Context context) {
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                16f,
                context.getResources().getDisplayMetrics()
        );
    }
}
