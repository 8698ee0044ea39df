package app.effects.body

import inputtype.InputType
import runtime.EffectRuntime
import app.bundle.ControlBundle
import feature.FeatureBase

/**
 * Body-slim feature.
 * Each setter stores its value and queues the matching parameter through [updateParam];
 * [buildParams] returns the full parameter set.
 */
class BodySlimEffect(controlBundle: ControlBundle) : FeatureBase(controlBundle) {
	/**
	 * Debug mode for slim effect.
	 */
	var debug = false
		set(value) {
			// Unlike the other setters, this one queues nothing, so a change only takes effect
			// through the next buildParams call.
			field = value
		}
	
	/**
	 * Overall slim strength.
	 */
	var bodySlimStrength = 0.0
		set(value) {
			field = value
			updateParam("BodySlimStrength", value)
		}
	
	/**
	 * Leg slim strength.
	 */
	var legSlimStrength = 0.0
		set(value) {
			field = value
			updateParam("LegSlimStrength", value)
		}
	
	/**
	 * Waist slim strength.
	 */
	var waistSlimStrength = 0.0
		set(value) {
			field = value
			updateParam("WaistSlimStrength", value)
		}
	
	/**
	 * Shoulder slim strength.
	 */
	var shoulderSlimStrength = 0.5
		set(value) {
			field = value
			// The default of 0.5 is the only nonzero one, so buildParams sends 0.5 here unless
			// this is set.
			updateParam("ShoulderSlimStrength", value)
		}
	
	/**
	 * Hip slim strength.
	 */
	var hipSlimStrength = 0.0
		set(value) {
			field = value
			updateParam("HipSlimStrength", value)
		}
	
	/**
	 * Slim head.
	 */
	var headSlim = 0.0
		set(value) {
			field = value
			updateParam("HeadSlim", value)
		}
	
	/**
	 * Slim leg.
	 */
	var legSlim = 0.0
		set(value) {
			field = value
			updateParam("LegSlim", value)
		}
	
	override fun getRuntime(): EffectRuntime = InputType.get().runtime()
	
	override fun buildParams() = LinkedHashMap<String, Any>().also {
		// This entry has no property or setter and is always 1 in every full parameter set.
		it["clearSlim"] = 1
		// The flag is sent as an integer, 1 or 0, not as a boolean.
		it["Debug"] = if (debug) 1 else 0
		it["BodySlimStrength"] = bodySlimStrength
		it["LegSlimStrength"] = legSlimStrength
		it["WaistSlimStrength"] = waistSlimStrength
		it["ShoulderSlimStrength"] = shoulderSlimStrength
		it["HipSlimStrength"] = hipSlimStrength
		it["HeadSlim"] = headSlim
		it["LegSlim"] = legSlim
	}
}
