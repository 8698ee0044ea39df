package oblatra

import feature.FeatureBase

/**
 * Feature created without a control bundle.
 */
class OblaTra protected constructor() : FeatureBase(null)
