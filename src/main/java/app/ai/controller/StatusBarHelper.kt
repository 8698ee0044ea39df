package app.ai.controller

/**
 * The render session's scene entries, cleared when the processors are reset.
 */
class StatusBarHelper private constructor() {
	companion object {
		private val instance = StatusBarHelper()

		@JvmStatic
		fun getInstance(): StatusBarHelper = instance
	}

	private val entries = LinkedHashMap<String, Any>()

	fun getEntries(): Map<String, Any> = entries

	fun put(key: String, value: Any) {
		entries[key] = value
	}

	fun clear() = entries.clear()
}
