// Stand-in for the face verification SDK (not served): the client config switches.
package com.dtf.face.utils;

/**
 * Switches the server's client config can turn on; all are off until set.
 */
public class ClientConfigUtil {
    /** Biometric info encoding. */
    public static boolean encodeEnabled;
    /** How many face attribute records are kept (0: none). */
    public static int faceAttrHistory;
    /** Whether the camera stops when the scan pauses. */
    public static boolean stopCameraOnPause;
    public static boolean inPlaceYuv;

    public static boolean isEncodeEnabled() {
        return encodeEnabled;
    }

    public static int getFaceAttrHistory() {
        return faceAttrHistory;
    }

    /** Turns every switch off again. */
    public static void reset() {
        encodeEnabled = false;
        faceAttrHistory = 0;
        stopCameraOnPause = false;
        inPlaceYuv = false;
    }

    public static boolean isStopCameraOnPause() {
        return stopCameraOnPause;
    }

    public static boolean isInPlaceYuvEnabled() {
        return inPlaceYuv;
    }
}
