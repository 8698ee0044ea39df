// Stand-in for FaceUnity's native scene engine (a renderer, not served): hands out scene and avatar handles and keeps what is bound to them; draws nothing.
package engine

object SceneEngine {
    private var next = 0
    val bound = LinkedHashMap<Int, IntArray>()

    @Synchronized
    fun createScene(): Int = ++next

    @Synchronized
    fun createAvatar(sceneId: Int): Int = ++next

    @Synchronized
    fun destroyScene(sceneId: Int) {
        bound.remove(sceneId)
    }

    @Synchronized
    fun destroyAvatar(avatarId: Int) {
        bound.remove(avatarId)
    }

    @Synchronized
    fun bindSceneItems(sceneId: Int, items: IntArray) {
        bound[sceneId] = items
    }

    @Synchronized
    fun bindSceneNames(sceneId: Int, items: IntArray) {
        bound[sceneId] = items
    }

    @Synchronized
    fun bindAvatarItems(avatarId: Int, items: IntArray) {
        bound[avatarId] = items
    }

    @Synchronized
    fun bindAvatarNames(avatarId: Int, items: IntArray) {
        bound[avatarId] = items
    }
}
