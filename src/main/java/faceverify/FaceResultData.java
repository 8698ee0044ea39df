package faceverify;

import android.graphics.Bitmap;
import android.os.Bundle;
import com.dtf.face.network.model.FaceInfo;
import com.dtf.face.network.model.OCRInfo;
import com.dtf.toyger.base.algorithm.TGFaceAttr;
import com.dtf.toyger.base.face.ToygerFaceAttr;
import java.util.List;
import java.util.Map;

public class FaceResultData {
    public Bundle bundle;
    public byte[] faceData;
    public byte[] faceSig;
    public byte[] faceBytes;
    public byte[] encryptedFaceImage;
    public Bitmap faceBitmap;
    public Bitmap highQualityBitmap;
    public TGFaceAttr faceAttr;
    public FaceInfo faceInfo;
    public OCRInfo ocrInfo;
    public byte[] frontBitmap;
    public byte[] backBitmap;
    public byte[] elementContent;
    public byte[] elementContentBitmap;
    public String elementContentMd5;
    public ToygerFaceAttr elementContentAttr;
    public FaceInfo elementFaceAttr;
    public String collectInfoSig;
    public String faceToken;
    public String extraData;
    public byte[] imageData;
    public byte[] jpegData;
    public byte[] sessionData;
    public byte[] sessionKey;
    public List<byte[]> frameList;
    public Map<String, Object> metaInfoMap;
    public String videoPath;
}
