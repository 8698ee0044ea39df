/*
 * The class has no methods and exposes every table as a public value. Any caller can change any
 * table directly. Nothing here keeps the tables consistent with each other.
 */
package app.scene

/** Mutable lookup tables, each kept in insertion order. */
class SyncState {
    val indexByKey = LinkedHashMap<String, Int>()

    val countByKey = LinkedHashMap<String, Int>()

    val pendingItems = ArrayList<SyncItem>()

    val completedItems = ArrayList<SyncItem>()

    val relationsByParent = LinkedHashMap<Long, ArrayList<Long>>()

    val relationsByChild = LinkedHashMap<Long, ArrayList<Long>>()

    val parentByChild = LinkedHashMap<Long, Long>()

    val layoutsByItem = LinkedHashMap<SyncItem, ArrayList<String>>()

    val dependsById = LinkedHashMap<Long, ArrayList<String>>()

    val dependsByRule = LinkedHashMap<SyncGroup, ArrayList<String>>()

    val supportsById = LinkedHashMap<Long, ArrayList<String>>()

    /**
     * Each id owns its own map from a string key to a no-argument callback.
     */
    val listenerById = LinkedHashMap<Long, LinkedHashMap<String, () -> Unit>>()
}
