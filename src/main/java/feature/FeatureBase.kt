package feature

import app.bundle.ControlBundle
import inputtype.InputType
import runtime.EffectRuntime

/**
 * Base of the effect features. A feature keeps its values in its own properties; a changed
 * value is queued by key until the feature is bound to its runtime, after which changes go
 * straight through. Binding sends the whole parameter set from [buildParams].
 */
open class FeatureBase(val controlBundle: ControlBundle?) {

	private val pending = LinkedHashMap<String, () -> Unit>()

	var isBound = false
		private set

	open fun getRuntime(): EffectRuntime = InputType.get().runtime()

	open fun buildParams(): LinkedHashMap<String, Any> = LinkedHashMap()

	/** The key the runtime keeps this feature's item under: its bundle path, or its class name. */
	fun rendererKey(): String = controlBundle?.path ?: javaClass.name

	fun enqueue(key: String, action: () -> Unit) {
		if (isBound) action() else pending[key] = action
	}

	fun updateValue(key: String, value: Any) {
		enqueue(key) { getRuntime().applyParam(rendererKey(), key, value) }
	}

	fun updateParam(key: String, value: Any) = updateValue(key, value)

	/** Loads the item with the full parameter set; values queued before are part of that set. */
	open fun bind() {
		getRuntime().bind(rendererKey(), controlBundle, buildParams())
		pending.clear()
		isBound = true
	}

	open fun release() {
		getRuntime().release(rendererKey())
		isBound = false
	}
}
