package bundle

import app.bundle.ControlBundle

/**
 * The control bundle an input type hands out for its makeup control.
 */
class ControlBundleImpl(path: String) : ControlBundle(path)
