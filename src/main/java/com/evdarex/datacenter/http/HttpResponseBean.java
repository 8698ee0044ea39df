package com.evdarex.datacenter.http;

import androidx.annotation.Keep;

/**
 * HTTP返回BEAN类: the base envelope (code, message) with the typed data field.
 */
@Keep
public class HttpResponseBean<T> extends HttpResponseBaseBean {
    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
