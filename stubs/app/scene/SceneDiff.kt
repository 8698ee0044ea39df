// Stand-in for FaceUnity's render kit (a renderer, not served): the changes between the loaded scenes and the ones asked for.
package app.scene

class SceneDiff {
    val addedScenes = ArrayList<SceneData.Scene>()
    val removedScenes = ArrayList<SceneData.Scene>()
    val sceneItemsAdded = LinkedHashMap<SceneData.Scene, List<String>>()
    val sceneNamesAdded = LinkedHashMap<Long, List<String>>()
    val sceneAvatarsAdded = LinkedHashMap<Long, List<Long>>()
    val sceneAvatarsRemoved = LinkedHashMap<Long, List<Long>>()
    val avatarNames = LinkedHashMap<SceneData.Avatar, List<String>>()
    val avatarNamesAdded = LinkedHashMap<Long, List<String>>()
    val avatarIdChanges = LinkedHashMap<Long, Long>()
    val pendingCallbacks = LinkedHashMap<Long, Map<String, () -> Unit>>()
    val namedEntries = LinkedHashMap<String, Int>()
    val namedRemovals = LinkedHashMap<String, Int>()
}
