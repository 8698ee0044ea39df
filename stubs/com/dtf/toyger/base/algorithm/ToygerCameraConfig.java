// Stand-in for the face verification SDK (not served): the camera geometry handed to the algorithm.
package com.dtf.toyger.base.algorithm;

import android.graphics.Rect;

public class ToygerCameraConfig {
    public Rect roiRect;
}
