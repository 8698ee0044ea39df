// Stand-in for the face verification SDK (not served): the token cached for the face data frames.
package com.alipay.zoloz.toyger.blob;

public class FaceDataFrameInfo {
    public static String info_cache = "";
    public static String info_cache_bak = "";
}
