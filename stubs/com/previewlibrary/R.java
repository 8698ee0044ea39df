// Stand-in for the image preview library's view ids (R.id): ltAddDot is the index indicator of the preview screen.
package com.previewlibrary;

import android.view.View;

public final class R {
    public static final class id {
        public static final int ltAddDot = View.generateViewId();
    }
}
