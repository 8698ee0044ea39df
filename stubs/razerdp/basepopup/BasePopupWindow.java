// Stand-in: BasePopup's BasePopupWindow as the app calls it (its 2.x API; the served 3.1.8 lacks members the app calls); an android.widget.PopupWindow does the work.
package razerdp.basepopup;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;

public abstract class BasePopupWindow {
    public enum GravityMode { RELATIVE_TO_ANCHOR, ALIGN_TO_ANCHOR_SIDE }

    private final Context context;
    private final PopupWindow window;
    private View contentView;
    private int gravity = Gravity.NO_GRAVITY;
    private int offsetX;
    private int offsetY;
    private int maxHeight;
    private Animation showAnimation;
    private Animation dismissAnimation;

    public BasePopupWindow(Context context) {
        this.context = context;
        this.window = new PopupWindow(context);
        window.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setFocusable(true);
        window.setOutsideTouchable(true);
    }

    public BasePopupWindow(Fragment fragment) {
        this(fragment.requireActivity());
    }

    public Context getContext() {
        return context;
    }

    public View getContentView() {
        return contentView;
    }

    public View createPopupById(int layoutId) {
        return LayoutInflater.from(context).inflate(layoutId, null, false);
    }

    public void setContentView(int layoutId) {
        setContentView(createPopupById(layoutId));
    }

    public void setContentView(View view) {
        contentView = view;
        window.setContentView(view);
        onViewCreated(view);
    }

    public void onViewCreated(View contentView) {
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        return contentView == null ? null : (T) contentView.findViewById(id);
    }

    public BasePopupWindow setOutSideDismiss(boolean outsideDismiss) {
        return setOutsideTouchable(outsideDismiss);
    }

    public BasePopupWindow setPopupGravity(GravityMode mode, int gravity) {
        return setPopupGravity(gravity);
    }

    public BasePopupWindow setPopupGravityMode(GravityMode horizontal, GravityMode vertical) {
        return this;
    }

    public BasePopupWindow setPopupGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public BasePopupWindow setGravity(int gravity) {
        return setPopupGravity(gravity);
    }

    public BasePopupWindow setShowAnimation(Animation animation) {
        showAnimation = animation;
        return this;
    }

    public BasePopupWindow setDismissAnimation(Animation animation) {
        dismissAnimation = animation;
        return this;
    }

    public BasePopupWindow setBackground(Drawable background) {
        window.setBackgroundDrawable(background == null ? new ColorDrawable(0) : background);
        return this;
    }

    public BasePopupWindow setBackgroundColor(int color) {
        return setBackground(new ColorDrawable(color));
    }

    public Animation onCreateShowAnimation(int width, int height) {
        return onCreateShowAnimation();
    }

    public Animation onCreateDismissAnimation(int width, int height) {
        return onCreateDismissAnimation();
    }

    public Animation onCreateShowAnimation() {
        return null;
    }

    public Animation onCreateDismissAnimation() {
        return null;
    }

    public BasePopupWindow setWidth(int width) {
        window.setWidth(width);
        return this;
    }

    public BasePopupWindow setHeight(int height) {
        window.setHeight(height);
        return this;
    }

    public BasePopupWindow setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        return this;
    }

    public BasePopupWindow setXOffset(int x) {
        offsetX = x;
        return this;
    }

    public BasePopupWindow setYOffset(int y) {
        offsetY = y;
        return this;
    }

    public BasePopupWindow setOffsetX(int x) {
        return setXOffset(x);
    }

    public BasePopupWindow setOffsetY(int y) {
        return setYOffset(y);
    }

    public BasePopupWindow setFocusable(boolean focusable) {
        window.setFocusable(focusable);
        return this;
    }

    public BasePopupWindow setOutsideTouchable(boolean touchable) {
        window.setOutsideTouchable(touchable);
        return this;
    }

    public BasePopupWindow setAnimationStyle(int style) {
        window.setAnimationStyle(style);
        return this;
    }

    public boolean isShowing() {
        return window.isShowing();
    }

    public void showPopupWindow() {
        View root = rootView();
        if (root == null) return;
        window.showAtLocation(root, gravity == Gravity.NO_GRAVITY ? Gravity.CENTER : gravity, offsetX, offsetY);
        afterShow();
    }

    public void showPopupWindow(View anchor) {
        window.showAsDropDown(anchor, offsetX, offsetY, gravity == Gravity.NO_GRAVITY ? Gravity.TOP | Gravity.START : gravity);
        afterShow();
    }

    public void showPopupWindow(int x, int y) {
        View root = rootView();
        if (root == null) return;
        window.showAtLocation(root, Gravity.TOP | Gravity.START, x, y);
        afterShow();
    }

    public void show() {
        showPopupWindow();
    }

    public void show(View anchor) {
        showPopupWindow(anchor);
    }

    public void showAt(int x, int y) {
        showPopupWindow(x, y);
    }

    public void showPopup() {
        showPopupWindow();
    }

    public void showAsDropDown(View anchor) {
        showPopupWindow(anchor);
    }

    public void dismiss() {
        if (!window.isShowing()) return;
        Animation animation = dismissAnimation != null ? dismissAnimation
                : onCreateDismissAnimation(contentView == null ? 0 : contentView.getWidth(), contentView == null ? 0 : contentView.getHeight());
        if (animation == null || contentView == null) {
            window.dismiss();
            return;
        }
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override public void onAnimationStart(Animation a) { }
            @Override public void onAnimationRepeat(Animation a) { }
            @Override public void onAnimationEnd(Animation a) { window.dismiss(); }
        });
        contentView.startAnimation(animation);
    }

    private void afterShow() {
        if (contentView == null) return;
        if (maxHeight > 0) {
            contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            if (contentView.getMeasuredHeight() > maxHeight) window.update(window.getWidth(), maxHeight);
        }
        Animation animation = showAnimation != null ? showAnimation
                : onCreateShowAnimation(contentView.getWidth(), contentView.getHeight());
        if (animation != null) contentView.startAnimation(animation);
    }

    private View rootView() {
        Context c = context;
        while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
        return c instanceof Activity ? ((Activity) c).getWindow().getDecorView() : null;
    }
}
