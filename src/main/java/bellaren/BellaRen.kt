package bellaren

import feature.FeatureBase

/**
 * Feature created without a control bundle.
 */
class BellaRen protected constructor() : FeatureBase(null)
