/*
 * Empty class, returned by CameraController.getCameraParams.
 */
package camera;

public class CameraParams {
}
