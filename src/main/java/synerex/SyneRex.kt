package synerex

import feature.FeatureBase

/**
 * Feature created without a control bundle.
 */
class SyneRex protected constructor() : FeatureBase(null)
