package preprocess;

import io.agora.capture.framework.modules.processors.IPreprocessor;
import io.agora.rtc2.RtcEngine;

/**
 * A camera frame preprocessor that pushes its output to the RTC engine and tells listeners when
 * a face is found or lost.
 */
public abstract class VideoPreprocessor implements IPreprocessor {
    public abstract void addCallback(VideoEventListener callback);

    public abstract void removeCallback(VideoEventListener callback);

    public abstract void release();

    public abstract void setRtcEngine(RtcEngine rtcEngine);

    public abstract void setPreprocessEnabled(boolean enable);

    public abstract void resetSkipFrames();

    public abstract void startDetection();
}
