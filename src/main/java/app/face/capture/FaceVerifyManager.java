/*
 * Holds the state of one face verification session in a single process-wide instance: callbacks,
 * UI fragment classes, identifiers, tokens, status codes and the server Protocol. Most
 * configuration getters read through protocol.protocolContent, so they return null or a default
 * until setProtocol has run. setProtocol also pushes token, simple-flag and encryption settings
 * into other components. Some derived values, the near/far mode and the OSS expiry, are worked out
 * on first use and cached in fields that hold -1 until then; reset puts both back to -1 and
 * setProtocol does so for the expiry. sendErrorAndExit ends a session by logging and handing the
 * code to the verify callback on the main thread, and reset clears per-session state for the next
 * run.
 */
package app.face.capture;

import util.AssetTextReader;
import util.DeviceInfo;
import faceutil.FileLocator;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.zoloz.toyger.SgomInfoManager;
import com.alipay.zoloz.toyger.blob.FaceDataFrameInfo;
import com.dtf.face.api.IDTFragment;
import com.dtf.face.api.IDTLoadingFragment;
import com.dtf.face.api.IDTUIListener;
import com.dtf.face.config.AndroidClientConfig;
import com.dtf.face.config.AndroidDocConfig;
import com.dtf.face.config.Coll;
import com.dtf.face.config.CustomUIConfig;
import com.dtf.face.config.NavigatePage;
import com.dtf.face.config.OSSConfig;
import com.dtf.face.config.Protocol;
import com.dtf.face.config.ProtocolContent;
import com.dtf.face.config.SDKAction;
import com.dtf.face.config.SceneEnv;
import com.dtf.face.config.WishConfig;
import com.dtf.face.log.RecordService;
import com.dtf.face.network.model.NetworkEnv;
import com.dtf.face.utils.ClientConfigUtil;
import com.dtf.face.verify.IFlowCheck;
import com.dtf.face.verify.IOcrResultCallback;
import com.dtf.face.verify.IVerifyResultCallBack;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Instances are normally reached through getInstance, so every caller shares the same session
 * fields.
 */
public class FaceVerifyManager {
    public static FaceVerifyManager instance;
    public Class activityClass;
    public Class<? extends IDTFragment> customFragmentClass;
    public boolean flagEnabled;
    public CustomUIConfig customUiConfig = null;
    public String bizId = null;
    public Context appContext = null;
    public IVerifyResultCallBack verifyCallback = null;
    public IOcrResultCallback ocrResultCallback = null;
    public List<byte[]> imgFrames = null;
    public String deviceId = null;
    public IDTUIListener uiListener = null;
    public common.DefaultUiCallback defaultUiListener = new common.DefaultUiCallback();
    public JSONObject extraParams = null;
    public String certifyId;
    public WishConfig wishConfig = null;
    public int frameLimit = 20;
    public int frameCount = 20;
    public Class<? extends IDTFragment> defaultFragmentClass = null;
    public Class<? extends IDTLoadingFragment> guideFragmentClass = null;
    public Class<? extends IDTFragment> livenessFragmentClass = null;
    public boolean encryptionEnabled = true;
    /**
     * Set on the first getContext call that finds no context, so the sendErrorAndExit it triggers
     * runs at most once and a re-entrant getContext from there cannot loop.
     */
    public AtomicBoolean initOnce = new AtomicBoolean(false);
    public IFlowCheck flowCheck = null;
    public boolean silentMode = false;
    public boolean reuseSession = false;
    /**
     * Codes mapped here take priority over the bundled code table in getErrorMessage; a null or
     * empty value counts as absent there.
     */
    public Map<String, String> customContentMap = new HashMap();
    public String locale = null;
    public String ossEndpoint = null;
    public WeakReference<Context> contextRef = null;
    public NetworkEnv networkEnv = null;
    public boolean reportEnabled = false;
    // -1 until resolved from the client config, then 1 for near/far liveness, 0 otherwise
    public int nearFarMode = -1;
    public String guardToken = null;
    public String bizToken = "";
    public String ossBucket = null;
    /**
     * Seconds value cached by getOssExpireTime; -1 means not yet computed, and setProtocol and
     * reset put it back to -1 so the next read recomputes it.
     */
    public long ossExpireTime = -1;
    public boolean cacheEnabled = false;
    public boolean sendDataEnabled = false;
    public String bizCode = null;
    public String flowStage = "";
    /**
     * The three code fields start at "0" and reset restores that value.
     */
    public String lastErrorCode = "0";
    public String secondaryCode = "0";
    public String tertiaryCode = "0";
    public String lastMessage = "";
    public String metaInfo = null;
    public String logPath = "";
    public Protocol protocol = null;
    public OSSConfig ossConfig = null;
    public boolean simpleMode = false;
    public String certName = "";
    public String certNo = "";
    public String contentReplaceFrom = null;
    public String contentReplaceTo = null;

