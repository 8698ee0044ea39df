package emotion

import app.bundle.ControlBundle
import feature.FeatureBase

/**
 * The emotion recognition feature, loaded from its control bundle.
 */
open class EmotionRecognitionEffect(controlBundle: ControlBundle) : FeatureBase(controlBundle)
