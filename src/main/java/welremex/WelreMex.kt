package welremex

import feature.FeatureBase

/**
 * Feature created without a control bundle.
 */
class WelreMex protected constructor() : FeatureBase(null)