    /**
     * Created lazily on first call; the lock is taken only while no instance exists yet.
     */
    public static FaceVerifyManager getInstance() {
        if (instance == null) {
            synchronized (FaceVerifyManager.class) {
                if (instance == null) {
                    instance = new FaceVerifyManager();
                }
            }
        }
        return instance;
    }

    /**
     * Static accessor used by the Runnable in sendErrorAndExit, which reads the callback when it
     * runs rather than when it is posted.
     */
    public static IVerifyResultCallBack getVerifyCallback(FaceVerifyManager manager) {
        return manager.verifyCallback;
    }

    public void putCustomContent(String str, String str2) {
        // A null key is ignored, but a null value is stored and later treated as no custom text.
        if (str != null) {
            this.customContentMap.put(str, str2);
        }
    }

    /**
     * Records the request, then parses it for the given type. Only a valid result replaces the
     * current customUiConfig, so an invalid one leaves the previous config active. The parser's
     * error message is returned either way.
     */
    public String applyCustomUi(int i, String str) {
        RecordService.getInstance().recordEvent(2, "customContent", "type", "", "paramType", String.valueOf(i));
        CustomUIConfig config = util.CustomUiConfigs.parse(i, str);
        if (config.isValid()) {
            this.customUiConfig = config;
        }
        return config.getErrMsg();
    }

    /**
     * When no context has been set, falls back to the application environment's context. The first
     * such fallback also calls sendErrorAndExit with an empty code, which in turn calls getContext
     * again. initOnce is already true by then, so the inner call cannot repeat the exit.
     */
    public Context getContext() {
        if (this.appContext == null) {
            setContext(environment.AppEnvironment.getInstance().getContext());
            if (!this.initOnce.getAndSet(true)) {
                sendErrorAndExit("", null);
            }
        }
        return this.appContext;
    }

    public FaceVerifyManager setContext(Context context) {
        // Only the first non-null context is kept, and it is stored as its application context, so
        // later calls cannot replace it and no Activity is retained.
        if (this.appContext == null && context != null) {
            this.appContext = context.getApplicationContext();
        }
        return this;
    }

    public FaceVerifyManager setVerifyCallback(IVerifyResultCallBack iVerifyResultCallBack) {
        this.verifyCallback = iVerifyResultCallBack;
        return this;
    }

    public IDTUIListener getUiListener() {
        return this.uiListener;
    }

    public void setUiListener(IDTUIListener iDTUIListener) {
        this.uiListener = iDTUIListener;
    }

    public IDTUIListener getDefaultUiListener() {
        return this.defaultUiListener;
    }

    public String getDeviceId() {
        // Asks DeviceInfo once and caches the value; setDeviceId can override it, and reset clears
        // it so the next read queries DeviceInfo again.
        if (this.deviceId == null) {
            this.deviceId = DeviceInfo.getDeviceId();
        }
        return this.deviceId;
    }

    public String getBizId() {
        return this.bizId;
    }

    public FaceVerifyManager setReuseSession(boolean z) {
        this.reuseSession = z;
        return this;
    }

