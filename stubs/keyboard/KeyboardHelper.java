// Stand-in for another renamed copy of utilcode's KeyboardUtils (as the reply dialog calls it); hands on to com.blankj.utilcode.util.KeyboardUtils.
package keyboard;

import android.app.Activity;
import android.view.View;
import android.view.Window;

public final class KeyboardHelper {

    private KeyboardHelper() {
    }

    public static void registerSoftInputChanged(Activity activity,
            com.blankj.utilcode.util.KeyboardUtils.OnSoftInputChangedListener listener) {
        com.blankj.utilcode.util.KeyboardUtils.registerSoftInputChangedListener(activity, listener);
    }

    public static void fixSoftInputLeaks(Window window) {
        com.blankj.utilcode.util.KeyboardUtils.fixSoftInputLeaks(window);
    }

    public static void hideSoftInput(View view) {
        com.blankj.utilcode.util.KeyboardUtils.hideSoftInput(view);
    }

    public static void hide(View view) {
        com.blankj.utilcode.util.KeyboardUtils.hideSoftInput(view);
    }
}
