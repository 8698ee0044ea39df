/*
 * A singleton function object that builds a new ImageInputType on each invocation.
 */
package app.inputtype

import app.image.ImageInputType

object ImageInputTypeSupplier : () -> ImageInputType {

    override fun invoke(): ImageInputType {
        return ImageInputType()
    }
}
