// Stand-in for Agora's captured camera frame (not served): the image bytes, texture id, rotation and format.
package io.agora.capture.video.camera;

public class VideoCaptureFrame {
    public VideoCaptureFormat format;
    public int textureId;
    public byte[] image;
    public int rotation;
    public long timeStamp;
    public boolean mirrored;

    public VideoCaptureFrame(VideoCaptureFormat format, int textureId, byte[] image, int rotation, long timeStamp,
            boolean mirrored) {
        this.format = format;
        this.textureId = textureId;
        this.image = image;
        this.rotation = rotation;
        this.timeStamp = timeStamp;
        this.mirrored = mirrored;
    }
}
