/*
 * Carries MQTT connection details (client id, server address and port, username, token and an
 * expiry time), all set and read through plain accessors with no checks or defaults beyond Java's
 * own.
 */
package com.evdarex.datacenter.http.modules.base.user.common.beans;

import androidx.annotation.Keep;

/**
 * @Describe mqtt链接信息bean
 */
@Keep
public class MQTTBean {
    private String clientId;
    /**
     * A primitive, so an unset value reads as 0 rather than null.
     */
    private long expireTime;
    /**
     * Kept as a String, so callers that need a number must parse it themselves and handle bad
     * text.
     */
    private String port;
    private String serverUrl;
    private String token;
    private String username;

    public String getClientId() {
        return clientId;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public String getPort() {
        return port;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public String getToken() {
        return token;
    }

    public String getUsername() {
        return username;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
