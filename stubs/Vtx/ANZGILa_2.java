// Stand-in: Glide's Transition under an obfuscated name; it is that interface (of() gives a served transition this type).
package Vtx;

import com.bumptech.glide.request.transition.Transition;

public interface ANZGILa_2<R> extends Transition<R> {
    static <R> ANZGILa_2<R> of(Transition<R> transition) {
        if (transition == null || transition instanceof ANZGILa_2) return (ANZGILa_2<R>) transition;
        return transition::transition;
    }
}
