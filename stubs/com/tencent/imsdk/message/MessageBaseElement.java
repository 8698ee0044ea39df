// Stand-in for Tencent IM SDK's internal MessageBaseElement (not served by any registry): the kinds of downloadable file.
package com.tencent.imsdk.message;

public class MessageBaseElement {
    public static final int UUID_TYPE_FILE = 0;
    public static final int UUID_TYPE_AUDIO = 1;
    public static final int UUID_TYPE_VIDEO = 2;
    public static final int UUID_TYPE_VIDEO_THUMB = 3;
}
