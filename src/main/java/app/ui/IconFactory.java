/*
 * Creates a bare ImageView showing the given image, with the throttled listener as its click
 * handler; the caller supplies the layout params.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import app.display.ThrottleClickListener;

public class IconFactory {
    public static View createIconButton(Context ctx, int imgResId, ThrottleClickListener clickListener) {
        ImageView imgIcon = new ImageView(ctx);
        imgIcon.setImageResource(imgResId);
        imgIcon.setOnClickListener(clickListener);
        return imgIcon;
    }
}
