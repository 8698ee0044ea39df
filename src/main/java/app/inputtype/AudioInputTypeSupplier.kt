/*
 * A singleton function object that builds a new AudioInputType on each invocation.
 */
package app.inputtype

import app.audio.AudioInputType

object AudioInputTypeSupplier : () -> AudioInputType {

    override fun invoke(): AudioInputType {
        return AudioInputType()
    }
}
