// Stand-in for the face verification SDK (not served): a detected face in the verification request.
package com.dtf.face.network.model;

import android.graphics.Rect;

public class FaceInfo {
    public float confidence;
    public String feaVersion;
    public Rect rect;
}
