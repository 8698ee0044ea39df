// Stand-in: utilcode's KeyboardUtils under the other name the reply and bind dialogs use; it is keyboard.KeyboardUtils, plus the listener registration they call.
package keyboard;

import android.app.Activity;

public final class KeyboardHelper extends KeyboardUtils {

    private KeyboardHelper() {
    }

    public static void registerSoftInputChanged(Activity activity,
            com.blankj.utilcode.util.KeyboardUtils.OnSoftInputChangedListener listener) {
        com.blankj.utilcode.util.KeyboardUtils.registerSoftInputChangedListener(activity, listener);
    }
}
