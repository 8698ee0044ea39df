/*
 * Keeps one process-wide holder for up to ten optional effect processors and forwards rendering,
 * status and release calls to the shared InputEngine. Assigning a processor property switches that
 * feature: a new non-null value binds its effect, and null releases the matching engine
 * controller. resetProcessors clears every property through those setters, then empties
 * EffectState and the status bar helper's entries, and resets the engine's own state last. The
 * engine, controller, state and helper singletons are fetched lazily on first use.
 */
package app.ai.controller

import backgroundsegmentation.BackgroundSegmentationEffect
import app.effects.body.BodySlimEffect
import effects.EffectState
import emotion.EmotionRecognitionEffect
import facecapture.FaceCaptureEffect
import faceprocessor.FaceProcessorEffect
import gesture.GestureRecognitionEffect
import hairsegmentation.HairSegmentationEffect
import inputtype.InputEngine
import app.effects.makeup.MakeupEffect
import processing.ProcessInput
import processing.ProcessResult
import app.control.providers.FilterSettings
import tonguetracking.TongueTrackingEffect

/**
 * Construction is private, so every caller goes through getInstance or one of its two aliases and
 * they all share one instance.
 */
class FilterManager private constructor() {
    companion object {
        @Volatile
        private var instance: FilterManager? = null

        @JvmStatic
        fun getInstance(): FilterManager = instance ?: synchronized(this) {
            if (instance == null) {
                instance = FilterManager()
            }
            instance!!
        }

        @JvmStatic
        fun create(): FilterManager = getInstance()

        @JvmStatic
        fun obtain(): FilterManager = getInstance()
    }

    /**
     * Fetched on first access rather than at construction, so creating the manager does not touch
     * the engine.
     */
    private val engine: InputEngine by lazy { InputEngine.getInstance() }
    val controller: FuAiController by lazy { FuAiController.getInstance() }
    val state: EffectState by lazy { EffectState.getInstance() }
    val session: StatusBarHelper by lazy { StatusBarHelper.getInstance() }

    // 赋新值时绑定该效果；置空时释放引擎中对应的部分
    var humanProcessor: FilterSettings? = null
        set(value) {
            // This guard works the same way in every setter. Reassigning the same effect does
            // nothing, so it is not bound twice. Setting null when the property is already null
            // does not release the controller again.
            if (field == value) return
            field = value
            if (value != null) value.bind() else engine.getHumanProcessorController().release()
        }

    var handGestureProcessor: MakeupEffect? = null
        set(value) {
            if (field == value) return
            field = value
            if (value != null) value.bind() else engine.getHandGestureController().release()
        }

    var faceProcessor: FaceProcessorEffect? = null
        set(value) {
            if (field == value) return
            field = value
            if (value != null) value.bind() else engine.getFaceProcessorController().release()
        }

    var faceCapture: FaceCaptureEffect? = null
        set(value) {
            if (field == value) return
            field = value
            if (value != null) value.bind() else engine.getFaceCaptureController().release()
        }

    var hairSegmenter: HairSegmentationEffect? = null
        set(value) {
            if (field == value) return
            field = value
            if (value != null) value.bind() else engine.getHairSegmentationController().release()
        }

    var headSegmenter: BodySlimEffect? = null
        set(value) {
            if (field == value) return
            field = value
            if (value != null) value.bind() else engine.getHeadSegmentationController().release()
        }

    var tongueTracker: TongueTrackingEffect? = null
        set(value) {
            if (field == value) return
            field = value
            if (value != null) value.bind() else engine.getTongueTrackingController().release()
        }

    var backgroundSegmenter: BackgroundSegmentationEffect? = null
        set(value) {
            if (field == value) return
            field = value
            if (value != null) value.bind() else engine.getBackgroundSegmentationController().release()
        }

    var emotionRecognizer: EmotionRecognitionEffect? = null
        set(value) {
            if (field == value) return
            field = value
            if (value != null) value.bind() else engine.getEmotionRecognitionController().release()
        }

    var gestureRecognizer: GestureRecognitionEffect? = null
        set(value) {
            if (field == value) return
            field = value
            if (value != null) value.bind() else engine.getGestureRecognitionController().release()
        }

    /**
     * Releases the whole engine but leaves the processor properties set, since their setters are
     * not run.
     */
    fun release() = engine.release()

    fun getEngineStatus(forceRecompute: Boolean): Int = engine.getStatus(forceRecompute)

    fun process(input: ProcessInput): ProcessResult = engine.renderWithInput(input)

    /**
     * Clears processors and state, passing false as clearInput to engine.resetState.
     */
    fun reset() = resetProcessors(false)

    fun resetProcessors(clearInput: Boolean) {
        // Each assignment runs the setter, so every non-null processor has its engine controller
        // released before any shared state is cleared. The null checks skip properties that are
        // already empty.
        if (humanProcessor != null) humanProcessor = null
        if (handGestureProcessor != null) handGestureProcessor = null
        if (faceProcessor != null) faceProcessor = null
        if (faceCapture != null) faceCapture = null
        if (hairSegmenter != null) hairSegmenter = null
        if (headSegmenter != null) headSegmenter = null
        if (tongueTracker != null) tongueTracker = null
        if (backgroundSegmenter != null) backgroundSegmenter = null
        if (emotionRecognizer != null) emotionRecognizer = null
        if (gestureRecognizer != null) gestureRecognizer = null

        if (state.getEntries().isNotEmpty()) state.clear()
        // The engine's state sync is reset every time, even when EffectState had nothing to clear.
        engine.getStateSync().reset()

        // The scene manager is cleared only together with non-empty helper entries. If the helper
        // is already empty, the scene manager is left as it is.
        if (session.getEntries().isNotEmpty()) {
            session.clear()
            engine.getSceneManager().clear()
        }

        // The engine state reset runs last, after all processors are released and the entries are
        // emptied.
        engine.resetState(clearInput)
    }
}
