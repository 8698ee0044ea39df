package effects

/**
 * The effects currently applied, by key.
 */
class EffectState private constructor() {
	companion object {
		private val instance = EffectState()

		@JvmStatic
		fun getInstance(): EffectState = instance
	}

	private val entries = LinkedHashMap<String, Any>()

	fun getEntries(): Map<String, Any> = entries

	fun put(key: String, value: Any) {
		entries[key] = value
	}

	fun clear() = entries.clear()
}
