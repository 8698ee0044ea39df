// Stand-in for the TrackingIO analytics SDK's start-up parameters.
package com.reyun.tracking.sdk;

public class InitParameters {
    public String appKey;
    public String channelId;
    public String oaid;
}
