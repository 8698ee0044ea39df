package app.control

import controlbundle.ControlBundle
import controlbase.ControlViewBase

/**
 * Adds nothing; all behaviour comes from ControlViewBase with the given bundle.
 */
class ControlView(
    controlBundle: ControlBundle,
) : ControlViewBase(controlBundle)
    {}