    public String getCertifyId() {
        return this.certifyId;
    }

    public void setCertifyId(String str) {
        this.certifyId = str;
    }

    public int getFrameLimit() {
        return this.frameLimit;
    }

    public void setFrameLimit(int i) {
        // Zero and negative limits are ignored, keeping the previous value (default 20).
        if (i > 0) {
            this.frameLimit = i;
        }
    }

    /**
     * Uses the collection limit from the client config with a floor of 10, and falls back to 30
     * when the config, its coll section or a positive limit is missing. Examples: a limit of 5
     * gives 10, 40 gives 40, and 0 gives 30.
     */
    public int getCaptureFrameCount() {
        AndroidClientConfig androidClientConfig = getAndroidClientConfig();
        if (androidClientConfig != null) {
            Coll coll = androidClientConfig.getColl();
            if (coll != null) {
                int captureFrameLimit = coll.getCaptureFrameLimit();
                if (captureFrameLimit > 0) {
                    return Math.max(captureFrameLimit, 10);
                }
            }
            return 30;
        }
        return 30;
    }

    public int getFrameCount() {
        return this.frameCount;
    }

    public void setFrameCount(int i) {
        // Same rule as setFrameLimit: only positive counts replace the default of 20.
        if (i > 0) {
            this.frameCount = i;
        }
    }

    /**
     * A non-null class is also recorded as a custom guide page, with its class name.
     */
    public FaceVerifyManager setGuideFragmentClass(Class<? extends IDTLoadingFragment> cls) {
        this.guideFragmentClass = cls;
        if (cls != null) {
            RecordService.getInstance().recordEvent(2, "customContent", "type", "guide", "msg", cls.getName());
        }
        return this;
    }

    public FaceVerifyManager setDeviceId(String str) {
        this.deviceId = str;
        return this;
    }

    public void setLivenessFragmentClass(Class<? extends IDTFragment> cls) {
        this.livenessFragmentClass = cls;
        if (cls != null) {
            RecordService.getInstance().recordEvent(2, "customContent", "type", "liveness", "msg", cls.getName());
        }
    }

    public Class<? extends IDTFragment> getDefaultFragmentClass() {
        return this.defaultFragmentClass;
    }

    public Class<? extends IDTLoadingFragment> getGuideFragmentClass() {
        return this.guideFragmentClass;
    }

    public Class<? extends IDTFragment> getLivenessFragmentClass() {
        return this.livenessFragmentClass;
    }

    public boolean isEncryptionEnabled() {
        return this.encryptionEnabled;
    }

    public FaceVerifyManager setFlowCheck(IFlowCheck iFlowCheck) {
        this.flowCheck = iFlowCheck;
        return this;
    }

    /**
     * Without a registered IFlowCheck this returns false, telling the caller that no next flow was
     * taken.
     */
    public boolean forwardToNextFlow(Context context, String str, String str2, Map<String, Object> map) {
        if (this.flowCheck != null) {
            return this.flowCheck.gotoNextFlow(context, str, str2, map);
        }
        return false;
    }

    public JSONObject getExtraParams() {
        return this.extraParams;
    }

    /**
     * Creates the object on first use. Later keys overwrite earlier ones with the same name, and
     * reset drops everything merged so far.
     */
    public void addExtraParams(JSONObject jSONObject) {
        if (this.extraParams == null) {
            this.extraParams = new JSONObject();
        }
        this.extraParams.putAll(jSONObject);
    }

    public WishConfig getWishConfig() {
        return this.wishConfig;
    }

    public void setWishConfig(WishConfig wishConfig) {
        // A non-null wish config clears the cached custom UI configs before it is stored; setting
        // null leaves them as they are.
        if (wishConfig != null) {
            util.CustomUiConfigs.reset();
        }
        this.wishConfig = wishConfig;
    }

    public boolean isSilentMode() {
        return this.silentMode;
    }

    public void setSilentMode(boolean z) {
        this.silentMode = z;
    }

