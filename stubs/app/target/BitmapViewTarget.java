// Stand-in: Glide's BitmapImageViewTarget under the name the picker's image engine uses; the served target does the work.
package app.target;

import android.widget.ImageView;

import com.bumptech.glide.request.target.BitmapImageViewTarget;

public class BitmapViewTarget extends BitmapImageViewTarget {
    public BitmapViewTarget(ImageView view) {
        super(view);
    }
}
