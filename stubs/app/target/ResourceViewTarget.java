// Stand-in: Glide's ImageViewTarget under the name the picker's image engine uses, also a VgzzR.Bjqso_2 (Glide's Target under obfuscated names) as GlideHelper takes it; the served target does the work.
package app.target;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.request.target.ImageViewTarget;

import VR3L.ArtS834_2;
import VgzzR.BjO47rTG_2;
import VgzzR.Bjqso_2;
import Vtx.ANZGILa_2;

public abstract class ResourceViewTarget<Z> extends ImageViewTarget<Z> implements Bjqso_2<Z> {
    public ResourceViewTarget(ImageView view) {
        super(view);
    }

    @Override
    public void BjO47rTG(Drawable placeholder) {
        onLoadStarted(placeholder);
    }

    @Override
    public void A9P7(Drawable errorDrawable) {
        onLoadFailed(errorDrawable);
    }

    @Override
    public void Bu1QN(Z resource, ANZGILa_2<? super Z> transition) {
        onResourceReady(resource, transition);
    }

    @Override
    public void BpZ7jMF(Drawable placeholder) {
        onLoadCleared(placeholder);
    }

    @Override
    public void B15Cgr(BjO47rTG_2 callback) {
        getSize(callback);
    }

    @Override
    public void BOb14E5(BjO47rTG_2 callback) {
        removeCallback(callback);
    }

    @Override
    public void ANZGILa(ArtS834_2 request) {
        setRequest(request);
    }

    @Override
    public ArtS834_2 Bjqso() {
        return ArtS834_2.of(getRequest());
    }
}