    public boolean isReuseSession() {
        return this.reuseSession;
    }

    public Class<? extends IDTFragment> getCustomFragmentClass() {
        return this.customFragmentClass;
    }

    public void setCustomFragmentClass(Class<? extends IDTFragment> cls) {
        this.customFragmentClass = cls;
    }

    public boolean isCustomUiStyle() {
        AndroidClientConfig androidClientConfig = getAndroidClientConfig();
        return androidClientConfig != null && androidClientConfig.getUi() == 993;
    }

    public Class getActivityClass() {
        return this.activityClass;
    }

    public void setActivityClass(Class cls) {
        this.activityClass = cls;
    }

    public String getLocale() {
        return this.locale;
    }

    public void setLocale(String str) {
        this.locale = str;
    }

    public String getOssEndpoint() {
        return this.ossEndpoint;
    }

    public void setOssEndpoint(String str) {
        this.ossEndpoint = str;
    }

    public void setReportEnabled(boolean z) {
        this.reportEnabled = z;
    }

    /**
     * Returns null before setContextRef is called or once the referenced context has been garbage
     * collected.
     */
    public Context getReferencedContext() {
        WeakReference<Context> weakReference = this.contextRef;
        if (weakReference != null) {
            return weakReference.get();
        }
        return null;
    }

    public void setContextRef(Context context) {
        // Clears the previous weak reference before replacing it.
        if (this.contextRef != null) {
            this.contextRef.clear();
        }
        this.contextRef = new WeakReference<>(context);
    }

    public NetworkEnv getNetworkEnv() {
        return this.networkEnv;
    }

    public void setNetworkEnv(NetworkEnv networkEnv) {
        this.networkEnv = networkEnv;
    }

    public boolean isReportEnabled() {
        return this.reportEnabled;
    }

    public FaceVerifyManager setMetaInfo(String str) {
        this.metaInfo = str;
        return this;
    }

