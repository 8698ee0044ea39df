package processing

/**
 * One frame handed to the engine: its texture and/or buffer, size and rotation.
 */
class ProcessInput(
	val textureId: Int,
	val buffer: ByteArray?,
	val width: Int,
	val height: Int,
	val rotation: Int
)
