package prividor

import feature.FeatureBase

/**
 * Feature created without a control bundle.
 */
open class PriviDor protected constructor() : FeatureBase(null)
