// Stand-in for the face verification SDK (not served): the algorithm runtime description.
package com.dtf.face.network.model;

public class RuntimeInfo {
    public String hash;
    public String algVerison;
}
