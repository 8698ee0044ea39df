// Stand-in for the beauty SDK's render runtime (a renderer, not served): keeps each loaded item's parameters, draws nothing.
package runtime

import app.bundle.ControlBundle

/**
 * Holds the items loaded into the renderer, each with its parameter set.
 */
open class EffectRuntime {
	private val items = LinkedHashMap<String, LinkedHashMap<String, Any?>>()
	private val bundles = LinkedHashMap<String, ControlBundle?>()

	@Synchronized
	fun bind(itemKey: String, bundle: ControlBundle?, params: Map<String, Any>) {
		bundles[itemKey] = bundle
		items[itemKey] = LinkedHashMap<String, Any?>(params)
	}

	@Synchronized
	fun applyParam(itemKey: String, key: String, value: Any?) {
		items[itemKey]?.put(key, value)
	}

	@Synchronized
	fun release(itemKey: String) {
		items.remove(itemKey)
		bundles.remove(itemKey)
	}

	@Synchronized
	fun isLoaded(itemKey: String): Boolean = items.containsKey(itemKey)

	/** The parameters the item was loaded with and changed to since, or null when not loaded. */
	@Synchronized
	fun params(itemKey: String): Map<String, Any?>? = items[itemKey]?.let { LinkedHashMap(it) }
}
