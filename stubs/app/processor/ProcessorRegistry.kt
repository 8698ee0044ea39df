// Stand-in for FaceUnity's render kit (a renderer, not served): the AI processors loaded for the render thread; none is loaded here.
package app.processor

class ProcessorRegistry {
	var hairSegmenter: Any? = null
	var handGestureProcessor: Any? = null
}
