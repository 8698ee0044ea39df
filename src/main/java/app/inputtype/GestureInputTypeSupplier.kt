/*
 * A singleton function object that builds a new GestureInputType on each invocation.
 */
package app.inputtype

import app.gesture.GestureInputType

object GestureInputTypeSupplier : () -> GestureInputType {

    override fun invoke(): GestureInputType {
        return GestureInputType()
    }
}
