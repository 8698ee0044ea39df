package camera;

/**
 * Empty interface with no methods, so implementing it adds no behavior.
 */
public interface CameraTag {
}
