// Stand-in for the image preview library's view ids (renamed R.id): B15Cgr is the index indicator of the preview screen.
package com.previewlibrary;

import android.view.View;

public final class ArtS834_2 {
    public static final int B15Cgr = View.generateViewId();
}
