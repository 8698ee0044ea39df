package app.face.capture;

/**
 * States of the face capture flow.
 * 人脸采集流程的状态。
 */
public enum CaptureState {
    /**
     * Declaration order defines ordinal(); reordering changes any stored or compared ordinals.
     */
    INIT,
    FACE_CAPTURING,
    PAUSE,
    FACE_CAPTURING_DARK,
    FACE_CAPTURED,
    FACE_COMPLETED,
    UPLOADING,
    UPLOADED,
    FAILED,
    PHOTINUS,
    RET
}
