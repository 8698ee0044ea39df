package brivero

import feature.FeatureBase

/**
 * Feature created without a control bundle.
 */
class BriveRo protected constructor() : FeatureBase(null)
