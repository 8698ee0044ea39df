/*
 * Contract for one toast: text or custom view, duration, gravity with offsets, margins, and show
 * or cancel.
 */
package toast.api;

import android.view.View;

public interface ToastApi {
    void setText(CharSequence text);

    void setDuration(int duration);

    void setView(View view);

    void setGravity(int gravity, int xOffset, int yOffset);

    void setMargin(float horizontalMargin, float verticalMargin);

    void show();

    void cancel();
}
