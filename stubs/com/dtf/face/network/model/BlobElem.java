// Stand-in for the face verification SDK (not served): one element (a face image) of the verification request.
package com.dtf.face.network.model;

import java.util.List;

public class BlobElem {
    public String type;
    public String subType;
    public int idx;
    public String version;
    public String content;
    public List<FaceInfo> faceInfos;
}
