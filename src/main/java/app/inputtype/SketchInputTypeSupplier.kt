/*
 * A singleton function object that builds a new SketchInputType on each invocation.
 */
package app.inputtype

import app.sketch.SketchInputType

object SketchInputTypeSupplier : () -> SketchInputType {

    override fun invoke(): SketchInputType {
        return SketchInputType()
    }
}
