// Stand-in for the face verification SDK (not served): the network environment the SDK talks to.
package com.dtf.face.network.model;

public class NetworkEnv {
    /** The verification server's base address. */
    public String url;
}
