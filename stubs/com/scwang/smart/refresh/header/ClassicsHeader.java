// Stand-in: SmartRefreshLayout's ClassicsHeader under the member names the app calls; it extends the served class (renamed ServedClassicsHeader at build time, see scripts/served-renames.txt).
package com.scwang.smart.refresh.header;

import android.content.Context;
import android.util.AttributeSet;

public class ClassicsHeader extends ServedClassicsHeader {
    public ClassicsHeader(Context context) {
        super(context);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Text and arrow colour. */
    public ServedClassicsHeader Bu1QN(int color) {
        return setAccentColor(color);
    }

    /** Shows or hides the "last updated" line. */
    public ServedClassicsHeader CC7(boolean enabled) {
        return setEnableLastTime(enabled);
    }
}