    /**
     * True only when some SDK action has an empty actionName, compared case-insensitively; a null
     * name never matches. A missing config, a missing list or an empty list all give false.
     */
    public boolean hasEmptySdkAction() {
        AndroidClientConfig androidClientConfig = getAndroidClientConfig();
        if (androidClientConfig == null) {
            return false;
        }
        ArrayList<SDKAction> sdkActionList = androidClientConfig.getSdkActionList();
        if (sdkActionList != null && sdkActionList.size() > 0) {
            Iterator<SDKAction> it = sdkActionList.iterator();
            while (it.hasNext()) {
                if ("".equalsIgnoreCase(it.next().actionName)) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * The result is cached in nearFarMode. It becomes 1 when the algorithm's liveness_combination
     * array contains "NearFarLiveness" and 0 otherwise. If there is no client config or no
     * algorithm object, the mode stays -1 and the check runs again on the next call.
     */
    public boolean isNearFarLiveness() {
        JSONArray jSONArray;
        if (this.nearFarMode == -1) {
            AndroidClientConfig androidClientConfig = getInstance().getAndroidClientConfig();
            if (androidClientConfig != null) {
                JSONObject algorithm = androidClientConfig.getAlgorithm();
                if (algorithm != null) {
                    jSONArray = algorithm.getJSONArray("liveness_combination");
                    if (jSONArray != null && jSONArray.contains("NearFarLiveness")) {
                        this.nearFarMode = 1;
                    } else {
                        this.nearFarMode = 0;
                    }
                }
            }
        }
        return this.nearFarMode == 1;
    }

    public FaceVerifyManager setOcrCallback(IOcrResultCallback iOcrResultCallback) {
        this.ocrResultCallback = iOcrResultCallback;
        return this;
    }

    public IOcrResultCallback getOcrCallback() {
        return this.ocrResultCallback;
    }

    /**
     * Queries the provider on every call; see loadGuardToken for how an empty answer is handled.
     */
    public String getGuardToken() {
        this.guardToken = loadGuardToken();
        return this.guardToken;
    }

    public String getBizToken() {
        return this.bizToken;
    }

    public void setBizToken(String str) {
        this.bizToken = str;
    }

    /**
     * Defaults to "0" when there is no config, no suitable map or no suitableType key.
     */
    public String getSuitableType() {
        AndroidClientConfig androidClientConfig = getAndroidClientConfig();
        if (androidClientConfig != null && androidClientConfig.suitable != null && androidClientConfig.suitable.containsKey("suitableType")) {
            return androidClientConfig.suitable.get("suitableType");
        }
        return "0";
    }

    public void setSuitableType(String str) {
        // Writes into the live client config, so a later getSuitableType returns this value;
        // without a config the call does nothing.
        AndroidClientConfig androidClientConfig = getAndroidClientConfig();
        if (androidClientConfig != null) {
            androidClientConfig.suitable.put("suitableType", str);
        }
    }

    /**
     * Each read first refreshes the guardToken entry inside the metadata JSON.
     */
    public String getMetaInfo() {
        injectGuardToken();
        return this.metaInfo;
    }

    public boolean isCacheEnabled() {
        return this.cacheEnabled;
    }

    public void setCacheEnabled(boolean z) {
        this.cacheEnabled = z;
    }

    public boolean isSendDataEnabled() {
        return this.sendDataEnabled;
    }

    public void setSendDataEnabled(boolean z) {
        this.sendDataEnabled = z;
    }

    /**
     * True only when the document config's coll opType equals "NFC" exactly; any missing link in
     * the chain gives false.
     */
    public boolean isNfcOperation() {
        AndroidDocConfig docConfig;
        return (this.protocol == null || this.protocol.protocolContent == null || (docConfig = this.protocol.protocolContent.docConfig) == null || docConfig.getColl() == null || !"NFC".equals(this.protocol.protocolContent.docConfig.getColl().opType)) ? false : true;
    }

    public String getBizCode() {
        return this.bizCode;
    }

    public void setBizCode(String str) {
        this.bizCode = str;
    }

    public String getFlowStage() {
        // An empty stage is reported as "init", and that value is stored in the field.
        if (TextUtils.isEmpty(this.flowStage)) {
            this.flowStage = "init";
        }
        return this.flowStage;
    }

    public void setFlowStage(String str) {
        this.flowStage = str;
    }

    public String getLastErrorCode() {
        return this.lastErrorCode;
    }

    public String getSecondaryCode() {
        return this.secondaryCode;
    }

    public void setSecondaryCode(String str) {
        this.secondaryCode = str;
    }

    public String getTertiaryCode() {
        return this.tertiaryCode;
    }

    public void setTertiaryCode(String str) {
        this.tertiaryCode = str;
    }

    public boolean isLogPathEmpty() {
        return this.logPath.equals("");
    }

    /**
     * RecordService is told to reset its log file path whenever the path changes.
     */
    public void setLogPath(String str) {
        this.logPath = str;
        RecordService.getInstance().resetLogFilePath();
    }

    /**
     * The OSS expiry is cleared first so that it is derived again from the new protocol's server
     * time.
     */
    public void setProtocol(Protocol protocol) {
        this.ossExpireTime = -1L;
        this.protocol = protocol;
        // The client config's token is preferred; the protocol-level token is used when the client
        // config is absent or its token is empty.
        if (protocol != null && protocol.protocolContent != null) {
            if (this.protocol.protocolContent.androidClientConfig != null && !TextUtils.isEmpty(this.protocol.protocolContent.androidClientConfig.token)) {
                FaceDataFrameInfo.info_cache = this.protocol.protocolContent.androidClientConfig.token;
            } else {
                FaceDataFrameInfo.info_cache = this.protocol.protocolContent.token;
            }
        }
        // These two steps read getAndroidClientConfig, so they must run after the protocol field
        // has been assigned.
        applySimpleFlagsDetect();
        updateEncryptionFromConfig();
    }

    public void updateEncryptionFromConfig() {
        AndroidClientConfig androidClientConfig = getAndroidClientConfig();
        // With no upload section, encryptionEnabled keeps its current value; otherwise it is the
        // inverse of encryptionDegrade.
        if (androidClientConfig != null && androidClientConfig.getUpload() != null) {
            this.encryptionEnabled = !androidClientConfig.getUpload().encryptionDegrade;
        }
    }

    /**
     * Detection is switched off only when simpleFlags has an "enable" key set to false. A missing
     * config, a missing object or a missing key all leave it on.
     */
    public void applySimpleFlagsDetect() {
        AndroidClientConfig androidClientConfig = getAndroidClientConfig();
        if (androidClientConfig == null) {
            SgomInfoManager.setSimpleFlagsDetect(true);
            return;
        }
        JSONObject simpleFlags = androidClientConfig.getSimpleFlags();
        if (simpleFlags != null && simpleFlags.containsKey("enable") && !simpleFlags.getBooleanValue("enable")) {
            SgomInfoManager.setSimpleFlagsDetect(false);
        } else {
            SgomInfoManager.setSimpleFlagsDetect(true);
        }
    }

    public OSSConfig getDtOssConfig() {
        if (this.protocol == null || this.protocol.protocolContent == null) {
            return null;
        }
        return this.protocol.protocolContent.dtOSSConfig;
    }

    /**
     * An OSS config set through setOssConfig wins. Otherwise the protocol's dtOSSConfig is used
     * and its bucket name is recorded in ossBucket; null is returned when neither exists.
     */
    public OSSConfig resolveOssConfig() {
        if (this.ossConfig != null) {
            return this.ossConfig;
        }
        OSSConfig dtOssConfig = getDtOssConfig();
        if (dtOssConfig != null) {
            this.ossBucket = dtOssConfig.BucketName;
            return dtOssConfig;
        }
        return dtOssConfig;
    }

    public String getOssBucket() {
        return this.ossBucket;
    }

    public boolean isUseOssAsPossible() {
        return this.ossConfig != null && this.ossConfig.useOSSAsPossible;
    }

    public OSSConfig getOssConfig() {
        return this.ossConfig;
    }

    /**
     * The bucket name is stored alongside the config so that getOssBucket matches it.
     */
    public void setOssConfig(OSSConfig oSSConfig) {
        this.ossBucket = oSSConfig.BucketName;
        this.ossConfig = oSSConfig;
    }

    /**
     * Uses the provider's token for the current certifyId when it is non-empty. Otherwise it
     * returns the last cached token, which may be null.
     */
    public String loadGuardToken() {
        String loadGuardToken = guard.GuardTokenProvider.getToken(this.certifyId);
        if (loadGuardToken != null && !loadGuardToken.isEmpty()) {
            this.guardToken = loadGuardToken;
            return loadGuardToken;
        }
        return this.guardToken;
    }

    /**
     * Parses metaInfo as a JSON object, sets or overwrites its guardToken key and serializes it
     * back. If parsing fails, metaInfo is left unchanged. The token is returned whether or not the
     * metadata was updated.
     */
    public String injectGuardToken() {
        String guardToken = getGuardToken();
        if (!TextUtils.isEmpty(this.metaInfo)) {
            try {
                JSONObject parseObject = JSON.parseObject(this.metaInfo);
                parseObject.put("guardToken", (Object) guardToken);
                this.metaInfo = parseObject.toJSONString();
            } catch (Throwable unused) {
            }
            return guardToken;
        }
        return guardToken;
    }

    public ProtocolContent getProtocolContent() {
        if (this.protocol != null) {
            return this.protocol.protocolContent;
        }
        return null;
    }

    public AndroidDocConfig getAndroidDocConfig() {
        if (this.protocol != null && this.protocol.protocolContent != null) {
            return this.protocol.protocolContent.docConfig;
        }
        return null;
    }

    public AndroidClientConfig getAndroidClientConfig() {
        if (this.protocol != null && this.protocol.protocolContent != null) {
            return this.protocol.protocolContent.androidClientConfig;
        }
        return null;
    }

    public AndroidDocConfig getDocConfig() {
        if (this.protocol != null && this.protocol.protocolContent != null) {
            return this.protocol.protocolContent.docConfig;
        }
        return null;
    }

    /**
     * The solution config's navigation page is preferred, with the client config's page as a
     * fallback; null when the protocol is missing or neither has one.
     */
    public NavigatePage getNavigatePage() {
        NavigatePage navigatePage = null;
        if (this.protocol != null && this.protocol.protocolContent != null) {
            if (this.protocol.protocolContent.solutionConfig != null) {
                navigatePage = this.protocol.protocolContent.solutionConfig.navi;
            }
            if (navigatePage == null && this.protocol.protocolContent.androidClientConfig != null) {
                navigatePage = this.protocol.protocolContent.androidClientConfig.getNavi();
            }
        }
        return navigatePage;
    }

    /**
     * An empty code first initializes FileLocator with the context. The code is then recorded, and
     * the log is flushed when file logging is off. Off the main thread, the callback call is
     * posted to the main looper and the callback is read only when it runs, so a reset in between
     * means no callback is made. On the main thread it is called directly.
     */
    public void sendErrorAndExit(final String str, final String str2) {
        if ("".equals(str)) {
            FileLocator.init(getInstance().getContext());
        }
        RecordService.getInstance().recordEvent(2, "sendErrorCode", "errCode", str);
        if (!RecordService.NEED_FILE_LOG) {
            RecordService.getInstance().flush(true);
        }
        if (Looper.getMainLooper() != Looper.myLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (FaceVerifyManager.getVerifyCallback(FaceVerifyManager.this) != null) {
                        FaceVerifyManager.getVerifyCallback(FaceVerifyManager.this).sendResAndExit(str, str2);
                    }
                }
            });
        } else if (this.verifyCallback != null) {
            this.verifyCallback.sendResAndExit(str, str2);
        }
    }

