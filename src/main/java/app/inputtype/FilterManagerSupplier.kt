/*
 * A singleton function object that returns whatever FilterManager.obtain() provides when invoked.
 */
package app.inputtype

import app.ai.controller.FilterManager

object FilterManagerSupplier : () -> FilterManager {

    override fun invoke(): FilterManager {
        return FilterManager.obtain()
    }
}
