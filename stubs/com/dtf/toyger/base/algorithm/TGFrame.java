// Stand-in for the face verification SDK (not served): a colour frame handed to the algorithm.
package com.dtf.toyger.base.algorithm;

import java.nio.ByteBuffer;

public class TGFrame {
    public byte[] data;
    public int width;
    public int height;
    public int rotation;
    public int frameMode;
    public int flag;
    public String meta;

    public TGFrame(ByteBuffer data, int width, int height, int rotation, int frameMode, int flag) {
        if (data != null) {
            ByteBuffer copy = data.duplicate();
            copy.rewind();
            this.data = new byte[copy.remaining()];
            copy.get(this.data);
        }
        this.width = width;
        this.height = height;
        this.rotation = rotation;
        this.frameMode = frameMode;
        this.flag = flag;
    }
}
