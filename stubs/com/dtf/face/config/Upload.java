// Stand-in for the face verification SDK (not served): the upload settings of the client config.
package com.dtf.face.config;

public class Upload {
    public boolean chameleonFrameEnable;
    public int desiredWidth;
    public Boolean isMirror;
    public boolean photinusVideo;
    public boolean encryptionDegrade;
}
