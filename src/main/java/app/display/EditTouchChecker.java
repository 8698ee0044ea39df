/*
 * Reports whether a press starts outside an EditText's on-screen bounds; any other view, or any
 * action other than ACTION_DOWN, yields false.
 */
package app.display;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

//判断按下事件是否落在 EditText 控件之外
public class EditTouchChecker {

    public static boolean isTouchOutside(View editText, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && editText instanceof EditText) {
            int[] coordinate = new int[2];
            editText.getLocationOnScreen(coordinate);
            int left = coordinate[0];
            int top = coordinate[1];
            int bottom = top + editText.getHeight();
            int right = left + editText.getWidth();
            // Edges count as outside: a press at exactly x == left or y == bottom returns true, so
            // only points strictly inside the rectangle return false.
            return event.getRawX() <= left || event.getRawX() >= right
                    || event.getRawY() <= top || event.getRawY() >= bottom;
        }
        return false;
    }
}
