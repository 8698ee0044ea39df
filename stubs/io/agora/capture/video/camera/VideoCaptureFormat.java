// Stand-in for Agora's capture frame format (not served): size, frame rate and texture format.
package io.agora.capture.video.camera;

public class VideoCaptureFormat {
    private final int width;
    private final int height;
    private final int frameRate;
    private int texFormat;

    public VideoCaptureFormat(int width, int height, int frameRate, int texFormat) {
        this.width = width;
        this.height = height;
        this.frameRate = frameRate;
        this.texFormat = texFormat;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getFrameRate() {
        return frameRate;
    }

    public int getTexFormat() {
        return texFormat;
    }

    public void setTexFormat(int texFormat) {
        this.texFormat = texFormat;
    }
}
