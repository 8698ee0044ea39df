// Stand-in for FaceUnity's render kit (a renderer, not served): told when a scene load has been applied.
package callback

fun interface SceneLoadCallback {
    fun onLoaded(timestamp: Long)
}
