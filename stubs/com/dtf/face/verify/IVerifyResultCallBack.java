// Stand-in for the face verification SDK (not served): the verification result callback.
package com.dtf.face.verify;

public interface IVerifyResultCallBack {
    void sendResAndExit(String code, String reason);
}
