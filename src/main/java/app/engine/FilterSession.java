package app.engine;

import app.ai.controller.FuAiController;

/**
 * The render session's processor mode and face settings.
 */
public class FilterSession {
    public static final FilterSession instance = new FilterSession();

    public int mode = 4;
    public int faceCount = 1;
    public boolean multiFace = false;

    public static FilterSession get() {
        return instance;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getFaceCount() {
        return faceCount;
    }

    /**
     * The engine tracks at most this many faces.
     */
    public void setFaceCount(int faceCount) {
        this.faceCount = faceCount;
        FuAiController.getInstance().setFaceLimit(faceCount);
    }

    public boolean isMultiFace() {
        return multiFace;
    }

    public void setMultiFace(boolean multiFace) {
        this.multiFace = multiFace;
    }
}
