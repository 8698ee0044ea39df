// Stand-in for FaceUnity's render kit (a renderer, not served): the scene data base that SceneSyncManager extends; it keeps the handle maps, loads named resources and runs tasks, with no native engine.
package app.scene

import java.util.concurrent.Executor
import java.util.concurrent.Executors

open class SceneDataManager {
    /** Scene id -> engine handle. */
    val sceneIds = LinkedHashMap<Long, Int>()

    /** Avatar id -> engine handle. */
    val avatarIds = LinkedHashMap<Long, Int>()

    /** Named resource -> how many holders retain it. */
    val namedIds = LinkedHashMap<String, Int>()

    val loadedScenes = LinkedHashSet<Long>()
    val loadedAvatars = LinkedHashSet<Long>()
    val resourceLoader = ResourceLoader()
    val executor: Executor = Executors.newCachedThreadPool()
    private val worker = Executors.newSingleThreadExecutor()

    /** Runs engine-side work, in order, on the kit's worker. */
    fun postTask(task: () -> Unit) {
        worker.execute(task)
    }

    /** Runs a load, in order with the posted tasks. */
    fun loadTask(task: () -> Unit) {
        worker.execute(task)
    }

    fun loadNamed(name: String) {
        resourceLoader.load(name)
    }

    fun unloadNamed(name: String) {
        resourceLoader.unload(name)
    }

    fun retain(counts: MutableMap<String, Int>, key: String, count: Int = 1) {
        counts[key] = (counts[key] ?: 0) + count
    }

    /** The scenes and avatars to add and remove to go from what is loaded to the given data. */
    fun computeDiff(data: SceneData, diff: SceneDiff) {
        val wanted = data.scenes.associateBy { it.id }
        loadedScenes.filter { it !in wanted }.forEach { id -> diff.removedScenes.add(SceneData.Scene(id)) }
        for (scene in data.scenes) {
            if (scene.id !in loadedScenes) {
                diff.addedScenes.add(scene)
                diff.sceneItemsAdded[scene] = scene.items
                diff.sceneAvatarsAdded[scene.id] = scene.avatars.map { it.id }
                scene.avatars.forEach { diff.avatarNames[it] = it.items }
            }
        }
    }

    open fun release(onComplete: (() -> Unit)? = null) {
        postTask { onComplete?.invoke() }
    }

    /** Loads named resources into handles (positive once loaded). */
    class ResourceLoader {
        private val handles = LinkedHashMap<String, Int>()

        @Synchronized
        fun load(name: String): Int = handles.getOrPut(name) { handles.size + 1 }

        @Synchronized
        fun unload(name: String) {
            handles.remove(name)
        }
    }
}
