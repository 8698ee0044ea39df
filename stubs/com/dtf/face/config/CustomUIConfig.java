// Stand-in for the face verification SDK (not served): a parsed custom UI configuration and its error message.
package com.dtf.face.config;

public class CustomUIConfig {
    public boolean valid;
    public String errMsg;

    public boolean isValid() {
        return valid;
    }

    public String getErrMsg() {
        return errMsg;
    }
}
