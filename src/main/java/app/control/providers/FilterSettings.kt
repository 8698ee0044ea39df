package app.control.providers

import app.bundle.ControlBundle
import feature.FeatureBase

/**
 * The human processor item: its tracking mode and whether it runs.
 */
class FilterSettings(controlBundle: ControlBundle) : FeatureBase(controlBundle) {
	var trackingMode = 2
		set(value) {
			field = value
			updateParam("tracking_mode", value)
		}

	var enabled = false
		set(value) {
			field = value
			updateParam("enable", if (value) 1 else 0)
		}

	override fun buildParams() = LinkedHashMap<String, Any>().also {
		it["tracking_mode"] = trackingMode
		it["enable"] = if (enabled) 1 else 0
	}
}