    public boolean isCertifyExpired(String str, String str2, long j) {
        return checkCertifyExpired(str, str2, j, null);
    }

    /**
     * Reports a mismatch: true only when the given id is non-empty and differs, ignoring case,
     * from the current certifyId. A mismatch is also recorded with the action name, cost and
     * message, using "NULL" for an empty message. Example: with current id "abc", "ABC" gives
     * false and "abd" gives true.
     */
    public boolean checkCertifyExpired(String str, String str2, long j, String str3) {
        boolean z = false;
        if (!TextUtils.isEmpty(str) && !str.equalsIgnoreCase(getCertifyId())) {
            String[] strArr = new String[8];
            strArr[0] = "certifyId";
            z = true;
            strArr[1] = str;
            strArr[2] = "actionName";
            strArr[3] = str2;
            strArr[4] = "cost";
            strArr[5] = String.valueOf(j);
            strArr[6] = "errMsg";
            strArr[7] = TextUtils.isEmpty(str3) ? "NULL" : str3;
            RecordService.getInstance().recordEvent(4, "expiredCertification", strArr);
        }
        return z;
    }

    public void setBizId(String str) {
        this.bizId = str;
    }

    /**
     * A leading "VerifyError|" prefix is removed before lookup. Text registered through
     * putCustomContent wins. Otherwise the bundled dtf_code_config.json asset is searched for the
     * code, then for the code with "-Android" appended. An unknown code is recorded as an event. A
     * read or parse failure is swallowed, and the result of the custom lookup (null or empty) is
     * then returned.
     */
    public String getErrorMessage(String str) {
        if (str.startsWith("VerifyError|")) {
            str = str.replace("VerifyError|", "");
        }
        String customContent = getInstance().getCustomContent(str);
        if (!TextUtils.isEmpty(customContent)) {
            return customContent;
        }
        try {
            JSONObject parseObject = JSON.parseObject(AssetTextReader.readText(this.appContext.getResources().getAssets().open("dtf_code_config.json")));
            if (parseObject.containsKey(str)) {
                customContent = parseObject.getString(str) + "" + str + ")";
            } else if (parseObject.containsKey(str + "-Android")) {
                customContent = parseObject.getString(str + "-Android") + "" + str + ")";
            } else {
                RecordService recordService = RecordService.getInstance();
                StringBuilder sb = new StringBuilder();
                sb.append(str);
                sb.append("'s reason is not exist.");
                recordService.recordEvent(4, "errConfigParseError", "msg", sb.toString());
            }
        } catch (Throwable th) {
        }
        return customContent;
    }

