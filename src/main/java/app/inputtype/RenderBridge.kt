/*
 * Bridges each incoming camera frame to the rendering calls on FilterManager and returns the drawn
 * texture, plus NV21 planes when requested. processInput takes the lock, records camera and
 * orientation changes, remembers the calling thread as the render thread, and sends the frame down
 * one of three paths: plain texture, YUV buffer or OES texture. Rotation is recomputed only when
 * the camera facing or the input geometry changes. Work posted from other threads is queued and
 * run at the start of the next frame. release clears this state under the same lock.
 */
package app.inputtype

import app.ai.types.AdmFlag
import app.ai.types.CameraFacing
import app.ai.types.CameraFacing.CAMERA_FRONT
import app.ai.types.ExternalInputType
import app.ai.types.ExternalInputType.EI_CAMERA_EXT0
import app.ai.types.ExternalInputType.EI_CAMERA_EXT90
import app.ai.types.ImageFormat.FU_FORMAT_NV21_BUFFER
import app.ai.types.ImageFormat.FU_FORMAT_YUV_BUFFER
import app.ai.types.Rotation
import app.ai.types.Rotation.CCROT0
import app.ai.types.Rotation.CCROT270
import app.ai.types.Rotation.CCROT90
import app.ai.types.Rotation.CCROT90_FLIPHORIZONTAL
import app.ai.types.Rotation.CCROT90_FLIPVERTICAL
import app.audio.AudioModule
import app.avatar.AvatarModule
import app.beauty.BeautyModule
import app.body.BodyModule
import app.filter.FilterModule
import app.frame.RenderInput
import app.frame.RenderResult
import app.frame.RenderResult.TextureFrame
import app.frame.RenderResult.YuvFrame
import app.gesture.GestureModule
import app.landmark.LandmarkModule
import app.makeup.MakeupModule
import app.media2.Logger
import app.media2.Nv21Buffers
import app.media2.Nv21Converter
import app.model.ModelModule
import app.processor.ProcessorRegistry
import app.render.RenderContext
import app.scene.SceneSyncManager
import app.sceneholder.SceneHolder
import app.sticker.StickerModule
import app.tracker.TrackerHolder
import java.util.ArrayList
import java.util.Collections

/**
 * Single shared instance obtained through Holder.get(); the private constructor prevents other
 * instances.
 */
class RenderBridge private constructor() {
    private var renderConfig: AdmFlag? = null
    var cameraType: CameraFacing? = null
        private set
    var cameraPosition: ExternalInputType? = null
        private set
    private var inputRotation: Rotation? = null
    private var inputFlipX: Rotation? = null
    private var inputFlipY: Rotation? = null
    private var textureReady = false
    private val lock = Any()
    private val renderThreadQueue by lazy { ProcessorRegistry() }
    @Volatile
    private var renderThreadId: Long = -1
    /**
     * Stays -1 until the first rotation is computed, so the first computed value always differs
     * and gets applied.
     */
    var rotation = -1
        private set
    /**
     * The -1 sentinels make the first frame register as a geometry change in updateInputState.
     */
    private var cameraWidth = -1
    private var cameraHeight = -1
    /**
     * Incremented once per draw call and passed as the frame index; release sets it back to 0.
     */
    private var frameCounter = 0
    val sceneHolder by lazy { SceneHolder() }
    val trackerHolder by lazy { TrackerHolder() }
    val stickerModule by lazy { StickerModule() }
    val bodyModule by lazy { BodyModule() }
    val audioModule by lazy { AudioModule() }
    val avatarModule by lazy { AvatarModule() }
    val landmarkModule by lazy { LandmarkModule() }
    val makeupModule by lazy { MakeupModule() }
    val gestureModule by lazy { GestureModule() }
    val beautyModule by lazy { BeautyModule() }
    val filterModule by lazy { FilterModule() }
    private val modelModule by lazy { ModelModule() }
    val effectModule by lazy { SceneSyncManager() }
    /**
     * Synchronized because any thread may add units, while only the render thread drains them.
     */
    private val pendingUnits = Collections.synchronizedList(ArrayList<() -> Unit>(16))

