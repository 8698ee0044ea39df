package app.effects.base

import app.control.ControlView
import inputtype.InputType
import app.bundle.ControlBundle
import control.ControlState

/**
 * Base class that keeps a control bundle and builds a [ControlState] from it.
 */
abstract class ControlViewBase(
	val controlBundle: ControlBundle
) {
	
	/** Lazily obtained control snapshot from the current input type */
	val rendererLazy = lazy {
		InputType.get().state()
	}
	
	/** Creation timestamp (immutable) */
	val createdNanos: Long = System.nanoTime()
	
	/** Whether the control is enabled */
	var enabled = true
		set(value) {
			// Setting this does not rebuild a state; the new value is only seen by the next
			// createState call.
			field = value
		}
	
	// region Extension points
	/**
	 * Override this to provide additional control-specific parameters.
	 * Default implementation returns empty map.
	 */
	open fun getExtraParams(): LinkedHashMap<String, Any> = LinkedHashMap()
	
	/**
	 * Base parameters; "propType" is always 0.
	 */
	open fun getBaseParams(): LinkedHashMap<String, Any> {
		val map = LinkedHashMap<String, Any>()
		// The type check does not change the value put below.
		val isControlView = this is ControlView
		// The value stays 0 whatever isControlView is, including for ControlView subclasses.
		map["propType"] = 0
		return map
	}
	// endregion
	
	/**
	 * Create a ControlState snapshot for rendering.
	 * Combines the control bundle, extra parameters, enabled state, base parameters and creation time.
	 */
	fun createState(): ControlState {
		// Extra and base parameters are built fresh on each call, but createdNanos stays the value
		// from construction.
		return ControlState(
			controlBundle,
			getExtraParams(),
			enabled,
			getBaseParams(),
			createdNanos
		)
	}
}
