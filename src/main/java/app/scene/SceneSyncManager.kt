/*
 * Keeps engine-side scenes and avatars in step with scene data by applying a SceneDiff in stages.
 * applySceneData first updates the loaded-id sets on the calling thread. It then blocks while the
 * executor loads every named entry, then posts one task that destroys, creates and binds engine
 * handles in a fixed order and runs callbacks. The sceneIds and avatarIds maps, from data ids to
 * engine handles, are the state every stage reads, so later steps only reach scenes and avatars
 * that earlier steps registered. release tears down every handle and named entry before calling
 * the caller's completion.
 */
package app.scene

import callback.SceneLoadCallback
import engine.SceneEngine

import java.util.concurrent.CountDownLatch

/**
 * Applies scene diffs to the engine and keeps the scene and avatar handle maps in sync
 */
class SceneSyncManager : SceneDataManager() {

    /**
     * For each scene that already has an engine handle, creates one engine avatar per listed id; a
     * handle of zero or less is not stored, so that avatar stays unmapped and later lookups skip
     * it.
     */
    private fun addSceneAvatars(diff: SceneDiff) {
        diff.sceneAvatarsAdded.forEach { (sceneId, avatarIds) ->
            sceneIds[sceneId]?.let { engineSceneId ->
                avatarIds.forEach { avatarId ->
                    val engineAvatarId = SceneEngine.createAvatar(engineSceneId)
                    if (engineAvatarId > 0) {
                        this.avatarIds[avatarId] = engineAvatarId
                    }
                }
            }
        }
    }

    /**
     * Loads each item and keeps only ids above zero; when none remain, bindAvatarItems is not
     * called for that avatar, and avatars without a handle are skipped as well.
     */
    private fun addAvatarItems(diff: SceneDiff) {
        diff.avatarNames.forEach { (avatar, items) ->
            avatarIds[avatar.id]?.let { engineAvatarId ->
                val newItems = items.map { resourceLoader.load(it) }.filter { it > 0 }.takeIf { it.isNotEmpty() } ?: return@forEach
                val list = newItems.toIntArray()
                SceneEngine.bindAvatarItems(engineAvatarId, list)
            }
        }
    }

    private fun addScenes(diff: SceneDiff) {
        diff.addedScenes.forEach { scene ->
            val id = SceneEngine.createScene()
            // A returned id of zero or less is not stored, so later steps in the same task that
            // look up this scene skip it.
            if (id > 0) {
                sceneIds[scene.id] = id
            }
        }
    }

    /**
     * Scenes without a handle are skipped, but a scene with a handle is bound even when no item
     * loaded, receiving an empty array.
     */
    private fun addSceneItems(diff: SceneDiff) {
        diff.sceneItemsAdded.forEach { (scene, itemIds) ->
            val engineSceneId = sceneIds[scene.id] ?: return@forEach
            val newItems = itemIds.map { resourceLoader.load(it) }.filter { it > 0 }
            val list = newItems.toIntArray()
            SceneEngine.bindSceneItems(engineSceneId, list)
        }
    }

    /**
     * Callbacks run only for avatars holding an engine handle at this point, which is after
     * addSceneAvatars; the rest are left unrun.
     */
    private fun runPendingCallbacks(diff: SceneDiff) {
        diff.pendingCallbacks.forEach { (avatarId, callbacks) ->
            avatarIds[avatarId] ?: return@forEach
            callbacks.forEach { (_, callback) ->
                callback()
            }
        }
    }

    /**
     * The calling thread waits during the parallel load, and timestamp is passed unchanged to
     * onComplete once the posted task finishes.
     */
    fun applySceneData(diff: SceneDiff, timestamp: Long = 0L, onComplete: SceneLoadCallback? = null) {
        // Apply data changes
        applyDataChanges(diff)

        // Load named entries in parallel
        loadAvatarsParallel(diff)

        // Engine-side changes are applied through the posted task
        postTask {
            // Order matters: avatar removals check the scene's handle before removeScenes deletes
            // it, scenes get handles before items and avatars are bound to them, and avatars get
            // handles before their items and pending callbacks. Names are bound first, so only
            // scenes and avatars that already had handles receive them.
            addAvatarNames(diff)
            removeAvatarsFromScenes(diff)
            addSceneNames(diff)
            removeScenes(diff)
            addScenes(diff)
            addSceneItems(diff)
            addSceneAvatars(diff)

            runSceneCallbacks(diff)
            addAvatarItems(diff)
            runPendingCallbacks(diff)

            // Named removals are unloaded only after every binding in this task.
            unloadNamedEntries(diff)
            onComplete?.onLoaded(timestamp)
        }
    }

    private fun loadAvatarsParallel(diff: SceneDiff) {
        // One count per named entry; with no entries the count is zero and await returns at once.
        // With three entries, await returns after the third countDown.
        val latch = CountDownLatch(diff.namedEntries.size)

        diff.namedEntries.forEach { (name, _) ->
            executor.execute(LatchedLoadTask(name, this, latch))
        }

        // Waits without a timeout; an exception thrown by loadNamed stays on the executor thread
        // and is not rethrown here.
        latch.await()
    }

    /**
     * Each task holds the manager only to call loadNamed, and shares one latch with its siblings.
     */
    private class LatchedLoadTask(
        private val name: String,
        private val manager: SceneSyncManager,
        private val latch: CountDownLatch
    ) : Runnable {
        override fun run() {
            // Counts down whether loadNamed returns normally or throws, so await always returns.
            try {
                manager.loadNamed(name)
            } finally {
                latch.countDown()
            }
        }
    }