    // Quarter-turn index (0..3) derived from the input type and orientation values.
    private fun computeRotation(): Int {
        // Worked example for the general branch: a front camera with cameraWidth 270 and
        // cameraHeight 90 gives (270+90+90)%360/90 = 450%360/90 = 1, and a back camera with the
        // same values gives (270-90+270)%360/90 = 1.
        var value = 0
        when (cameraPosition) {
            EI_CAMERA_EXT0 -> return value
            // For this input type, only the width value selects the index: 90 gives 3, 180 gives
            // 2, 270 gives 1, and any other value leaves 0.
            EI_CAMERA_EXT90 -> {
                when (cameraWidth) {
                    90 -> value = 3
                    180 -> value = 2
                    270 -> value = 1
                }
                return value
            }

            else -> {}
        }
        value = if (cameraType == CAMERA_FRONT) {
            ((cameraWidth + cameraHeight) + 90) % 360 / 90
        } else {
            ((cameraWidth - cameraHeight) + 270) % 360 / 90
        }
        return value
    }

    private fun resetEngine() {
        FilterManager.resetCamera()
        return
    }

    fun runOnRenderThread(unit: () -> Unit) {
        // A unit runs inline only on the thread that last called processInput. On any other thread
        // it is queued and runs in FIFO order before the next frame is drawn.
        if (Thread.currentThread().id == renderThreadId) {
            unit()
        } else {
            pendingUnits.add(unit)
        }
    }

    fun processInput(renderInput: RenderInput, mipLevel: Int = 0): RenderResult {
        synchronized(lock) {
            updateInputState(renderInput)
            // Set before renderFrame, so units drained there, and any units they post, run inline
            // on this thread.
            renderThreadId = Thread.currentThread().id
            return renderFrame(renderInput, mipLevel)
        }
    }

    private fun renderFrame(renderInput: RenderInput, mipLevel: Int): RenderResult {
        // Queued units run before the frame is drawn, so changes they make apply to this frame.
        drainPendingUnits()
        val tex = renderInput.buffer
        val textureId = tex?.textureId ?: 0
        val intMatrix = tex?.flag
        val size0 = renderInput.validate().let { renderInput.width }
        val size1 = renderInput.validate().let { renderInput.height }
        val mirrored = renderInput.state.isMirrored
        // A non-positive size rejects the frame with an empty result before any draw call or flag
        // change.
        if (size0 <= 0 || size1 <= 0) {
            Logger.error(
                "KIT_FURenderBridge",
                "renderInput data is illegal   width:" + size0 + "  height:" + size1 + "  "
            )
            return RenderResult()
        }
        val flipX = isQuarterTurn(inputFlipX ?: CCROT0)
        val rotate = isQuarterTurn(inputRotation ?: CCROT0)
        val flipY = isQuarterTurn(inputFlipY ?: CCROT0)
        // Each flag is the exclusive-or of two quarter-turn tests. Example: a CCROT90 rotation
        // with a CCROT0 flipY makes swapped2 true, and both CCROT90 makes it false.
        val swapped1 = (flipX && !flipY) || (!flipX && flipY)
        val swapped2 = (rotate && !flipY) || (!rotate && flipY)
        // Branch order matters. A texture input with textureId 0 still takes this first path,
        // while the OES path further down requires a positive id.
        if (renderInput.state.usesTexture && textureId >= 0 && intMatrix != null) {
            textureReady = false
            return renderTexture(size0, size1, textureId, intMatrix.value, swapped2)
        } else if (renderInput.imageBuffer?.format == FU_FORMAT_YUV_BUFFER) {
            textureReady = false
            renderInput.validate()
            renderInput.validate()
            renderInput.validate()
            return renderYuv(
                size0,
                size1,
                renderInput.imageBuffer?.y,
                renderInput.imageBuffer?.u,
                renderInput.imageBuffer?.v,
                mirrored,
                swapped2,
                swapped1
            )
        } else if (textureId > 0 && intMatrix != null) {
            // textureReady is cleared by the other two paths, so the engine is reset only on the
            // first OES frame after a texture or YUV frame, not on every OES frame.
            if (!textureReady) {
                textureReady = true
                resetEngine()
            }
            return renderOesTexture(size0, size1, textureId, intMatrix.value, swapped2)
        } else {
            return RenderResult()
        }
    }

