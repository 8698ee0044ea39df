// Stand-in for the face verification SDK (not served): the client configuration the server returns.
package com.dtf.face.config;

import com.alibaba.fastjson.JSONObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AndroidClientConfig {
    public String token;
    public Map<String, String> suitable = new HashMap<>();
    public JSONObject algorithm;
    public JSONObject simpleFlags;
    public Coll coll;
    public SceneEnv sceneEnv;
    public ArrayList<SDKAction> sdkActionList;
    public int ui;
    public Upload upload;
    public String verifyMode;
    public DeviceSetting[] deviceSettings = new DeviceSetting[0];
    public NavigatePage navi;

    public JSONObject getAlgorithm() {
        return algorithm;
    }

    public JSONObject getSimpleFlags() {
        return simpleFlags;
    }

    public Coll getColl() {
        return coll;
    }

    public SceneEnv getSceneEnv() {
        return sceneEnv;
    }

    public ArrayList<SDKAction> getSdkActionList() {
        return sdkActionList;
    }

    public int getUi() {
        return ui;
    }

    public Upload getUpload() {
        return upload;
    }

    public String getVerifyMode() {
        return verifyMode;
    }

    public DeviceSetting[] getDeviceSettings() {
        return deviceSettings;
    }

    public NavigatePage getNavi() {
        return navi;
    }
}
