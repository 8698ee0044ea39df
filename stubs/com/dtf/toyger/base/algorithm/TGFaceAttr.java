// Stand-in for the face verification SDK (not served): a face's attributes in one frame.
package com.dtf.toyger.base.algorithm;

import android.graphics.RectF;
import com.dtf.toyger.base.ToygerAttr;

public class TGFaceAttr extends ToygerAttr {
    public float confidence;
    public float quality;
    public RectF faceRegion;
}
