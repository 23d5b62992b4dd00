/*
 * Two concurrent registries map a key to its listeners: download listeners are keyed by URL and
 * upload listeners by a request key. The lists are copy-on-write, so they can be iterated while
 * other listeners register or unregister.
 */
package com.evrovik.base.network

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

val progressListeners: ConcurrentHashMap<String, CopyOnWriteArrayList<ProgressListener>> = ConcurrentHashMap()

val requestProgressListeners: ConcurrentHashMap<String, CopyOnWriteArrayList<RequestProgressListener>> = ConcurrentHashMap()

fun registerProgressListener(url: String, listener: ProgressListener) {
    // putIfAbsent settles a race between two first registrations for the same key: the loser
    // adopts the winner's list, so neither listener is lost.
    var listeners = progressListeners[url]
    if (listeners == null) {
        listeners = CopyOnWriteArrayList()
        val oldListeners = progressListeners.putIfAbsent(url, listeners)
        if (oldListeners != null) {
            listeners = oldListeners
        }
    }

    listeners.add(listener)
}

fun registerRequestProgressListener(requestKey: String, listener: RequestProgressListener) {
    var listeners = requestProgressListeners[requestKey]
    if (listeners == null) {
        listeners = CopyOnWriteArrayList()
        val oldListeners = requestProgressListeners.putIfAbsent(requestKey, listeners)
        if (oldListeners != null) {
            listeners = oldListeners
        }
    }

    listeners.add(listener)
}

/**
 * Removes only this listener; an emptied list stays mapped until the key-wide overload below is
 * called.
 */
fun unregisterRequestProgressListener(requestKey: String, listener: RequestProgressListener) {
    val listeners = requestProgressListeners[requestKey]
    listeners?.remove(listener)
}

fun unregisterRequestProgressListener(requestKey: String) {
    requestProgressListeners.remove(requestKey)
}

/**
 * Returns the live list, not a copy, or null if nothing was registered for the key.
 */
fun getProgressListeners(requestKey: String): List<ProgressListener>? {
    return progressListeners[requestKey]
}

fun getRequestProgressListeners(requestKey: String): List<RequestProgressListener>? {
    return requestProgressListeners[requestKey]
}