    private fun renderOesTexture(
        width: Int,
        height: Int,
        textureId: Int,
        flag: Int,
        swapped: Boolean
    ): RenderResult {
        // Output dimensions: when swapped, the result is (height, width) ordered as TextureFrame
        // expects, which matches renderTexture's inline form.
        val outWidth = if (swapped) width else height
        val outHeight = if (swapped) height else width
        val frameSize = selectFrameSize(textureId, flag)
        val texId = FilterManager.drawOesTexture(
            width,
            height,
            frameCounter++,
            RenderContext.getInstance().frameMatrix,
            textureId,
            frameSize
        )
        // A non-positive texture id is reported, but the result is still returned with that id.
        if (texId <= 0) FilterManager.reportError()
        return RenderResult(TextureFrame(texId, outHeight, outWidth))
    }

    private fun renderTexture(
        width: Int,
        height: Int,
        textureId: Int,
        flag: Int,
        swapped: Boolean
    ): RenderResult {
        val frameSize = selectFrameSize(textureId, flag)
        val texId = FilterManager.drawTexture(
            width,
            height,
            frameCounter++,
            RenderContext.getInstance().frameMatrix,
            frameSize,
            textureId
        )
        if (texId <= 0) FilterManager.reportError()
        // Same ordering as renderOesTexture: swapped gives (height, width), otherwise (width,
        // height).
        return RenderResult(TextureFrame(texId, if (swapped) height else width, if (swapped) width else height))
    }

    private fun renderYuv(
        width: Int,
        height: Int,
        y: ByteArray?,
        u: ByteArray?,
        v: ByteArray?,
        outputNv21: Boolean,
        swapped: Boolean,
        flipY: Boolean
    ): RenderResult {
        // Any missing plane aborts with an empty result, and the error log records which of the
        // three was null.
        if (y == null || u == null || v == null) {
            Logger.error(
                "KIT_FURenderBridge",
                "drawFrameYUV data is illegal  y_buffer:" + (y == null) + "  u_buffer:" + (u == null) + " v_buffer:" + (v == null) + " width:" + width + "  height:" + height + "  "
            )
            return RenderResult()
        }
        val outWidth = if (swapped) width else height
        val outHeight = if (swapped) height else width
        // Here flipY carries the exclusive-or of the flipX and flipY quarter-turn tests, which
        // selects the orientation passed to drawYuv.
        val halfWidth = if (flipY) width else height
        val halfHeight = if (flipY) height else width
        // Chroma row size for the output planes. For example, a halfHeight of 720 gives 360.
        val yuvOut = halfHeight shr 1
        // No texture is involved, so selectFrameSize(0, 0) always yields 0.
        val frameSize = selectFrameSize(0, 0)
        val converter = Nv21Converter
        val input = converter.mergeNv21(y, u, v)
        // The output buffer is allocated only when the input is mirrored, and it matches the
        // merged NV21 size. The split below runs under the same condition, so output is non-null
        // there.
        var output = if (outputNv21) ByteArray(input.size) else null
        val texId = FilterManager.drawYuv(
            width,
            height,
            frameCounter++,
            RenderContext.getInstance().frameMatrix,
            frameSize,
            input,
            FU_FORMAT_NV21_BUFFER.value,
            halfHeight,
            halfWidth,
            output
        )
        if (texId <= 0) FilterManager.reportError()
        if (outputNv21) {
            // The split planes take the sizes of the incoming y, u and v arrays.
            val outY = ByteArray(y.size)
            val outU = ByteArray(u.size)
            val outV = ByteArray(v.size)

            converter.splitNv21(output!!, outY, outU, outV)
            return RenderResult(
                TextureFrame(texId, outHeight, outWidth),
                YuvFrame(
                    halfHeight,
                    halfWidth,
                    Nv21Buffers.wrap(outY),
                    Nv21Buffers.wrap(outU),
                    Nv21Buffers.wrap(outV),
                    halfHeight,
                    yuvOut,
                    yuvOut
                )
            )
        }
        return RenderResult(TextureFrame(texId, outHeight, outWidth))
    }

    private fun selectFrameSize(
        textureId: Int,
        flag: Int
    ): Int {
        // A non-positive texture id forces 0, so the flag is passed only for a real texture.
        return if (textureId <= 0) 0 else flag
    }

    private fun isQuarterTurn(rotation: Rotation?): Boolean {
        // True for the four rotation values that include a 90 or 270 degree turn. Null and every
        // other value give false.
        return rotation == CCROT90 || rotation == CCROT270 || rotation == CCROT90_FLIPVERTICAL || rotation == CCROT90_FLIPHORIZONTAL
    }

