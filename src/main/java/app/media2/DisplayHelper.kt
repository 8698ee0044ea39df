package app.media2

import android.content.Context
import android.util.DisplayMetrics
import android.view.WindowManager

/**
 * Helper class for display-related operations.
 */
object DisplayHelper {
    
    /**
     * Gets DisplayMetrics for the current display.
     */
    fun getDisplayMetrics(context: Context): DisplayMetrics {
        // Throws ClassCastException if the service is absent and null is cast.
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = windowManager.defaultDisplay
        val metrics = DisplayMetrics()
        // Fills the metrics object in place for the default display.
        display.getMetrics(metrics)
        return metrics
    }
}
