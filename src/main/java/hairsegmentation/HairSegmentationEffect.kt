package hairsegmentation

import app.bundle.ControlBundle
import feature.FeatureBase

/**
 * The hair segmentation feature, loaded from its control bundle.
 */
open class HairSegmentationEffect(controlBundle: ControlBundle) : FeatureBase(controlBundle)
