package app.effects.makeup

import inputtype.InputType
import renderer.MakeupRenderer
import app.bundle.ControlBundle
import feature.FeatureBase

/**
 * Makeup feature.
 * Setters store their value and queue the matching parameter; the combination
 * is applied through the lazily obtained [MakeupRenderer].
 */
open class MakeupEffect(controlBundle: ControlBundle) : FeatureBase(controlBundle) {
	
	/**
	 * The combination bundle, sent as "Combination" when set.
	 */
	var combination: ControlBundle? = null
		set(value) {
			field = value
			setParam("Combination", value)
		}
	
	/**
	 * The makeup intensity, sent as "makeup_intensity".
	 */
	var makeupIntensity = 1.0
		set(value) {
			field = value
			updateValue("makeup_intensity", value)
		}
	
	/**
	 * The filter level, sent as "filter_level".
	 */
	var filterLevel = 0.0
	
	/**
	 * Makeup machine level, sent as "machine_level" (1.0 when enabled, otherwise 0.0).
	 */
	var machineLevel = false
		set(value) {
			field = value
			updateValue("machine_level", if (value) 1.0 else 0.0)
		}
	
	var scale = 1.0
	
	/**
	 * The renderer is fetched on first use and then kept, so later changes to InputType do not
	 * replace it for this instance.
	 */
	private val rendererLazy = lazy {
		InputType.get().renderer()
	}
	
	override fun getRuntime(): MakeupRenderer = getRendererInstance()
	
	fun getRendererInstance() = rendererLazy.value
	
	override fun buildParams() = LinkedHashMap<String, Any>().also {
		// The key is left out while combination is null, so an absent key differs from a null
		// value sent by setParam.
		combination?.let { value -> it["Combination"] = value }
		it["makeup_intensity"] = makeupIntensity
		it["filter_level"] = filterLevel
		// This must map the flag the same way as the machineLevel setter, 1.0 or 0.0.
		it["machine_level"] = if (this.machineLevel) 1.0 else 0.0
	}
	
	open fun updateCombination(value: ControlBundle?) {
		combination = value
	}
	
	fun setParam(key: String, value: ControlBundle?) {
		// The renderer call is deferred inside the queued block, so enqueueing alone does not
		// create the renderer.
		enqueue(key) { getRendererInstance().applyParam(rendererKey(), key, value) }
	}
}
