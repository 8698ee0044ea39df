// Stand-in for Alibaba's face verification facade builder (not served): makes the ZIMFacade stand-in.
package com.alipay.face.api;

import android.content.Context;

public class ZIMFacadeBuilder {
    public static ZIMFacade create(Context context) {
        return new ZIMFacade(context.getApplicationContext());
    }
}
