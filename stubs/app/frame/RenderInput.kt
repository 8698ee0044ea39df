// Stand-in for FaceUnity's render kit (a renderer, not served): one frame handed to the renderer, with its texture or image planes and camera state.
package app.frame

import app.ai.types.AdmFlag
import app.ai.types.CameraFacing
import app.ai.types.ExternalInputType
import app.ai.types.ImageFormat
import app.ai.types.Rotation

class RenderInput(var width: Int, var height: Int) {
	class Texture(val textureId: Int, val flag: AdmFlag?)

	class State {
		var isMirrored = false
		var usesTexture = false
		var position = ExternalInputType.EXTERNAL_INPUT_TYPE_CAMERA
		var width = 0
		var height = 0
		var cameraFacing = CameraFacing.CAMERA_FRONT
		var rotation = Rotation.CCROT0
		var flipX = Rotation.CCROT0
		var flipY = Rotation.CCROT0
		var shouldLoad = false
	}

	// a frame handed over as bytes rather than a texture: its format and its Y, U and V planes
	class ImageBuffer(val format: ImageFormat, val y: ByteArray?, val u: ByteArray?, val v: ByteArray?)

	var buffer: Texture? = null
	var imageBuffer: ImageBuffer? = null
	val state = State()

	fun validate(): RenderInput = this
}
