package app.control.providers

import inputtype.InputType
import bundle.ControlBundleImpl

/**
 * Supplies a [ControlBundleImpl] obtained from the current [InputType].
 */
object ControlBundleProvider : () -> ControlBundleImpl {
	
	/**
	 * A new call to InputType.get() is made on each invocation, so the current input type is used,
	 * not one captured earlier.
	 */
	override fun invoke(): ControlBundleImpl = InputType.get().makeupControl()
}
