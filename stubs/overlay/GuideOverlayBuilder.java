// Stand-in for a newcomer-guide overlay library's builder (not served by any registry): collects the target view, offsets,
// style, content and listener that GuideOverlay shows (the y offset and style are kept; the bubble is placed by its content).
package overlay;

import android.view.View;

import app.popup.BubblePopupConfig;

public class GuideOverlayBuilder {

    public interface DismissListener {
        void onShow();

        void onDismiss();
    }

    View targetView;
    int yOffset;
    int style;
    BubblePopupConfig content;
    DismissListener listener;

    public GuideOverlayBuilder setTargetView(View targetView) {
        this.targetView = targetView;
        return this;
    }

    public GuideOverlayBuilder setYOffset(int yOffset) {
        this.yOffset = yOffset;
        return this;
    }

    public GuideOverlayBuilder setStyle(int style) {
        this.style = style;
        return this;
    }

    public GuideOverlayBuilder setContent(BubblePopupConfig content) {
        this.content = content;
        return this;
    }

    public GuideOverlayBuilder setListener(DismissListener listener) {
        this.listener = listener;
        return this;
    }

    public GuideOverlay build() {
        return new GuideOverlay(this);
    }
}
