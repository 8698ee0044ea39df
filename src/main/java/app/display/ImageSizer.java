package app.display;

/**
 * Fits an image's size into bounds, keeping its aspect ratio: the longer side at most max, the
 * shorter side at least min (then neither above max). Returns {width, height}.
 */
public final class ImageSizer {

    private ImageSizer() {
    }

    public static float[] computeSize(float height, float width, float min, float max) {
        if (width <= 0 || height <= 0) {
            return new float[]{max, max};
        }
        float longer = Math.max(width, height);
        if (longer > max) {
            width = width * max / longer;
            height = height * max / longer;
        }
        float shorter = Math.min(width, height);
        if (shorter < min) {
            width = Math.min(width * min / shorter, max);
            height = Math.min(height * min / shorter, max);
        }
        return new float[]{width, height};
    }
}
