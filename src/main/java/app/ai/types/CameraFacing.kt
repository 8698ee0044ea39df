/*
 * Front or back camera choice, with no value attached.
 */
package app.ai.types

enum class CameraFacing {
    CAMERA_FRONT,
    CAMERA_BACK
}
