// Stand-in for the WeChat SDK's WXWebpageObject (share service; no WeChat here): a shared web page.
package com.tencent.mm.opensdk.modelmsg;

public class WXWebpageObject {
    public String webpageUrl;
}
