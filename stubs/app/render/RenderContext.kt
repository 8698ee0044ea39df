// Stand-in for FaceUnity's render kit (a renderer, not served): the render context with the frame's transform matrix (identity until set).
package app.render

class RenderContext {
	var frameMatrix = identity()

	fun reset() {
		frameMatrix = identity()
	}

	companion object {
		private val instance = RenderContext()

		@JvmStatic
		fun getInstance() = instance

		private fun identity() = floatArrayOf(1f, 0f, 0f, 0f, 0f, 1f, 0f, 0f, 0f, 0f, 1f, 0f, 0f, 0f, 0f, 1f)
	}
}
