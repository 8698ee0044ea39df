package facecapture

import app.bundle.ControlBundle
import feature.FeatureBase

/**
 * The face capture feature, loaded from its control bundle.
 */
open class FaceCaptureEffect(controlBundle: ControlBundle) : FeatureBase(controlBundle)
