// Stand-in for Tencent IM SDK's V2TIMSDKConfig (not served by any registry): SDK start options.
package com.tencent.imsdk.v2;

public class V2TIMSDKConfig {
}
