// Stand-in for a newcomer-guide overlay library's guide (not served by any registry): its content, a bubble, shows over the
// activity beside the target view (below it, moved by the content's own offsets); a tap on the bubble dismisses it.
package overlay;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class GuideOverlay {
    private final GuideOverlayBuilder builder;
    private View bubble;

    GuideOverlay(GuideOverlayBuilder builder) {
        this.builder = builder;
    }

    public void show(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        bubble = builder.content.createContentView(LayoutInflater.from(activity));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (builder.targetView != null) {
            int[] location = new int[2];
            builder.targetView.getLocationInWindow(location);
            params.leftMargin = Math.max(0, location[0] + builder.content.getOffsetX());
            params.topMargin = Math.max(0, location[1] + builder.targetView.getHeight() + builder.content.getOffsetY());
        }
        bubble.setOnClickListener(v -> dismiss());
        decor.addView(bubble, params);
        if (builder.listener != null) {
            builder.listener.onShow();
        }
    }

    public void dismiss() {
        if (bubble == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) bubble.getParent();
        if (parent != null) {
            parent.removeView(bubble);
        }
        bubble = null;
        if (builder.listener != null) {
            builder.listener.onDismiss();
        }
    }
}
