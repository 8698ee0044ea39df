package app.bundle

/**
 * A control bundle named by its asset path (a beauty, filter, makeup or sticker item).
 */
open class ControlBundle(val path: String) {
	override fun equals(other: Any?) = other is ControlBundle && other.path == path
	override fun hashCode() = path.hashCode()
	override fun toString() = path
}
