// Stand-in for the beauty SDK's engine registry (not served): hands out the engine stand-in.
package inputtype

object InputRegistry {
	@JvmStatic
	val engine: InputEngine
		get() = InputEngine.getInstance()
}
