// Stand-in for the face verification SDK (not served): the algorithm's state after a frame (prompt codes and target region).
package com.dtf.toyger.base.face;

import faceverify.BaseFaceState;

public class ToygerFaceState extends BaseFaceState {
    public int messageCode;
    public int staticMessage;
    public float targetFaceRegion;
}
