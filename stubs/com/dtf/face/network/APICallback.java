// Stand-in for the face verification SDK (not served): a server call's answer.
package com.dtf.face.network;

public interface APICallback<T> {
    void onSuccess(T data);

    void onError(String code, String msg, String operation);
}
