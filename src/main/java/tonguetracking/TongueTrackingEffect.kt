package tonguetracking

import app.bundle.ControlBundle
import feature.FeatureBase

/**
 * The tongue tracking feature, loaded from its control bundle.
 */
open class TongueTrackingEffect(controlBundle: ControlBundle) : FeatureBase(controlBundle)
