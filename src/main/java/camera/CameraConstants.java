/*
 * Holds mutable static preview size defaults of 800 by 480.
 */
package camera;

public class CameraConstants {

    public static int previewWidth = 800;
    public static int previewHeight = 480;


}
