/*
 * Defines a concrete control view that hands its bundle to ControlViewBase and adds nothing of its
 * own.
 */
package app.control

import app.bundle.ControlBundle
import app.effects.base.ControlViewBase

class ControlView(
    controlBundle: ControlBundle,
) : ControlViewBase(controlBundle)
    {}
