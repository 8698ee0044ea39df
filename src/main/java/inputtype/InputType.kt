package inputtype

import bundle.ControlBundleImpl
import effects.EffectState
import renderer.MakeupRenderer
import runtime.EffectRuntime

/**
 * The current input type and the runtimes its effects render through.
 */
class InputType private constructor() {
	companion object {
		const val MAKEUP_BUNDLE = "graphics/face_makeup.bundle"

		private val current = InputType()

		@JvmStatic
		fun get(): InputType = current
	}

	private val runtime = EffectRuntime()
	private val renderer = MakeupRenderer()

	fun runtime(): EffectRuntime = runtime

	fun renderer(): MakeupRenderer = renderer

	fun makeupControl(): ControlBundleImpl = ControlBundleImpl(MAKEUP_BUNDLE)

	fun state(): EffectState = EffectState.getInstance()
}
