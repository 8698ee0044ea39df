// Stand-in: android-gif-drawable's GifImageView, whose GIF decoder is native code that a JVM cannot load; resources set on it are drawn as a plain ImageView draws them (the still image). It extends the served view (renamed ServedGifImageView at build time, see scripts/served-renames.txt).
package pl.droidsonroids.gif;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;

public class GifImageView extends ServedGifImageView {
    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GifImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public GifImageView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    @Override
    public void setImageResource(int resId) {
        setImageDrawable(resId == 0 ? null : getContext().getDrawable(resId));
    }

    @Override
    public void setBackgroundResource(int resId) {
        setBackground(resId == 0 ? null : getContext().getDrawable(resId));
    }

    @Override
    public void setImageURI(Uri uri) {
        setImageDrawable(uri == null ? null : android.graphics.drawable.Drawable.createFromPath(uri.getPath()));
    }
}
