// Stand-in for the face verification SDK (not served): a parsed custom UI configuration (its type and settings) and its error message.
package com.dtf.face.config;

import com.alibaba.fastjson.JSONObject;

public class CustomUIConfig {
    public int type;
    public JSONObject values;
    public boolean valid;
    public String errMsg;

    public boolean isValid() {
        return valid;
    }

    public String getErrMsg() {
        return errMsg;
    }
}
