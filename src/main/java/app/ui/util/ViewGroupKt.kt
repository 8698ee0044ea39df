/*
 * Inflates a layout with this group as parent for layout params, without attaching it.
 */
package app.ui.util

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

fun ViewGroup.inflate(layoutResId: Int): View {
    return LayoutInflater.from(context).inflate(layoutResId, this, false)
}
