// Stand-in for Tencent IM SDK's V2TIMGroupTipsElem (not served by any registry): a group event notice element.
package com.tencent.imsdk.v2;

public class V2TIMGroupTipsElem extends V2TIMElem {
}
