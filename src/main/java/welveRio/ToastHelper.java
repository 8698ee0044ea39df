/*
 * Shows short text toasts through one shared Toast held in static fields. A call with the same
 * Context object as the last one reuses that toast and only swaps its text. Any other Context
 * builds a new TextView styled from resources, wraps it in a new Toast placed near the top centre
 * of the screen, and stores both the toast and a weak reference to the context for the next call.
 */
package welveRio;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import hashpuzzle.ColorRes;
import hashpuzzle.DimenRes;
import hashpuzzle.DrawableRes;

import java.lang.ref.WeakReference;

public final class ToastHelper
{

    public static Toast toast;
    /**
     * Held weakly so the cache does not keep the context reachable by itself.
     */
    public static WeakReference<Context> contextRef;



    public static void show(Context context, String text)
    {
        // reuse the existing toast while the context stays the same
        if(contextRef != null && contextRef.get() == context && toast != null){
            TextView tv = (TextView)toast.getView();
            tv.setText(text);
            // If the toast is already on screen, only its text changes, so rapid calls update it
            // in place instead of queueing more toasts.
            if(! tv.isShown()) toast.show();
            return;
        }

        contextRef = new WeakReference<>(context);
        Resources res = context.getResources();

        TextView view = new TextView(context);
        view.setTextColor(res.getColor(ColorRes.TOAST_TEXT_COLOR));
        view.setGravity(Gravity.CENTER);
        // getDimension already returns pixels, so COMPLEX_UNIT_PX stops the size from being scaled
        // a second time as sp.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimension(DimenRes.TEXT_SIZE));
        view.setBackgroundResource(DrawableRes.TOAST_BACKGROUND);

        int padding_h = res.getDimensionPixelSize(DimenRes.PADDING_H);
        int padding_v = res.getDimensionPixelSize(DimenRes.PADDING_V);
        view.setPadding(padding_h, padding_v, padding_h, padding_v);

        view.setText(text);

        toast = new Toast(context);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);

        int offsetY = context.getResources().getDimensionPixelSize(DimenRes.TOAST_Y_OFFSET);
        // Horizontally centred at the top, pushed down by the offset dimension in pixels.
        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP, 0, offsetY);

        toast.show();
    }

}
