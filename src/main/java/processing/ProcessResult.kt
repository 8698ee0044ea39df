package processing

/**
 * The engine's output for one frame.
 */
class ProcessResult(val textureId: Int, val buffer: ByteArray?, val width: Int, val height: Int)
