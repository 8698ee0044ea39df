package gesture

import app.bundle.ControlBundle
import feature.FeatureBase

/**
 * The gesture recognition feature, loaded from its control bundle.
 */
open class GestureRecognitionEffect(controlBundle: ControlBundle) : FeatureBase(controlBundle)
