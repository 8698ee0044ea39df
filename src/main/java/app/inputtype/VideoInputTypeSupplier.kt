/*
 * A singleton function object that builds a new VideoInputType on each invocation.
 */
package app.inputtype

import app.video.VideoInputType

object VideoInputTypeSupplier : () -> VideoInputType {

    override fun invoke(): VideoInputType {
        return VideoInputType()
    }
}
