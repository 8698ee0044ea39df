/*
 * Wraps InputRegistry.engine to set face and hand parameters and to load AI model bundles by type.
 * loadAIModel first asks the engine whether the type is already loaded. If not, it reads the
 * bundle bytes from the path through FileLoader using BundleSource's context, hands them to the
 * engine, and reports the outcome to BundleSource's listener when one is set. The remembered
 * faceMode and handMode are applied each time a face or human processor model loads or is
 * requested again.
 */
package app.ai.controller

import app.ai.types.AiType
import inputtype.InputRegistry
import media.FileLoader
import app.media2.Logger
import java.util.concurrent.ConcurrentHashMap

class FuAiController private constructor() {
    companion object {
        @Volatile
        private var instance: FuAiController? = null

        @JvmStatic
        fun getInstance(): FuAiController = instance ?: synchronized(this) {
            if (instance == null) {
                instance = FuAiController()
            }
            instance!!
        }
    }

    /**
     * Keyed and valued by aiType.value and written only after a successful load. isLoaded asks the
     * engine instead of reading this map.
     */
    private val loadedTypes = ConcurrentHashMap<Int, Int>()
    /**
     * Starts at 4 and is changed only by setDefaultFaceMode. It is reapplied whenever a face
     * processor model is loaded or requested again.
     */
    private var faceMode = 4
    /**
     * Stays 1, since nothing in this class reassigns it.
     */
    private var handMode = 1

    fun setFaceLimit(count: Int) = InputRegistry.engine.setFaceLimit(count)
    fun applyFaceMode(mode: Int) = InputRegistry.engine.setFaceMode(mode)
    fun setFlag(enabled: Boolean) = InputRegistry.engine.setFlag(if (enabled) 1 else 0)

    fun getFloatParameter(index: Int): Float = InputRegistry.engine.getFloatParameter(index)
    fun getParamCount(): Int = InputRegistry.engine.getParamCount()
    fun getIntParameter(): Int = InputRegistry.engine.getIntParameter()
    fun applyHandMode(mode: Int) = InputRegistry.engine.setHandMode(mode)

    fun isLoaded(aiType: AiType): Boolean = InputRegistry.engine.isAIModelLoaded(aiType.value)

    fun getStatusCode(): Int = InputRegistry.engine.getStatusCode()

    fun loadAIModel(path: String, aiType: AiType) {
        // 已加载：只补一次该类型的副作用后直接返回
        if (isLoaded(aiType)) {
            when (aiType) {
                AiType.FUAITYPE_FACEPROCESSOR -> applyFaceMode(faceMode)
                AiType.FUAITYPE_HUMAN_PROCESSOR -> applyHandMode(handMode)
                else -> {}
            }
            return
        }

        // A blank path is only logged; unlike a missing file, it triggers no listener callback.
        if (path.isBlank()) {
            Logger.error("KIT_FUAIController", "loadAIProcessor failed   type=${aiType.value}  bundle path isBlank")
            return
        }

        val source = BundleSource
        val bundle = FileLoader.readBytes(source.getContext(), path)
        // A null read is treated as file not found and reported with code 10001. Load failures
        // below use 10002, and successes use 201.
        if (bundle == null) {
            Logger.error("KIT_FUAIController", "loadAIProcessor failed  file not found: $path")
            source.getListener()?.onError(10001, "file not found: $path")
            return
        }

        // TONGUETRACKING 走单独的加载入口
        if (aiType == AiType.FUAITYPE_TONGUETRACKING) {
            // Tongue models skip the face and hand mode step that other types get after loading.
            if (InputRegistry.engine.loadTongueModel(bundle, path)) {
                source.getListener()?.onSuccess(201, "loadAIModel success path: $path")
                loadedTypes[aiType.value] = aiType.value
            } else {
                source.getListener()?.onError(10002, "loadAIModel failed path: $path")
                Logger.error("KIT_FUAIController", "loadAIProcessor failed  path: $path  type: ${aiType.value}")
            }
            return
        }

        if (InputRegistry.engine.loadAIModel(bundle, aiType.value, path)) {
            source.getListener()?.onSuccess(201, "loadAIModel success path: $path")
            when (aiType) {
                AiType.FUAITYPE_FACEPROCESSOR -> applyFaceMode(faceMode)
                AiType.FUAITYPE_HUMAN_PROCESSOR -> applyHandMode(handMode)
                else -> {}
            }
            loadedTypes[aiType.value] = aiType.value
        } else {
            source.getListener()?.onError(10002, "loadAIModel failed path: $path")
            Logger.error("KIT_FUAIController", "loadAIProcessor failed  path: $path  type: ${aiType.value}")
        }
    }

    /**
     * Stores the mode for later loads and applies it at once even when it is unchanged. For
     * example, setDefaultFaceMode(4) with faceMode already 4 still calls applyFaceMode(4).
     */
    fun setDefaultFaceMode(mode: Int) {
        if (mode != faceMode) faceMode = mode
        applyFaceMode(mode)
    }
}
