package faceverify;

import com.dtf.toyger.base.algorithm.TGFrame;
import com.dtf.toyger.base.face.ToygerFaceInfo;
import java.util.ArrayList;
import java.util.List;

public class FaceFrames {
    /**
     * The frames of the collected face infos, in order.
     */
    public static List<TGFrame> of(List<ToygerFaceInfo> faceInfos) {
        List<TGFrame> frames = new ArrayList<>();
        if (faceInfos != null) {
            for (ToygerFaceInfo info : faceInfos) {
                if (info != null && info.frame != null) {
                    frames.add(info.frame);
                }
            }
        }
        return frames;
    }
}
