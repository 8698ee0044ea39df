// Stand-in for the face verification SDK (not served): the app hook asked whether to go on to a next verification flow.
package com.dtf.face.verify;

import android.content.Context;
import java.util.Map;

public interface IFlowCheck {
    boolean gotoNextFlow(Context context, String code, String reason, Map<String, Object> extras);
}
