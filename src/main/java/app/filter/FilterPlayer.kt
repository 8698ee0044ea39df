package app.filter

import app.bundle.ControlBundle
import feature.FeatureBase

/**
 * A colour filter: the filter item, its strength and whether it applies to several faces.
 */
class FilterPlayer(controlBundle: ControlBundle) : FeatureBase(controlBundle) {
	var bundle: ControlBundle? = null
		set(value) {
			field = value
			value?.let { updateParam("filter_name", it.path) }
		}

	var rate = 1.0
		set(value) {
			field = value
			updateParam("filter_level", value)
		}

	var multiFace = false
		set(value) {
			field = value
			updateParam("is_multi_face", if (value) 1 else 0)
		}

	override fun buildParams() = LinkedHashMap<String, Any>().also {
		bundle?.let { b -> it["filter_name"] = b.path }
		it["filter_level"] = rate
		it["is_multi_face"] = if (multiFace) 1 else 0
	}
}
