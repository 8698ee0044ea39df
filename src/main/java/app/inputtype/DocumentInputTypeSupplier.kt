/*
 * A singleton function object that builds a new DocumentInputType on each invocation.
 */
package app.inputtype

import app.document.DocumentInputType

object DocumentInputTypeSupplier : () -> DocumentInputType {

    override fun invoke(): DocumentInputType {
        return DocumentInputType()
    }
}
