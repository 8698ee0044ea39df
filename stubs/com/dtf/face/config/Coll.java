// Stand-in for the face verification SDK (not served): the collection settings (retries, time limit, frames).
package com.dtf.face.config;

public class Coll {
    public String opType;
    public int retry = 3;
    public int time = 20;
    public int captureFrameLimit = 20;

    public int getCaptureFrameLimit() {
        return captureFrameLimit;
    }
}
