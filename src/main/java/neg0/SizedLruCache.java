/*
 * Keeps a size-bounded cache over a LinkedHashMap whose iteration head is the next eviction
 * victim. put adds the item's sizeOf weight to currentSize, then trimToMaxSize drops head entries
 * until the total is at most maxSize, reporting each through the overridable entryRemoved hook;
 * remove subtracts the size without calling the hook. Every access to entries happens in a
 * synchronized method.
 */
package neg0;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class SizedLruCache<T, Y> {

    public final Map<T, SizedEntry<Y>> entries;
    public final long initialMaxSize;
    public long maxSize;
    public long currentSize;

    public SizedLruCache(long maxSize) {
        this(maxSize, true);
    }

    public void evictAll() {
        trimToSize(0);
    }

    public final void trimToMaxSize() {
        trimToSize(maxSize);
    }

    public synchronized Y get(T key) {
        SizedEntry<Y> sizedEntry = entries.get(key);
        if (sizedEntry == null) {
            return null;
        }
        return sizedEntry.value;
    }

    public synchronized long getMaxSize() {
        return maxSize;
    }

    public int sizeOf(Y value) {
        return 1;
    }

    public void entryRemoved(T key, Y value) {}

    public synchronized Y put(T key, Y item) {
        int itemSize = sizeOf(item);
        // Items that would fill the whole cache are rejected right away.
        if (itemSize >= maxSize) {
            // The rejected item is still passed to entryRemoved; with the default weight of 1 and
            // a maxSize of 1, every put is rejected.
            entryRemoved(key, item);
            return null;
        }
        if (item != null) {
            currentSize += itemSize;
        }
        SizedEntry<Y> addedEntry = entries.put(key, item == null ? null : new SizedEntry<>(item, itemSize));
        SizedEntry<Y> oldEntry = addedEntry;
        if (oldEntry != null) {
            currentSize -= oldEntry.size;
            // A replacement with an equal value is not reported as removed.
            if (!oldEntry.value.equals(item)) {
                entryRemoved(key, oldEntry.value);
            }
        }
        trimToMaxSize();
        return oldEntry != null ? oldEntry.value : null;
    }

    public synchronized Y remove(T key) {
        SizedEntry<Y> removedEntry = entries.remove(key);
        if (removedEntry == null) {
            return null;
        }
        currentSize -= removedEntry.size;
        return removedEntry.value;
    }

    public synchronized void trimToSize(long size) {
        // With maxSize 3 and weight 1, after a, b and c the total is 3 and nothing goes; putting d
        // makes it 4 and the head entry leaves.
        while (currentSize > size) {
            Iterator<Map.Entry<T, SizedEntry<Y>>> iterator = entries.entrySet().iterator();
            Map.Entry<T, SizedEntry<Y>> entryToRemove = iterator.next();
            SizedEntry<Y> entry = entryToRemove.getValue();
            currentSize -= entry.size;
            T key = entryToRemove.getKey();
            iterator.remove();
            entryRemoved(key, entry.value);
        }
    }

    /**
     * The third LinkedHashMap argument is access order: true makes get move an entry to the tail
     * so the least recently used is evicted, false keeps insertion order; 100 and 0.75 are only
     * the initial capacity and load factor.
     */
    public SizedLruCache(long size, boolean evictVictims) {
        this.entries = new LinkedHashMap<>(
            100,
            0.75f,
            evictVictims
        );
        this.maxSize = size;
        this.initialMaxSize = size;
    }

    public static final class SizedEntry<Y> {

        public final Y value;
        public final int size;

        public SizedEntry(Y value, int size) {
            this.value = value;
            this.size = size;
        }
    }
}
