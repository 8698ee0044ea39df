// Stand-in: Glide's CustomTarget under obfuscated names (see VgzzR.Bjqso_2); the served CustomTarget does the work.
package VgzzR;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import VR3L.ArtS834_2;
import Vtx.ANZGILa_2;

public abstract class ARU_2<Z> extends CustomTarget<Z> implements Bjqso_2<Z> {
    public ARU_2() {
        super();
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
        BjO47rTG(placeholder);
    }

    @Override
    public void BjO47rTG(Drawable placeholder) {
        super.onLoadStarted(placeholder);
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        A9P7(errorDrawable);
    }

    @Override
    public void A9P7(Drawable errorDrawable) {
        super.onLoadFailed(errorDrawable);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onResourceReady(Z resource, Transition<? super Z> transition) {
        Bu1QN(resource, (ANZGILa_2<? super Z>) ANZGILa_2.of((Transition<Object>) transition));
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        BpZ7jMF(placeholder);
    }

    @Override
    public void B15Cgr(BjO47rTG_2 callback) {
        super.getSize(callback);
    }

    @Override
    public void BOb14E5(BjO47rTG_2 callback) {
        super.removeCallback(callback);
    }

    @Override
    public void ANZGILa(ArtS834_2 request) {
        super.setRequest(request);
    }

    @Override
    public ArtS834_2 Bjqso() {
        return ArtS834_2.of(super.getRequest());
    }
}
