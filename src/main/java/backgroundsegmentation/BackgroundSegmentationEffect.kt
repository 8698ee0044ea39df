package backgroundsegmentation

import app.bundle.ControlBundle
import feature.FeatureBase

/**
 * The background segmentation feature, loaded from its control bundle.
 */
open class BackgroundSegmentationEffect(controlBundle: ControlBundle) : FeatureBase(controlBundle)
