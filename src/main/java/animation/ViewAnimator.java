package animation;

import android.view.View;
import android.view.ViewPropertyAnimator;

/**
 * Starts a property animation on a view.
 */
public final class ViewAnimator {

    private ViewAnimator() {
    }

    public static ViewPropertyAnimator animate(View view) {
        return view.animate();
    }
}
