/*
 * Keeps a process-wide registry of ApiException handlers keyed by error code. Writes and keyed
 * lookups lock on the map, and a lookup gives null when no handler is registered for the code.
 */
package com.evrovik.base.network

private val localizedErrorProcessor = mutableMapOf<Int, (ApiException) -> Any?>()

fun getLocalizedErrorProcessor() = localizedErrorProcessor

fun setLocalizedErrorProcessor(vararg pairs: Pair<Int, (ApiException) -> Any?>) {
    synchronized(localizedErrorProcessor) {
        pairs.forEach {
            // A later pair with the same code overwrites an earlier one.
            localizedErrorProcessor[it.first] = it.second
        }
    }
}

fun removeLocalizedErrorProcessor(vararg codes: Int) {
    synchronized(localizedErrorProcessor) {
        codes.forEach {
            localizedErrorProcessor.remove(it)
        }
    }
}

fun getLocalizedErrorProcessor(code: Int): ((ApiException) -> Any?)? {
    synchronized(localizedErrorProcessor) {
        return localizedErrorProcessor[code]
    }
}

/**
 * Returns null for every code.
 */
fun <R> defaultErrorProcessor(code: Int): ((ApiException) -> R)? {
    return null
}
