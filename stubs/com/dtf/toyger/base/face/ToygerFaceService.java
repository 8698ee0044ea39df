// Stand-in for the face verification SDK (not served): the native liveness algorithm; it cannot look at a frame, so it sees a face only while one is said to be in view (setFaceInView: a test plays the person before the camera), and reports a pass after a few frames of it.
package com.dtf.toyger.base.face;

import android.content.Context;
import com.dtf.toyger.base.algorithm.TGDepthFrame;
import com.dtf.toyger.base.algorithm.TGFrame;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The algorithm needs its native library and models, which this machine lacks: without a face in
 * view each frame's state asks the user to bring a face into view (message code 1) and the host's
 * own timer decides the outcome; with one, each frame reports the face, and after
 * FRAMES_TO_PASS such frames the collection completes with the last frame as its content.
 */
public class ToygerFaceService {
    public static final int MESSAGE_NO_FACE = 1;
    public static final int MESSAGE_FACE_OK = 0;
    public static final int FRAMES_TO_PASS = 5;

    private static volatile boolean faceInView;

    /** Whether a face is before the camera. */
    public static void setFaceInView(boolean inView) {
        faceInView = inView;
    }

    private int faceFrames;

    private ToygerFaceCallback callback;
    private final Map<String, Object> config = new HashMap<>();
    private int nativeState;
    private boolean running;

    public boolean init(Context context, boolean useDepth, ToygerFaceCallback callback) {
        this.callback = callback;
        this.running = callback != null;
        return running;
    }

    public boolean config(Map<String, Object> cameraConfig) {
        if (!running) {
            return false;
        }
        config.putAll(cameraConfig);
        return true;
    }

    public void processImage(List<TGFrame> frames, TGDepthFrame depthFrame) {
        if (!running || frames == null || frames.isEmpty()) {
            return;
        }
        ToygerFaceState state = new ToygerFaceState();
        state.messageCode = faceInView ? MESSAGE_FACE_OK : MESSAGE_NO_FACE;
        state.staticMessage = 0;
        ToygerFaceAttr attr = new ToygerFaceAttr();
        attr.hasFace = faceInView;
        ToygerFaceCallback host = callback;
        host.onStateUpdated(state, attr, new HashMap<String, String>());
        faceFrames = faceInView ? faceFrames + 1 : 0;
        if (faceFrames == FRAMES_TO_PASS) {
            host.onComplete(1, frames.get(0).data, null, true);
        }
    }

    public void updateNativeState(int state, String value) {
        nativeState = state;
    }

    public int getNativeState() {
        return nativeState;
    }

    public void reset() {
        nativeState = 0;
    }

    public void release() {
        running = false;
        callback = null;
        config.clear();
    }
}
