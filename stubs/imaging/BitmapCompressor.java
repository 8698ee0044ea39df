// Renamed copy of a bitmap-to-bytes helper (PNG bytes, optionally recycling the bitmap); hands on to utilcode's ImageUtils.
package imaging;

import android.graphics.Bitmap;

import com.blankj.utilcode.util.ImageUtils;

public final class BitmapCompressor {
    private BitmapCompressor() {
    }

    public static byte[] toByteArray(Bitmap bitmap, boolean recycle) {
        byte[] bytes = ImageUtils.bitmap2Bytes(bitmap, Bitmap.CompressFormat.PNG, 100);
        if (recycle)
            bitmap.recycle();
        return bytes;
    }
}
