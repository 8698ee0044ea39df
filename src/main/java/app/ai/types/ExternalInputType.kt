/*
 * Input sources: camera, image, video, plus two further camera entries.
 */
package app.ai.types

enum class ExternalInputType {
    EXTERNAL_INPUT_TYPE_CAMERA, EXTERNAL_INPUT_TYPE_IMAGE, EXTERNAL_INPUT_TYPE_VIDEO, EI_CAMERA_EXT0, EI_CAMERA_EXT90
}
