// Stand-in for FaceUnity's render kit (a renderer, not served): the scenes a load asks for, each with its items and avatars.
package app.scene

class SceneData(val scenes: List<Scene> = emptyList()) {
    class Scene(
        val id: Long,
        val items: List<String> = emptyList(),
        val avatars: List<Avatar> = emptyList(),
        val namedCallbacks: Map<String, () -> Unit> = emptyMap()
    )

    class Avatar(val id: Long, val items: List<String> = emptyList())
}
