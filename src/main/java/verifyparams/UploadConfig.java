package verifyparams;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import com.dtf.face.config.ProtocolContent;
import com.dtf.face.network.model.OCRInfo;
import java.util.List;

/**
 * Everything one verification request is built from; setters chain.
 */
public class UploadConfig {
    public String certifyId;
    public Context context;
    public String publicKey;
    public String metaInfo;
    public String faceToken;
    public ProtocolContent protocol;
    public String videoFileId;
    public String videoBase64;
    public String faceFileId;
    public String photinusMetaId;
    public String photinusVideoId;
    public byte[] faceBytes;
    public OCRInfo ocrInfo;
    public byte[] imageData;
    public byte[] sessionData;
    public byte[] sessionKey;
    public String extraData;
    public int retryCount;
    public List uploadPairs;
    public String chameleonToken;
    public String chameleonJson;
    public Rect faceRect;
    public RectF faceRegion;
    public float confidence;
    public float quality;
    public String requestData;
    public boolean nearFarMode;
    public byte[] contentBytes;
    public byte[] customImage;
    public String runtimeHash;
    public List<String> screenVideoFileIds;
    public List<String> voiceAudioFileIds;
    public byte[] signData;
    public String tokenKey;
    public String videoMd5;
    public String zimId;

    public String getCertifyId() {
        return certifyId;
    }

    public UploadConfig setCertifyId(String certifyId) {
        this.certifyId = certifyId;
        return this;
    }

    public Context getContext() {
        return context;
    }

    public UploadConfig setContext(Context context) {
        this.context = context;
        return this;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public UploadConfig setPublicKey(String publicKey) {
        this.publicKey = publicKey;
        return this;
    }

    public String getMetaInfo() {
        return metaInfo;
    }

    public UploadConfig setMetaInfo(String metaInfo) {
        this.metaInfo = metaInfo;
        return this;
    }

    public String getFaceToken() {
        return faceToken;
    }

    public UploadConfig setFaceToken(String faceToken) {
        this.faceToken = faceToken;
        return this;
    }

    public ProtocolContent getProtocol() {
        return protocol;
    }

    public UploadConfig setProtocol(ProtocolContent protocol) {
        this.protocol = protocol;
        return this;
    }

    public String getVideoFileId() {
        return videoFileId;
    }

    public UploadConfig setVideoFileId(String videoFileId) {
        this.videoFileId = videoFileId;
        return this;
    }

    public String getVideoBase64() {
        return videoBase64;
    }

    public UploadConfig setVideoBase64(String videoBase64) {
        this.videoBase64 = videoBase64;
        return this;
    }

    public String getFaceFileId() {
        return faceFileId;
    }

    public UploadConfig setFaceFileId(String faceFileId) {
        this.faceFileId = faceFileId;
        return this;
    }

    public String getPhotinusMetaId() {
        return photinusMetaId;
    }

    public UploadConfig setPhotinusMetaId(String photinusMetaId) {
        this.photinusMetaId = photinusMetaId;
        return this;
    }

    public String getPhotinusVideoId() {
        return photinusVideoId;
    }

    public UploadConfig setPhotinusVideoId(String photinusVideoId) {
        this.photinusVideoId = photinusVideoId;
        return this;
    }

    public byte[] getFaceBytes() {
        return faceBytes;
    }

    public UploadConfig setFaceBytes(byte[] faceBytes) {
        this.faceBytes = faceBytes;
        return this;
    }

    public OCRInfo getOcrInfo() {
        return ocrInfo;
    }

    public UploadConfig setOcrInfo(OCRInfo ocrInfo) {
        this.ocrInfo = ocrInfo;
        return this;
    }

    public byte[] getImageData() {
        return imageData;
    }

    public UploadConfig setImageData(byte[] imageData) {
        this.imageData = imageData;
        return this;
    }

    public byte[] getSessionData() {
        return sessionData;
    }

    public UploadConfig setSessionData(byte[] sessionData) {
        this.sessionData = sessionData;
        return this;
    }

    public byte[] getSessionKey() {
        return sessionKey;
    }

    public UploadConfig setSessionKey(byte[] sessionKey) {
        this.sessionKey = sessionKey;
        return this;
    }

    public String getExtraData() {
        return extraData;
    }

    public UploadConfig setExtraData(String extraData) {
        this.extraData = extraData;
        return this;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public UploadConfig setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    public List getUploadPairs() {
        return uploadPairs;
    }

    public UploadConfig setUploadPairs(List uploadPairs) {
        this.uploadPairs = uploadPairs;
        return this;
    }

    public String getChameleonToken() {
        return chameleonToken;
    }

    public UploadConfig setChameleonToken(String chameleonToken) {
        this.chameleonToken = chameleonToken;
        return this;
    }

    public String getChameleonJson() {
        return chameleonJson;
    }

    public UploadConfig setChameleonJson(String chameleonJson) {
        this.chameleonJson = chameleonJson;
        return this;
    }

    public Rect getFaceRect() {
        return faceRect;
    }

    public UploadConfig setFaceRect(Rect faceRect) {
        this.faceRect = faceRect;
        return this;
    }

    public RectF getFaceRegion() {
        return faceRegion;
    }

    public UploadConfig setFaceRegion(RectF faceRegion) {
        this.faceRegion = faceRegion;
        return this;
    }

    public float getConfidence() {
        return confidence;
    }

    public UploadConfig setConfidence(float confidence) {
        this.confidence = confidence;
        return this;
    }

    public float getQuality() {
        return quality;
    }

    public UploadConfig setQuality(float quality) {
        this.quality = quality;
        return this;
    }

    public String getRequestData() {
        return requestData;
    }

    public UploadConfig setRequestData(String requestData) {
        this.requestData = requestData;
        return this;
    }

    public boolean getNearFarMode() {
        return nearFarMode;
    }

    public UploadConfig setNearFarMode(boolean nearFarMode) {
        this.nearFarMode = nearFarMode;
        return this;
    }

    public byte[] getContentBytes() {
        return contentBytes;
    }

    public byte[] getCustomImage() {
        return customImage;
    }

    public String getRuntimeHash() {
        return runtimeHash;
    }

    public List<String> getScreenVideoFileIds() {
        return screenVideoFileIds;
    }

    public List<String> getVoiceAudioFileIds() {
        return voiceAudioFileIds;
    }

    public byte[] getSignData() {
        return signData;
    }

    public String getTokenKey() {
        return tokenKey;
    }

    public String getVideoMd5() {
        return videoMd5;
    }

    public String getZimId() {
        return zimId;
    }

    /**
     * The identity card the user's OCR step read, if any.
     */
    public OCRInfo getCertInfo() {
        return ocrInfo;
    }
}
