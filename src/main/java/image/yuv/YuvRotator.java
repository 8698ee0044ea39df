/*
 * Rotates a frame made of width*height luma bytes followed by interleaved two-byte chroma pairs
 * (1.5*width*height bytes in all) by 90, 180 or 270 degrees; any other rotation value leaves the
 * pixels where they are. rotate picks the helper, and a client config flag decides whether the 180
 * and no-rotation paths rewrite src or fill a new array. rotate270 builds a transposed copy and
 * passes it through rotate180. Each chroma pair written by any path has its two bytes in the
 * opposite order from the input.
 */
package image.yuv;

import com.dtf.face.utils.ClientConfigUtil;

public class YuvRotator {

    /**
     * 将nv21数据旋转，支持旋转 90,180,270
     *
     * @param src
     * @param width
     * @param height
     * @param rotation
     * @return
     */
    public static byte[] rotate(byte[] src, int width, int height, int rotation) {
        byte[] data;
        if (rotation == 270) {
            data = rotate270(src, width, height);
        } else if (rotation == 180) {
            // With the flag on, src itself is rewritten and returned, so the caller's buffer no
            // longer holds the input frame; the other paths allocate a new array and leave src as
            // it was.
            if (ClientConfigUtil.isInPlaceYuvEnabled()) {
                rotate180InPlace(src, width, height);
                data = src;
            } else {
                data = rotate180(src, width, height);
            }
        } else if (rotation == 90) {
            data = rotate90(src, width, height);
        } else {
            if (ClientConfigUtil.isInPlaceYuvEnabled()) {
                // 原地交换UV字节
                int pos = width * height;
                // Swaps the two bytes of every chroma pair, e.g. for a 4x2 frame indices 8 and 9,
                // then 10 and 11.
                for (int i = pos; i < pos * 3 / 2; i = i + 2) {
                    byte temp = src[i];
                    src[i] = src[i + 1];
                    src[i + 1] = temp;
                }
                data = src;
            } else {
                data = nv21ToNv12(src, width, height);
            }
        }
        return data;
    }

    public static byte[] nv21ToNv12(byte[] yuvData, int width, int height) {

        int ySize = width * height;
        int cSize = ySize * 2 / 4;
        byte[] dstData = new byte[cSize + ySize];

        for (int i = 0; i < ySize; i++) {
            dstData[i] = yuvData[i];
        }

        for (int i = ySize; i < ySize + cSize; i = i + 2) {
            dstData[i + 1] = yuvData[i];
            dstData[i] = yuvData[i + 1];
        }
        return dstData;
    }

    public static void rotate180InPlace(byte[] data, int width, int height) {
        int i;
        int pos;
        byte temp;
        int ySize = width * height;
        for (i = 0; i < ySize / 2; i++) {
            temp = data[i];
            data[i] = data[ySize - 1 - i];
            data[ySize - 1 - i] = temp;
        }
        // Stops at a quarter of ySize, the middle of the chroma area; for 4x2 only i=0 runs,
        // swapping index 8 with 11 and 9 with 10, so the chroma is byte-reversed like the luma.
        for (i = 0; i < ((ySize) / 4); i = i + 2) {
            pos = ySize + i;
            temp = data[pos];
            data[pos] = data[ySize + (ySize / 2) - 2 - i + 1];
            data[ySize + (ySize / 2) - 2 - i + 1] = temp;
            temp = data[pos + 1];
            data[pos + 1] = data[ySize + (ySize / 2) - 2 - i];
            data[ySize + (ySize / 2) - 2 - i] = temp;
        }
    }

    //图像旋转180度
    public static byte[] rotate180(byte[] input, int width, int height) {
        int pixelCount = width * height;
        int totalSize = pixelCount * 3 / 2;
        byte[] output = new byte[totalSize];
        int j = 0;
        for (int i = pixelCount - 1; i >= 0; i--, j++) {
            output[j] = input[i];
        }
        // Copying chroma from the end forwards reverses it byte by byte: for 4x2, output[8..11]
        // holds input[11], input[10], input[9], input[8].
        for (int i = totalSize - 1; i >= pixelCount; i -= 2, j += 2) {
            output[j] = input[i];
            output[j + 1] = input[i - 1];
        }
        return output;
    }

    //图像旋转270度
    public static byte[] rotate270(byte[] input, int width, int height) {
        int halfHeight = width == 0 && height == 0 ? 0 : height >> 1;
        int pixelCount = width * height;
        byte[] output = new byte[pixelCount * 3 / 2];
        int k = 0;
        for (int x = 0; x < width; ++x) {
            for (int y = 0, ly = 0; y < height; ++y, ly += width) {
                output[k++] = input[ly + x];
            }
        }

        // Chroma pairs are copied column by column in their original byte order; the rotate180
        // call below then reverses both the layout and each pair's bytes, and since it uses only
        // width*height the unswapped dimensions still size it correctly.
        for (int x = 0; x < width; x = x + 2) {
            for (int y = 0, ly = pixelCount; y < halfHeight; ++y, ly += width) {
                if (ly + x >= output.length - 2) {
                    break;
                }
                output[k] = input[ly + x];
                k++;
                output[k] = input[ly + x + 1];
                k++;
            }
        }
        return rotate180(output, width, height);
    }

    //图像旋转90度
    public static byte[] rotate90(byte[] input, int width, int height) {
        int pixelCount = width * height;
        byte[] output = new byte[pixelCount * 3 / 2];

        // Each source column, read bottom to top, becomes one output row.
        for (int x = 0, k = 0; x < width; ++x) {
            for (int y = height - 1, ly = y * width; y >= 0; --y, ly -= width) {
                output[k++] = input[ly + x];
            }
        }
        // Chroma is written backwards from the last byte, taking column pairs from the right (x =
        // 3 then 1 for width 4); each source pair (x-1, x) lands as input[x], input[x-1] in
        // forward order.
        int lj = output.length - 1;
        for (int x = width - 1; x > 0; x = x - 2) {
            for (int y = 0, ly = pixelCount; y < height / 2; ++y, ly += width) {
                output[lj--] = input[ly + x - 1];
                output[lj--] = input[ly + x];

            }
        }
        return output;
    }

}
