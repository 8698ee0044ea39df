// Stand-in for the face verification SDK (not served): the scene environment (server time).
package com.dtf.face.config;

public class SceneEnv {
    public String sysTime;
}
