// Stand-in for FaceUnity's native render calls as RenderBridge makes them (a renderer, not served). Nothing is drawn: a texture comes back as it went in, NV21 bytes are copied through unchanged, and the session calls keep no GL state.
package app.inputtype

import app.media2.Logger

object FilterManager {
	private var rotation = 0

	fun resetCamera() {}

	fun drawOesTexture(width: Int, height: Int, frame: Int, matrix: FloatArray, textureId: Int, frameSize: Int): Int = textureId

	fun drawTexture(width: Int, height: Int, frame: Int, matrix: FloatArray, frameSize: Int, textureId: Int): Int = textureId

	fun drawYuv(width: Int, height: Int, frame: Int, matrix: FloatArray, frameSize: Int, input: ByteArray, format: Int,
				outHeight: Int, outWidth: Int, output: ByteArray?): Int {
		output?.let { System.arraycopy(input, 0, it, 0, minOf(input.size, it.size)) }
		return 0
	}

	fun reportError() {
		Logger.error("KIT_FURenderBridge", "no texture drawn (rotation $rotation)")
	}

	fun clearBuffers() {}

	fun flushQueue() {}

	fun clearGestures() {}

	fun restoreSession() {}

	fun destroySession() {}

	fun addAvatarItems(rotation: Int) {}

	fun addSceneAvatars(flip: Int) {}

	fun runPendingCallbacks(flip: Int) {}

	fun setRotation(rotation: Int) {
		this.rotation = rotation
	}

	fun applyFrontCamera(front: Int): Int = front
}
