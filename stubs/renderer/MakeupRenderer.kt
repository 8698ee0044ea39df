// Stand-in for the beauty SDK's makeup renderer (not served): the plain runtime, keeping parameters only.
package renderer

import runtime.EffectRuntime

/**
 * The runtime makeup items render through.
 */
class MakeupRenderer : EffectRuntime()
