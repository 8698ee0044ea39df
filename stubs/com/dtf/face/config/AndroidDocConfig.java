// Stand-in for the face verification SDK (not served): the document (OCR/NFC) settings.
package com.dtf.face.config;

public class AndroidDocConfig {
    public Coll coll;

    public Coll getColl() {
        return coll;
    }
}
