// Stand-in for Alibaba's face verification result (not served): the result code and its reason.
package com.alipay.face.api;

public class ZIMResponse {
    public int code;
    public String reason;
    public String msg;
}
