/*
 * A singleton function object that builds a new TextInputType on each invocation.
 */
package app.inputtype

import app.text.TextInputType

object TextInputTypeSupplier : () -> TextInputType {

    override fun invoke(): TextInputType {
        return TextInputType()
    }
}