    fun release(resume: Boolean) {
        // Holding the same lock as processInput keeps a reset from interleaving with a frame in
        // progress.
        synchronized(lock) {
            rotation = -1
            cameraPosition = null
            cameraType = null
            cameraWidth = -1
            cameraHeight = -1
            renderConfig = null
            inputRotation = null
            inputFlipX = null
            inputFlipY = null
            renderThreadId = -1
            frameCounter = 0
            RenderContext.getInstance().reset()
            // Queued units are discarded and do not run after a release.
            pendingUnits.clear()
            FilterManager.clearBuffers()
            FilterManager.flushQueue()
            FilterManager.clearGestures()
            // resume selects restoring the session instead of destroying it. All local state above
            // is reset in both cases.
            if (resume) {
                FilterManager.restoreSession()
            } else {
                FilterManager.destroySession()
            }
        }
    }

    private fun drainPendingUnits() {
        while (pendingUnits.isNotEmpty()) {
            // Removing from the head before invoking keeps FIFO order and lets a unit enqueue more
            // units, which this loop also drains.
            pendingUnits.removeAt(0).invoke()
        }
    }

    private fun updateInputState(renderInput: RenderInput) {
        val inputInfo = renderInput.state
        var rotationChanged = false
        var geometryChanged = false
        // Position, width and height are stored together whenever any one of them changes.
        if (cameraPosition != inputInfo.position || cameraWidth != inputInfo.width || cameraHeight != inputInfo.height) {
            cameraPosition = inputInfo.position
            cameraWidth = inputInfo.width
            cameraHeight = inputInfo.height
            geometryChanged = true
        }
        if (cameraType != inputInfo.cameraFacing) {
            FilterManager.resetCamera()
            cameraType = inputInfo.cameraFacing
            rotationChanged = true
        }
        when {
            rotationChanged -> updateRotation()
            geometryChanged -> refreshRotation()
        }
        // Rotation and flip values are forwarded only when they differ from the stored ones, so
        // repeated frames cost no calls.
        if (inputInfo.rotation != inputRotation) {
            inputRotation = inputInfo.rotation
            FilterManager.addAvatarItems(inputInfo.rotation.value)
        }
        if (inputInfo.flipX != inputFlipX) {
            inputFlipX = inputInfo.flipX
            FilterManager.addSceneAvatars(inputInfo.flipX.value)
        }
        // The new flipY is stored even when shouldLoad is false, so that change is not forwarded
        // on later frames.
        if (inputInfo.flipY != inputFlipY) {
            inputFlipY = inputInfo.flipY
            if (inputInfo.shouldLoad) {
                FilterManager.runPendingCallbacks(inputInfo.flipY.value)
            }
        }
    }

    private fun refreshRotation() {
        val candidate = computeRotation()
        // Unlike updateRotation, this path does nothing further when the rotation is unchanged.
        if (rotation == candidate) {
            return
        }
        rotation = candidate
        FilterManager.clearBuffers()
        FilterManager.flushQueue()
        FilterManager.setRotation(rotation)
        if (renderThreadQueue.hairSegmenter != null) {
            avatarModule.reset()
        }
        filterModule.resetFilter()
    }

    /**
     * Runs after a camera-facing change. The rotation is applied only if it changed, but the
     * avatar, tracker and filter refreshes always run.
     */
    private fun updateRotation() {
        val candidate = computeRotation()
        if (rotation != candidate) {
            rotation = candidate
            FilterManager.clearBuffers()
            FilterManager.flushQueue()
            FilterManager.setRotation(rotation)
        }
        if (renderThreadQueue.hairSegmenter != null) {
            avatarModule.refreshAvatar()
        }
        if (renderThreadQueue.handGestureProcessor != null) {
            trackerHolder.loadTrackers()
        }
        filterModule.updateFilter()
    }

    internal fun setFrontCamera(front: Boolean): Int {
        return FilterManager.applyFrontCamera(if (front) 1 else 0)
    }

    internal companion object Holder {
        @Volatile
        private var instance: RenderBridge? = null

        /**
         * Double-checked locking: the volatile read skips the lock once the instance exists, and
         * the second check inside the lock stops two threads from both creating one.
         */
        fun get() = instance
            ?: synchronized(Holder) { instance ?: RenderBridge().also { instance = it } }
    }
}
