// Stand-in for FaceUnity's render kit (a renderer, not served): what the renderer hands back for a frame (a texture, and NV21 planes when asked).
package app.frame

import java.nio.ByteBuffer

class RenderResult(val texture: TextureFrame? = null, val yuv: YuvFrame? = null) {
	class TextureFrame(val texId: Int, val width: Int, val height: Int)

	class YuvFrame(
		val width: Int,
		val height: Int,
		val y: ByteBuffer,
		val u: ByteBuffer,
		val v: ByteBuffer,
		val yStride: Int,
		val uStride: Int,
		val vStride: Int
	)
}
