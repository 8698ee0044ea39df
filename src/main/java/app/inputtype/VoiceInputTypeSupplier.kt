/*
 * A singleton function object that builds a new VoiceInputType on each invocation.
 */
package app.inputtype

import app.voice.VoiceInputType

object VoiceInputTypeSupplier : () -> VoiceInputType {

    override fun invoke(): VoiceInputType {
        return VoiceInputType()
    }
}
