/*
 * Carries one camera frame between the camera layer and its listeners: color and depth buffers
 * with their sizes and frame modes, the preview buffer with its size, format and rotation, a
 * mirror flag, a rotation and a depth format. Every field is public, so the getters and setters
 * add no checks, and any holder can change a frame in place. CameraCallback2.onPreviewFrame
 * receives instances of this class.
 */
package camera;

import java.nio.ByteBuffer;

public class CameraCallback {

    /**
     * No constructor sets this field or mDepthFormat, so both stay 0 until setRotation or
     * setDepthFormat runs.
     */
    public int mRotation;
    public int mDepthFormat;

    /**
     * Leaves every field at its Java default: null buffers, zero sizes and mirror false.
     */
    public CameraCallback() {
    }

    public ByteBuffer getColorBuffer() {

        return mColorBuffer;
    }

    public void setColorBuffer(ByteBuffer colorBuffer) {
        mColorBuffer = colorBuffer;
    }

    public ByteBuffer mColorBuffer;

    public int getColorWidth() {
        return mColorWidth;
    }

    public int getColorHeight() {
        return mColorHeight;
    }

    public int getColorFrameMode() {
        return mColorFrameMode;
    }

    public int mColorWidth;

    public int mColorHeight;

    public int mColorFrameMode;
    public ByteBuffer mDepthBuffer;

    public int getDepthWidth() {
        return mDepthWidth;
    }

    public int getDepthHeight() {
        return mDepthHeight;
    }

    public ByteBuffer getDepthBuffer() {
        return mDepthBuffer;
    }

    public int mDepthWidth;

    public int mDepthHeight;

    public int getRotation() {
        return mRotation;
    }

    /**
     * Returns this so setters can chain, as in setRotation(r).setDepthFormat(f).
     */
    public CameraCallback setRotation(int rotation) {
        mRotation = rotation;
        return this;
    }

    public CameraCallback setDepthFormat(int depthFormat) {
        mDepthFormat = depthFormat;

        return this;
    }

    public int mDepthFrameMode;
    public ByteBuffer mPreviewBuffer;
    public int mDepthFrameCount;
    public int mPreviewFormat;
    public int mPreviewRotation;
    public int mPreviewWidth;

    public int getPreviewWidth() {
        return mPreviewWidth;
    }

    public void setPreviewWidth(int previewWidth) {
        mPreviewWidth = previewWidth;
    }

    public int getPreviewRotation() {
        return mPreviewRotation;
    }

    public int getPreviewHeight() {
        return mPreviewHeight;
    }

    public void setPreviewHeight(int previewHeight) {
        mPreviewHeight = previewHeight;
    }

    public int mPreviewHeight;

    /**
     * Shows only the sizes, the color frame mode and the mirror flag. The buffers, rotation, depth
     * format, depth frame mode and count, preview format and preview rotation are left out.
     */
    @Override
    public String toString() {
        return "CameraData{" +
                ", mColorWidth=" + mColorWidth +
                ", mColorHeight=" + mColorHeight +
                ", mColorFrameMode=" + mColorFrameMode +
                ", mDepthWidth=" + mDepthWidth +
                ", mDepthHeight=" + mDepthHeight +
                ", mPreviewWidth=" + mPreviewWidth +
                ", mPreviewHeight=" + mPreviewHeight +
                ", mMirror=" + mMirror +
                '}';
    }

    public boolean mMirror;


    /**
     * Chains to the ten-argument overload with mirror false.
     */
    public CameraCallback(ByteBuffer colorBuffer, int colorWidth, int colorHeight, int colorFrameMode, ByteBuffer depthBuffer, int depthWidth, int depthHeight, int previewWidth, int previewHeight) {
        this(colorBuffer, colorWidth, colorHeight, colorFrameMode, depthBuffer, depthWidth, depthHeight, previewWidth, previewHeight, false);
    }

    public CameraCallback(ByteBuffer colorBuffer, int colorWidth, int colorHeight, int colorFrameMode, ByteBuffer depthBuffer, int depthWidth, int depthHeight, int previewWidth, int previewHeight, boolean mirror) {
        // Fills the values this overload lacks: depthFrameMode and previewRotation become -1,
        // previewBuffer becomes null, and depthFrameCount and previewFormat become 0.
        this(colorBuffer,colorWidth,colorHeight,colorFrameMode,depthBuffer,depthWidth,depthHeight,-1,null,0,0,-1,previewWidth,previewHeight,mirror);
    }

    public CameraCallback(ByteBuffer colorBuffer, int colorWidth, int colorHeight, int colorFrameMode, ByteBuffer depthBuffer, int depthWidth, int depthHeight, int depthFrameMode, ByteBuffer previewBuffer, int depthFrameCount, int previewFormat, int previewRotation, int previewWidth, int previewHeight, boolean mirror) {
        // Stores each argument as given, with no validation. The buffer references are shared with
        // the caller, so later writes to those buffers show through this object.
        mColorBuffer = colorBuffer;
        mColorWidth = colorWidth;
        mColorHeight = colorHeight;
        mColorFrameMode = colorFrameMode;
        mDepthBuffer = depthBuffer;
        mDepthWidth = depthWidth;
        mDepthHeight = depthHeight;
        mDepthFrameMode = depthFrameMode;
        mPreviewBuffer = previewBuffer;
        mDepthFrameCount = depthFrameCount;
        mPreviewFormat = previewFormat;
        mPreviewRotation = previewRotation;
        mPreviewWidth = previewWidth;
        mPreviewHeight = previewHeight;
        mMirror = mirror;
    }
}
