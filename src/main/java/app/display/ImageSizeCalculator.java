/*
 * Fits an image's pixel size between a short-side minimum and a long-side maximum given in dp.
 * Both limits are converted to px, the aspect ratio selects a branch, at most one side is scaled
 * proportionally, and the result is converted back to dp. Images whose ratio lies outside the
 * limits take the limit box itself and lose their original aspect ratio.
 */
package app.display;

/**
 * 根据原始尺寸（px）以及短边下限、长边上限（dp），计算按比例调整后真正显示的尺寸（单位：dp）
 *
 */
public class ImageSizeCalculator {
    /**
     * @param originWidthPx 原始图片宽度（单位：px）
     * @param originHeightPx 原始图片高度（单位：px）
     * @param limitWidthDp 短边尺寸下限（单位：dp）
     * @param limitHeightDp 长边尺寸上限（单位：dp）
     * @return 返回float数组，其中第一个元素为真实显示的宽度，第二个元素为高度（单位：dp）。
     */
    public static float[] calculateScaledSize(int originWidthPx,
                                              int originHeightPx,
                                              float limitWidthDp,
                                              float limitHeightDp) {
        // 短边下限的 px 値
        int limitWidthPx = DensityUtils.dpToPx(limitWidthDp);
        // 长边上限的 px 値
        int limitHeightPx = DensityUtils.dpToPx(limitHeightDp);

        // qKind is 1, so every division by it leaves the value unchanged.
        float qKind = 1f;
        float originRatio = (float) originWidthPx / qKind / (float) originHeightPx;
        float minRatio = (float) limitWidthPx / qKind / (float) limitHeightPx;
        // With limits of 100 px and 400 px, minRatio is 0.25 and maxRatio is 4; a width/height
        // ratio outside that range takes one of the first two branches.
        float maxRatio = (float) limitHeightPx / qKind / (float) limitWidthPx;

        // An image already inside the limits keeps its size, changed only by the px-to-dp
        // rounding.
        int displayWidth = originWidthPx;
        int displayHeight = originHeightPx;

        if (originRatio < minRatio) {
            // 原图过于细长（竖向），直接使用短边下限与长边上限
            displayWidth = limitWidthPx;
            displayHeight = limitHeightPx;
        } else if (originRatio > maxRatio) {
            // 原图过于扁长（横向），宽取长边上限，高取短边下限
            displayWidth = limitHeightPx;
            displayHeight = limitWidthPx;
        } else if (originWidthPx < originHeightPx) {
            // 竖图：宽不足下限时放大到下限，高超出上限时缩小到上限
            if (originWidthPx < limitWidthPx) {
                // Example with limits of 100 and 400 px and an 80×200 original: the ratio 0.4 is
                // in range and the width is under 100, so height = floor(100/80×200) = 250 and
                // width = 100.
                displayHeight = (int) Math.floor((float) limitWidthPx / qKind / originWidthPx * originHeightPx);
                displayWidth = limitWidthPx;
            } else if (originHeightPx > limitHeightPx) {
                displayWidth = (int) Math.floor((float) limitHeightPx / qKind / originHeightPx * originWidthPx);
                displayHeight = limitHeightPx;
            }
        } else if (originHeightPx < limitWidthPx) {
            // 横图：高不足下限时放大到下限
            displayWidth = (int) Math.floor((float) limitWidthPx / qKind / originHeightPx * originWidthPx);
            // Square images also reach these landscape branches, because the portrait test
            // requires width strictly below height.
            displayHeight = limitWidthPx;
        } else if (originWidthPx > limitHeightPx) {
            // 横图：宽超出上限时缩小到上限
            displayHeight = (int) Math.floor((float) limitHeightPx / qKind / originWidthPx * originHeightPx);
            displayWidth = limitHeightPx;
        }

        // 返回图像长宽时，先转回dp
        return new float[] {DensityUtils.pxToDp(displayWidth),
                DensityUtils.pxToDp(displayHeight)};
    }
}
