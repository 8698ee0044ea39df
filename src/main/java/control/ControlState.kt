package control

import app.bundle.ControlBundle

/**
 * Snapshot of a control view for rendering.
 */
data class ControlState(
	val controlBundle: ControlBundle,
	val extraParams: LinkedHashMap<String, Any>,
	val enabled: Boolean,
	val baseParams: LinkedHashMap<String, Any>,
	val createdNanos: Long
)
