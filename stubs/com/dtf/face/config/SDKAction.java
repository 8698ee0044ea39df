// Stand-in for the face verification SDK (not served): one SDK action named by the server.
package com.dtf.face.config;

public class SDKAction {
    public String actionName;
}
