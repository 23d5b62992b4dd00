package com.elnonia.common

/**
 * A map that reads without locking: every write copies the whole map under a lock and then swaps
 * it in. keys, values and entries are copies taken at the call, so changing them leaves the map
 * as it is.
 */
class CopyOnWriteHashMap<K, V> : MutableMap<K, V> {

    @Volatile
    private var map: Map<K, V> = HashMap()

    private inline fun <R> write(block: HashMap<K, V>.() -> R): R = synchronized(this) {
        val copy = HashMap(map)
        copy.block().also { map = copy }
    }

    override val size: Int get() = map.size
    override fun isEmpty() = map.isEmpty()
    override fun containsKey(key: K) = map.containsKey(key)
    override fun containsValue(value: V) = map.containsValue(value)
    override fun get(key: K): V? = map[key]

    override val keys: MutableSet<K> get() = HashSet(map.keys)
    override val values: MutableCollection<V> get() = ArrayList(map.values)
    override val entries: MutableSet<MutableMap.MutableEntry<K, V>> get() = HashMap(map).entries

    override fun put(key: K, value: V): V? = write { put(key, value) }
    override fun putAll(from: Map<out K, V>) = write { putAll(from) }
    override fun remove(key: K): V? = write { remove(key) }
    override fun clear() = synchronized(this) { map = HashMap() }
}
