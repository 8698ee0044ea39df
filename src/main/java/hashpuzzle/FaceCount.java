package hashpuzzle;

/**
 * How many faces the beauty effects track.
 */
public class FaceCount {
    public static int faceCount = 1;
}
