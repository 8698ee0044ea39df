// Stand-in for a newcomer-guide overlay library's guide (not served by any registry): a dimmed layer over the activity with
// the content view placed under the target view; a tap dismisses it.
package overlay;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class GuideOverlay {
    private final GuideOverlayBuilder builder;
    private FrameLayout layer;

    GuideOverlay(GuideOverlayBuilder builder) {
        this.builder = builder;
    }

    public void show(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        layer = new FrameLayout(activity);
        layer.setBackgroundColor(Color.argb(0x99, 0, 0, 0));
        layer.setClickable(true);
        layer.setOnClickListener(v -> dismiss());
        if (builder.content != null) {
            View content = builder.content.createContentView(LayoutInflater.from(activity));
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (builder.targetView != null) {
                int[] location = new int[2];
                builder.targetView.getLocationInWindow(location);
                params.leftMargin = Math.max(0, location[0] + builder.content.getOffsetX());
                params.topMargin = Math.max(0, location[1] + builder.targetView.getHeight()
                        + builder.content.getOffsetY() + builder.yOffset);
            }
            layer.addView(content, params);
        }
        decor.addView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (builder.listener != null) {
            builder.listener.onShow();
        }
    }

    public void dismiss() {
        if (layer == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) layer.getParent();
        if (parent != null) {
            parent.removeView(layer);
        }
        layer = null;
        if (builder.listener != null) {
            builder.listener.onDismiss();
        }
    }
}
