// Stand-in for the face verification SDK (not served): the name and number read from an identity card.
package com.dtf.face.network.model;

public class OCRInfo {
    public String name;
    public String num;
}
