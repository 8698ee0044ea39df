// Stand-in: Glide's Target under obfuscated names (BjO47rTG onLoadStarted, A9P7 onLoadFailed, Bu1QN onResourceReady, BpZ7jMF onLoadCleared, B15Cgr getSize, BOb14E5 removeCallback, ANZGILa setRequest, Bjqso getRequest); it is that interface.
package VgzzR;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

import VR3L.ArtS834_2;
import Vtx.ANZGILa_2;

public interface Bjqso_2<R> extends Target<R> {
    void BjO47rTG(Drawable placeholder);

    void A9P7(Drawable errorDrawable);

    void Bu1QN(R resource, ANZGILa_2<? super R> transition);

    void BpZ7jMF(Drawable placeholder);

    void B15Cgr(BjO47rTG_2 callback);

    void BOb14E5(BjO47rTG_2 callback);

    void ANZGILa(ArtS834_2 request);

    ArtS834_2 Bjqso();

    @Override
    default void onLoadStarted(Drawable placeholder) {
        BjO47rTG(placeholder);
    }

    @Override
    default void onLoadFailed(Drawable errorDrawable) {
        A9P7(errorDrawable);
    }

    @Override
    @SuppressWarnings("unchecked")
    default void onResourceReady(R resource, Transition<? super R> transition) {
        Bu1QN(resource, (ANZGILa_2<? super R>) ANZGILa_2.of((Transition<Object>) transition));
    }

    @Override
    default void onLoadCleared(Drawable placeholder) {
        BpZ7jMF(placeholder);
    }

    @Override
    default void getSize(SizeReadyCallback callback) {
        B15Cgr(BjO47rTG_2.of(callback));
    }

    @Override
    default void removeCallback(SizeReadyCallback callback) {
        BOb14E5(BjO47rTG_2.of(callback));
    }

    @Override
    default void setRequest(Request request) {
        ANZGILa(ArtS834_2.of(request));
    }

    /** Glide gets back the very request it set. */
    @Override
    default Request getRequest() {
        ArtS834_2 request = Bjqso();
        return request instanceof ArtS834_2.Served ? ((ArtS834_2.Served) request).request : request;
    }
}
