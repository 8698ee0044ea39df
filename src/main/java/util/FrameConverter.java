package util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

import camera.CameraCallback;

public class FrameConverter {
    /**
     * Decodes a camera frame's NV21 colour buffer into a bitmap; null when it has none.
     */
    public static Bitmap toBitmap(CameraCallback frame) {
        ByteBuffer buffer = frame.getColorBuffer();
        if (buffer == null) {
            return null;
        }
        ByteBuffer copy = buffer.duplicate();
        copy.rewind();
        byte[] nv21 = new byte[copy.remaining()];
        copy.get(nv21);
        int width = frame.getColorWidth();
        int height = frame.getColorHeight();
        YuvImage image = new YuvImage(nv21, ImageFormat.NV21, width, height, null);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (!image.compressToJpeg(new Rect(0, 0, width, height), 90, out)) {
            return null;
        }
        byte[] jpeg = out.toByteArray();
        return BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
    }
}
