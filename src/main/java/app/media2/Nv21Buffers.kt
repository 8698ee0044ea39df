package app.media2

import java.nio.ByteBuffer

/**
 * Wraps an NV21 plane in a ByteBuffer without copying it.
 */
object Nv21Buffers {
	fun wrap(plane: ByteArray): ByteBuffer = ByteBuffer.wrap(plane)
}
