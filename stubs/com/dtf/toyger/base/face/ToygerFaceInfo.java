// Stand-in for the face verification SDK (not served): a frame with its face attributes.
package com.dtf.toyger.base.face;

import com.dtf.toyger.base.algorithm.TGFrame;

public class ToygerFaceInfo {
    public TGFrame frame;
    public ToygerFaceAttr attr;
}
