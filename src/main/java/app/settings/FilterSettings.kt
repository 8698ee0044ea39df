package app.settings

import app.bundle.ControlBundle
import app.assets.AssetConfig
import feature.FeatureBase
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * The face beauty item: skin and face-shape strengths, the skin segmentation switch and the
 * chosen filter. Each value is kept here and sent to the runtime under its parameter key.
 */
class FilterSettings(controlBundle: ControlBundle) : FeatureBase(controlBundle) {

	private val values = LinkedHashMap<String, Any>()

	private fun <T : Any> param(key: String, initial: T) = object : ReadWriteProperty<Any?, T> {
		init {
			values[key] = initial
		}

		@Suppress("UNCHECKED_CAST")
		override fun getValue(thisRef: Any?, property: KProperty<*>): T = values[key] as T

		override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
			values[key] = value
			updateParam(key, value)
		}
	}

	private fun param(key: String) = param(key, 0.0)

	var colorLevel by param("color_level")
	var blurLevel by param("blur_level")
	var redLevel by param("red_level")
	var sharpen by param("sharpen")
	var eyeBright by param("eye_bright")
	var toothWhiten by param("tooth_whiten")
	var removePouchStrength by param("remove_pouch_strength")
	var removeNasolabialFoldsStrength by param("remove_nasolabial_folds_strength")
	var clarity by param("clarity")
	var delspotLevel by param("delspot_level")
	var faceShapeIntensity by param("face_shape_level")
	var cheekThinning by param("cheek_thinning")
	var cheekV by param("cheek_v")
	var cheekLong by param("cheek_long")
	var cheekCircle by param("cheek_circle")
	var cheekNarrow by param("cheek_narrow")
	var cheekShort by param("cheek_short")
	var cheekSmall by param("cheek_small")
	var cheekbonesIntensity by param("intensity_cheekbones")
	var lowerJawIntensity by param("intensity_lower_jaw")
	var eyeEnlarging by param("eye_enlarging")
	var eyeCircleIntensity by param("intensity_eye_circle")
	var browHeightIntensity by param("intensity_brow_height")
	var browSpaceIntensity by param("intensity_brow_space")
	var eyeLidIntensity by param("intensity_eye_lid")
	var eyeHeightIntensity by param("intensity_eye_height")
	var browThickIntensity by param("intensity_brow_thick")
	var lipThickIntensity by param("intensity_lip_thick")
	var faceThreed by param("face_threed")
	var chinIntensity by param("intensity_chin")
	var foreheadIntensity by param("intensity_forehead")
	var noseIntensity by param("intensity_nose")
	var mouthIntensity by param("intensity_mouth")
	var canthusIntensity by param("intensity_canthus")
	var eyeSpaceIntensity by param("intensity_eye_space")
	var eyeRotateIntensity by param("intensity_eye_rotate")
	var longNoseIntensity by param("intensity_long_nose")
	var philtrumIntensity by param("intensity_philtrum")
	var smileIntensity by param("intensity_smile")

	var isSkinSegEnabled by param("enable_skinseg", false)
	var filterName by param("filter_name", "origin")
	var filterIntensity by param("filter_level", 0.4)

	constructor() : this(ControlBundle(AssetConfig.faceBeautyBundlePath))

	override fun buildParams() = LinkedHashMap(values)
}
