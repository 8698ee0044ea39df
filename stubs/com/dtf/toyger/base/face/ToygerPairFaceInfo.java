// Stand-in for the face verification SDK (not served): the frames collected for one face.
package com.dtf.toyger.base.face;

import java.util.List;

public class ToygerPairFaceInfo {
    public List<ToygerFaceInfo> faceInfos;
}
