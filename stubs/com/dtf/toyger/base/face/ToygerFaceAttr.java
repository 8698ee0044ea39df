// Stand-in for the face verification SDK (not served): the liveness attributes of a face in one frame.
package com.dtf.toyger.base.face;

import com.dtf.toyger.base.algorithm.TGFaceAttr;

public class ToygerFaceAttr extends TGFaceAttr {
    public int faceId;
    public boolean hasFace;
    public boolean lipMovement;
    public int currentAction = -1;

    public void setCurrentAction(int currentAction) {
        this.currentAction = currentAction;
    }
}
