package render;

import app.ai.controller.FilterManager;
import app.ai.controller.FuAiController;
import app.ai.types.ViewEvent;
import app.engine.FilterSession;
import app.listener.ScrollListener;
import processing.ProcessInput;
import processing.ProcessResult;

/**
 * Renders each camera frame through the effect engine and tells its listener how many faces (or
 * bodies, in human mode) are tracked whenever that number changes.
 */
public class FaceRenderer {
    public ScrollListener listener;
    public int rotation;
    public int tracked = -1;

    public void init(ScrollListener listener) {
        this.listener = listener;
        this.tracked = -1;
    }

    public void release() {
        listener = null;
        tracked = -1;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    /**
     * Returns the rendered texture id, 0 when nothing was rendered.
     */
    public int renderTexture(byte[] image, int textureId, int width, int height) {
        ProcessResult result = FilterManager.getInstance().process(new ProcessInput(textureId, image, width, height, rotation));
        boolean human = FilterSession.get().getMode() == 1;
        int count = human ? FuAiController.getInstance().getIntParameter() : FuAiController.getInstance().getParamCount();
        if (count != tracked) {
            tracked = count;
            if (listener != null) {
                listener.onItemSelected(human ? ViewEvent.HUMAN_PROCESSOR : ViewEvent.FACE_PROCESSOR, count);
            }
        }
        return result.getTextureId();
    }
}
