// Stand-in for Agora's capture framework preprocessor hook (not served): what the capture stand-in calls on each frame.
package io.agora.capture.framework.modules.processors;

import io.agora.capture.framework.modules.channels.VideoChannel;
import io.agora.capture.video.camera.VideoCaptureFrame;

public interface IPreprocessor {
    VideoCaptureFrame onPreProcessFrame(VideoCaptureFrame frame, VideoChannel.ChannelContext context);

    void initPreprocessor();

    void enablePreProcess(boolean enable);

    void releasePreprocessor(VideoChannel.ChannelContext context);
}