    public String getCustomContent(String str) {
        return this.customContentMap.get(str);
    }

    public boolean isFlagEnabled() {
        return this.flagEnabled;
    }

    public void setFlagEnabled(boolean z) {
        this.flagEnabled = z;
    }

    public String getCertName() {
        return this.certName;
    }

    public void setCertName(String str) {
        this.certName = str;
    }

    public String getCertNo() {
        return this.certNo;
    }

    public void setCertNo(String str) {
        this.certNo = str;
    }

    public String getContentReplaceFrom() {
        return this.contentReplaceFrom;
    }

    public String getContentReplaceTo() {
        return this.contentReplaceTo;
    }

    public boolean isSimpleMode() {
        return this.simpleMode;
    }

    public void setSimpleMode(boolean z) {
        this.simpleMode = z;
    }

    public boolean isSilentOrReuse() {
        return this.silentMode || isReuseSession();
    }

    /**
     * Clears per-session callbacks, UI overrides, identifiers, cached values and status codes, and
     * resets the shared custom UI and client config utilities. It does not touch appContext,
     * protocol, activityClass, locale, networkEnv, bizToken or the frame limits. certifyId becomes
     * an empty string rather than null.
     */
    public void reset() {
        this.flowCheck = null;
        this.ocrResultCallback = null;
        this.imgFrames = null;
        this.verifyCallback = null;
        this.uiListener = null;
        this.customUiConfig = null;
        this.deviceId = null;
        this.extraParams = null;
        this.guideFragmentClass = null;
        this.livenessFragmentClass = null;
        this.wishConfig = null;
        util.CustomUiConfigs.reset();
        this.customContentMap.clear();
        try {
            if (this.contextRef != null) {
                this.contextRef.clear();
            }
        } catch (Throwable th) {
        }
        ClientConfigUtil.reset();
        this.reuseSession = false;
        this.reportEnabled = false;
        this.certifyId = "";
        // Put back to -1 so that the next session's config is read again on first use.
        this.nearFarMode = -1;
        this.ossExpireTime = -1L;
        this.bizCode = null;
        this.flowStage = "";
        this.lastErrorCode = "0";
        this.secondaryCode = "0";
        this.tertiaryCode = "0";
        this.lastMessage = "";
        this.ossConfig = null;
    }

    /**
     * Computed from the client config's sceneEnv.sysTime and then cached. Example: a sysTime of
     * "5000000" gives 5000 + 900 = 5900. A zero time or a parse failure is recorded and leaves -1,
     * so the next call tries again.
     */
    public long getOssExpireTime() {
        if (this.ossExpireTime != -1) {
            return this.ossExpireTime;
        }
        AndroidClientConfig androidClientConfig = getAndroidClientConfig();
        if (androidClientConfig != null) {
            SceneEnv sceneEnv = androidClientConfig.getSceneEnv();
            if (sceneEnv != null) {
                try {
                    long parseLong = Long.parseLong(sceneEnv.sysTime);
                    if (parseLong != 0) {
                        // server time in milliseconds, converted to seconds, plus 900 seconds
                        this.ossExpireTime = (parseLong / 1000) + 900;
                    } else {
                        RecordService.getInstance().recordEvent(3, "ossExpiresException", "errMsg", "sysTime is null");
                    }
                } catch (Throwable th) {
                    RecordService.getInstance().recordEvent(3, "ossExpiresException", "errMsg", RecordService.getStackTraceString(th));
                }
            }
        }
        return this.ossExpireTime;
    }
}
