// Stand-in for the beauty SDK's native AI engine (not served): records models and modes it is given, detects nothing.
package inputtype

import processing.ProcessInput
import processing.ProcessResult
import java.util.concurrent.ConcurrentHashMap

/**
 * The engine singleton. Loading a model marks its type as loaded; frames pass through unchanged.
 */
class InputEngine private constructor() {
	companion object {
		private val instance = InputEngine()

		@JvmStatic
		fun getInstance(): InputEngine = instance
	}

	/** One processor's part of the engine. */
	class Part {
		@Volatile
		var loaded = false

		fun release() {
			loaded = false
		}
	}

	class Resettable {
		fun reset() {}
		fun clear() {}
	}

	private val loadedModels = ConcurrentHashMap<Int, String>()
	private val humanProcessor = Part()
	private val handGesture = Part()
	private val faceProcessor = Part()
	private val faceCapture = Part()
	private val hairSegmentation = Part()
	private val headSegmentation = Part()
	private val tongueTracking = Part()
	private val backgroundSegmentation = Part()
	private val emotionRecognition = Part()
	private val gestureRecognition = Part()
	private val stateSync = Resettable()
	private val sceneManager = Resettable()

	@Volatile private var faceLimit = 1
	@Volatile private var faceMode = 0
	@Volatile private var handMode = 0
	@Volatile private var flag = 0

	fun getHumanProcessorController() = humanProcessor
	fun getHandGestureController() = handGesture
	fun getFaceProcessorController() = faceProcessor
	fun getFaceCaptureController() = faceCapture
	fun getHairSegmentationController() = hairSegmentation
	fun getHeadSegmentationController() = headSegmentation
	fun getTongueTrackingController() = tongueTracking
	fun getBackgroundSegmentationController() = backgroundSegmentation
	fun getEmotionRecognitionController() = emotionRecognition
	fun getGestureRecognitionController() = gestureRecognition
	fun getStateSync() = stateSync
	fun getSceneManager() = sceneManager

	fun release() {
		loadedModels.clear()
	}

	/** 0: nothing loaded; 1: at least one model loaded. */
	fun getStatus(forceRecompute: Boolean): Int = if (loadedModels.isEmpty()) 0 else 1

	fun getStatusCode(): Int = getStatus(false)

	fun renderWithInput(input: ProcessInput): ProcessResult =
		ProcessResult(input.textureId, input.buffer, input.width, input.height)

	fun resetState(clearInput: Boolean) {}

	fun setFaceLimit(count: Int) { faceLimit = count }
	fun setFaceMode(mode: Int) { faceMode = mode }
	fun setHandMode(mode: Int) { handMode = mode }
	fun setFlag(value: Int) { flag = value }

	/** No face is tracked here, so every tracking score is 0. */
	fun getFloatParameter(index: Int): Float = 0f
	fun getParamCount(): Int = 0
	fun getIntParameter(): Int = 0

	fun isAIModelLoaded(type: Int): Boolean = loadedModels.containsKey(type)

	fun loadAIModel(bundle: ByteArray, type: Int, path: String): Boolean {
		if (bundle.isEmpty()) return false
		loadedModels[type] = path
		return true
	}

	fun loadTongueModel(bundle: ByteArray, path: String): Boolean = bundle.isNotEmpty()
}
