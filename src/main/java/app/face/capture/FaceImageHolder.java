/*
 * Holds the latest frame's raw NV21 bytes, size and rotation together with face attributes, and
 * turns that frame into a Bitmap on request. decodeToBitmap converts NV21 to a quality-100 JPEG,
 * decodes it at reduced size, rotates it and optionally mirrors it, then caches the result keyed
 * on the exact array and arguments. toJpegBytes feeds the stored frame fields through it, and
 * clear() resets the attribute list, JPEG bytes and best attribute.
 */
package app.face.capture;

import util.BitmapUtils;
import faceutil.FileUtils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;

import com.dtf.toyger.base.algorithm.TGFaceAttr;
import com.dtf.toyger.base.face.ToygerFaceAttr;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/**
 * Singleton holder that retains the latest captured face image.
 * 单例持有人，用于保存最近一次采集的人脸图像数据。
 */
public class FaceImageHolder {

    /**
     * Created eagerly at class load, so getInstance() needs no lock.
     */
    public static FaceImageHolder instance = new FaceImageHolder();

    public static FaceImageHolder getInstance() {
        return instance;
    }

    public ArrayList<ToygerFaceAttr> faceAttrs;
    public byte[] rawData;
    public int width;
    public int height;
    public int rotation;
    /** Cached bitmap of the decoded image. | 解码后的缓存图像 */
    public Bitmap bitmap = null;
    /**
     * The cached fields record which input produced bitmap; rawData is compared by reference, so a
     * new frame must arrive in a different array to be decoded again.
     */
    private byte[] cachedRawData;
    private int cachedWidth;
    private int cachedHeight;
    private int cachedRotation;
    private boolean cachedMirror;
    public byte[] jpegBytes;
    public ToygerFaceAttr bestAttr;

    /** Decodes an NV21 frame into a rotated, optionally mirrored bitmap and caches it. */
    public final synchronized Bitmap decodeToBitmap(byte[] rawData, int width, int height,
                                                    int rotation, boolean mirror) {
        // The cached bitmap is returned only for the same frame and arguments; clear() and
        // reset() drop it.
        if (bitmap != null && rawData == cachedRawData && width == cachedWidth
                && height == cachedHeight && rotation == cachedRotation && mirror == cachedMirror) {
            return bitmap;
        }
        // Nulled first so a failed or empty decode returns null rather than an older image.
        bitmap = null;
        if (rawData == null || width == 0 || height == 0) {
            return null;
        }

        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            YuvImage yuvImage = new YuvImage(rawData, ImageFormat.NV21, width, height, null);
            yuvImage.compressToJpeg(new Rect(0, 0, width, height),
                    100, stream);
            byte[] jpegRaw = stream.toByteArray();

            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the dimensions, and the sample size then targets half of
            // each; for example, a 640x480 frame is decoded against a 320x240 target.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(jpegRaw, 0, jpegRaw.length, options);
            options.inSampleSize = BitmapUtils.calculateInSampleSize(options,
                    options.outWidth / 2,
                    options.outHeight / 2);
            options.inJustDecodeBounds = false;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            options.inPurgeable = true;
            options.inInputShareable = true;
            Bitmap jpegBitmap = BitmapFactory.decodeByteArray(jpegRaw, 0, jpegRaw.length, options);
            if (jpegBitmap != null) {
                Matrix matrix = new Matrix();
                matrix.setRotate(rotation);
                Bitmap rotateBitmap = Bitmap.createBitmap(jpegBitmap, 0, 0,
                        jpegBitmap.getWidth(), jpegBitmap.getHeight(), matrix, false);
                Bitmap rotateBitmapInverse;
                if (mirror) {
                    // This matrix negates x, flipping the image left to right; createBitmap places
                    // the flipped result in a new bitmap of the same size.
                    float[] mirrorY = {
                            -1, 0, 0,
                            0, 1, 0,
                            0, 0, 1,
                    };
                    Matrix matrixMirror = new Matrix();
                    matrixMirror.setValues(mirrorY);
                    rotateBitmapInverse = Bitmap.createBitmap(rotateBitmap, 0, 0,
                            rotateBitmap.getWidth(), rotateBitmap.getHeight(), matrixMirror, true);
                    // createBitmap can return its source unchanged, so a bitmap is recycled only
                    // when a new one replaced it.
                    if (rotateBitmap != rotateBitmapInverse) {
                        rotateBitmap.recycle();
                    }
                    rotateBitmap = rotateBitmapInverse;
                }
                // The decoded bitmap is freed unless it became the result itself.
                if (jpegBitmap != rotateBitmap && !jpegBitmap.isRecycled()) {
                    jpegBitmap.recycle();
                }
                bitmap = rotateBitmap;
                // Cache keys are written only after a successful decode; an exception leaves
                // bitmap null.
                cachedRawData = rawData;
                cachedWidth = width;
                cachedHeight = height;
                cachedRotation = rotation;
                cachedMirror = mirror;
            }
        } catch (Exception ignored) {
        }
        return bitmap;
    }

    public byte[] toJpegBytes() {
        // Always mirrored; the result comes from decodeToBitmap, which reuses its cache only for
        // the same frame and arguments.
        Bitmap resultBitmap = decodeToBitmap(rawData, width, height, rotation, true);
        return resultBitmap != null ? FileUtils.bitmapToBytes(resultBitmap) : null;
    }

    public void clear() {
        if (faceAttrs != null) {
            faceAttrs.clear();
        }
        // A fresh list replaces the emptied one, so faceAttrs is non-null after clear(); rawData,
        // width, height and rotation are kept.
        faceAttrs = new ArrayList<ToygerFaceAttr>();
        jpegBytes = null;
        bestAttr = null;
        bitmap = null;
    }

    /**
     * Builds a bracketed, comma-separated list of each attribute's toString(), for example [a,b]
     * for two attributes; a null list gives [].
     */
    public String describeAttrs() {
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        if (faceAttrs != null) {
            for (int i = 0; i < faceAttrs.size(); ++i) {
                TGFaceAttr info = faceAttrs.get(i);
                if (i != 0) {
                    sb.append(",");
                }
                sb.append(info.toString());
            }
        }
        sb.append("]");
        return sb.toString();
    }

    public void reset() {
        clear();
    }
}
