package faceprocessor

import app.bundle.ControlBundle
import feature.FeatureBase

/**
 * The face processor feature, loaded from its control bundle.
 */
open class FaceProcessorEffect(controlBundle: ControlBundle) : FeatureBase(controlBundle)
