package render;

/**
 * The render quality level; above 1 the preprocessor tunes face tracking from the detection
 * score.
 */
public class RenderState {
    public static int level = 1;
}
