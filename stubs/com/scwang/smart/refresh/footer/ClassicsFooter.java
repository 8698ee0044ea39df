// Stand-in: SmartRefreshLayout's ClassicsFooter under the member names the app calls; it extends the served class (renamed ServedClassicsFooter at build time, see scripts/served-renames.txt).
package com.scwang.smart.refresh.footer;

import android.content.Context;
import android.util.AttributeSet;

public class ClassicsFooter extends ServedClassicsFooter {
    public ClassicsFooter(Context context) {
        super(context);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Text and arrow colour. */
    public ServedClassicsFooter Bu1QN(int color) {
        return setAccentColor(color);
    }
}