    private fun unloadNamedEntries(diff: SceneDiff) {
        diff.namedRemovals.forEach { (name, _) ->
            unloadNamed(name)
        }
    }

    /**
     * An avatar is destroyed only if its scene still has an engine handle, which is why this step
     * runs before removeScenes.
     */
    private fun removeAvatarsFromScenes(diff: SceneDiff) {
        diff.sceneAvatarsRemoved.forEach { (sceneId, avatarIds) ->
            sceneIds[sceneId] ?: return@forEach

            avatarIds.forEach { avatarId ->
                this.avatarIds[avatarId]?.let { engineAvatarId ->
                    SceneEngine.destroyAvatar(engineAvatarId)
                    this.avatarIds.remove(avatarId)
                }
            }
        }

        // Handle ID changes - move engine handles to the new avatar IDs
        for ((oldId, newId) in diff.avatarIdChanges) {
            // Remapping runs after removals: avatarIds {3→42} with change 3→7 becomes {7→42}, and
            // an old id with no handle changes nothing.
            avatarIds[oldId]?.let { engineAvatarId ->
                avatarIds[newId] = engineAvatarId
                avatarIds.remove(oldId)
            }
        }
    }

    /**
     * retain is called for every name whether or not its load returned a usable id, while only ids
     * above zero are bound.
     */
    private fun addAvatarNames(diff: SceneDiff) {
        diff.avatarNamesAdded.forEach { (avatarId, namedEntries) ->
            avatarIds[avatarId]?.let { engineAvatarId ->
                val newItems = ArrayList<Int>()
                namedEntries.forEach { name ->
                    val itemId = resourceLoader.load(name)
                    retain(namedIds, name)
                    if (itemId > 0) {
                        newItems.add(itemId)
                    }
                }
                val list = newItems.toIntArray()
                SceneEngine.bindAvatarNames(engineAvatarId, list)
            }
        }
    }

    private fun removeScenes(diff: SceneDiff) {
        diff.removedScenes.forEach { scene ->
            sceneIds[scene.id]?.let { engineSceneId ->
                SceneEngine.destroyScene(engineSceneId)
                sceneIds.remove(scene.id)
            }
        }
    }

    /**
     * Mirrors addAvatarNames for scenes: every name is retained, and ids of zero or less are left
     * out of the bound array.
     */
    private fun addSceneNames(diff: SceneDiff) = diff.sceneNamesAdded.forEach { (sceneId, namedEntries) ->
        sceneIds[sceneId]?.let { engineSceneId ->
            val newItems = ArrayList<Int>()
            namedEntries.forEach { name ->
                val itemId = resourceLoader.load(name)
                retain(namedIds, name)
                if (itemId > 0) {
                    newItems.add(itemId)
                }
            }
            val list = newItems.toIntArray()
            SceneEngine.bindSceneNames(engineSceneId, list)
        }
    }

    /**
     * Does not consult sceneIds, so every added scene's named callbacks run even if its engine
     * creation returned zero or less.
     */
    private fun runSceneCallbacks(diff: SceneDiff) {
        diff.addedScenes.forEach { scene ->
            scene.namedCallbacks.forEach { (_, callback) ->
                callback()
            }
        }
    }

    /**
     * Computes the diff for the given scene data on the load task and applies it
     */
    fun loadScene(sceneData: SceneData) {
        // Computing and applying both happen inside the loadTask block, so the parallel-load wait
        // blocks whichever thread runs it; the default timestamp 0 and no completion are used.
        loadTask {
            val diff = SceneDiff()
            computeDiff(sceneData, diff)
            applySceneData(diff)
        }
    }

    override fun release(onComplete: (() -> Unit)?) {
        // Caches are cleared inside the completion handed to the base release; the onComplete
        // passed in is invoked after that.
        super.release {
            clearCaches()
            onComplete?.invoke()
        }
    }

    /**
     * Destroys every avatar handle, then every scene handle, then unloads every named entry; each
     * map is cleared only after its loop has finished iterating it.
     */
    private fun clearCaches() {
        avatarIds.forEach { (_, engineAvatarId) ->
            SceneEngine.destroyAvatar(engineAvatarId)
        }
        avatarIds.clear()

        sceneIds.forEach { (_, engineSceneId) ->
            SceneEngine.destroyScene(engineSceneId)
        }
        sceneIds.clear()

        namedIds.forEach {
            unloadNamed(it.key)
        }
        namedIds.clear()
    }

    /**
     * Removals run before additions, so an id in both removedScenes and addedScenes ends up in
     * loadedScenes; an id change 5→9 drops 5 from loadedAvatars and adds 9.
     */
    private fun applyDataChanges(diff: SceneDiff) {
        // Remove scenes
        diff.removedScenes.forEach { scene ->
            loadedScenes.remove(scene.id)
        }

        // Add scenes
        diff.addedScenes.forEach { scene ->
            loadedScenes.add(scene.id)
        }

        // Remove avatars
        diff.sceneAvatarsRemoved.forEach { (_, avatarIds) ->
            avatarIds.forEach { avatarId ->
                loadedAvatars.remove(avatarId)
            }
        }

        // Add avatars
        diff.sceneAvatarsAdded.forEach { (_, avatarIds) ->
            avatarIds.forEach { avatarId ->
                loadedAvatars.add(avatarId)
            }
        }

        // Handle avatar ID changes
        for ((oldId, newId) in diff.avatarIdChanges) {
            // Remove old ID and add new ID
            loadedAvatars.remove(oldId)
            loadedAvatars.add(newId)
        }

        // Here retain receives both key and value, whereas the engine-side name steps call it with
        // the name alone.
        diff.namedEntries.forEach {
            retain(namedIds, it.key, it.value)
        }
    }
}
