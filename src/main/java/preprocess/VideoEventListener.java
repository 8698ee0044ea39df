package preprocess;

/**
 * Face detection events from a preprocessor.
 */
public interface VideoEventListener {
    void onFaceDetected(VideoPreprocessor preprocessor);

    void onFaceLost(VideoPreprocessor preprocessor);
}
