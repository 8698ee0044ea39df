// Stand-in: Glide's DrawableImageViewTarget under obfuscated names (A9P7 onLoadFailed, Bu1QN onResourceReady, BpZ7jMF onLoadCleared); the served target does the work.
package VgzzR;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;

import Vtx.ANZGILa_2;

public class ArtS834_2 extends DrawableImageViewTarget {
    public ArtS834_2(ImageView view) {
        super(view);
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        A9P7(errorDrawable);
    }

    public void A9P7(Drawable errorDrawable) {
        super.onLoadFailed(errorDrawable);
    }

    @Override
    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
        Bu1QN(resource, ANZGILa_2.of(transition));
    }

    public void Bu1QN(Drawable resource, ANZGILa_2<? super Drawable> transition) {
        super.onResourceReady(resource, transition);
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        BpZ7jMF(placeholder);
    }

    public void BpZ7jMF(Drawable placeholder) {
        super.onLoadCleared(placeholder);
    }
}
