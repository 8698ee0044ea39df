// Stand-in for the face verification SDK (not served): the native liveness algorithm; it sees no face in any frame and never reports a pass.
package com.dtf.toyger.base.face;

import android.content.Context;
import com.dtf.toyger.base.algorithm.TGDepthFrame;
import com.dtf.toyger.base.algorithm.TGFrame;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The algorithm needs its native library and models, which this machine lacks: it takes the
 * frames and finds no face in them, so each frame's state asks the user to bring a face into view
 * (message code 1) and the host's own timer decides the outcome.
 */
public class ToygerFaceService {
    public static final int MESSAGE_NO_FACE = 1;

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
        state.messageCode = MESSAGE_NO_FACE;
        state.staticMessage = 0;
        ToygerFaceAttr attr = new ToygerFaceAttr();
        attr.hasFace = false;
        callback.onStateUpdated(state, attr, new HashMap<String, String>());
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
