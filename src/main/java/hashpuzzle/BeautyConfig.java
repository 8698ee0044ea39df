package hashpuzzle;

/**
 * The beauty preview's own settings: the tab shown and the faces tracked.
 */
public class BeautyConfig {
    public int mode = -1;
    public int faceCount = 1;

    public static BeautyConfig createDefault() {
        return new BeautyConfig();
    }

    public void reset() {
        mode = -1;
        faceCount = 1;
    }
}
