// Stand-in for Tencent IM SDK's V2TIMMergerElem (not served by any registry): a forwarded bundle of messages.
package com.tencent.imsdk.v2;

public class V2TIMMergerElem extends V2TIMElem {
}
