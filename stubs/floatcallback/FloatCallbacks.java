// Stand-in for the floating-window library's window callbacks (EasyFloat, not served under this name).
package floatcallback;

import android.view.MotionEvent;
import android.view.View;

public interface FloatCallbacks {
    void onCreated(boolean isSuccess, String errorMessage, View view);

    void onShow(View view);

    void onHide(View view);

    void dismiss();

    void onDrag(View view);

    void onTouchDown(View view, MotionEvent event);

    void onTouchUp(View view, MotionEvent event);
}
