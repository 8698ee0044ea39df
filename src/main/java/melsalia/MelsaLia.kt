package melsalia

import feature.FeatureBase

/**
 * Feature created without a control bundle.
 */
class MelsaLia protected constructor() : FeatureBase(null)
