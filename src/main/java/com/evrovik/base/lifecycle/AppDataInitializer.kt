/*
 * Hands out one LiveData per string key, created on first request, so callers can observe a key
 * before its initializer posts a value. register runs the initializer in the given auth scope. Map
 * access is synchronized, and the map is emptied by reset or when the current auth record becomes
 * null.
 */
package com.evrovik.base.lifecycle

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.evrovik.base.auth.framework.AuthScope
import com.evrovik.base.auth.framework.currentAuthRecordObservable

import kotlinx.coroutines.launch

object AppDataInitializer {
    private val initializerMap = mutableMapOf<String, MutableLiveData<*>>()

    fun <T> register(name: String, authScope: AuthScope, initializer: suspend () -> T) {
        authScope.launch {
            innerGetData<T>(name).postValue(initializer())
        }
    }

    fun <T> getData(key: String): LiveData<T> {
        return innerGetData<T>(key)
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> innerGetData(key: String): MutableLiveData<T> {
        synchronized(initializerMap) {
            // Every type T shares one instance per key; the cast is unchecked, so a mismatched T
            // is not caught here.
            return initializerMap.getOrPut(key) { MutableLiveData<T>() } as MutableLiveData<T>
        }
    }

    fun reset() {
        synchronized(initializerMap) {
            initializerMap.clear()
        }
    }

    /**
     * Runs once, on first use of the object, so the observer is registered a single time.
     */
    init {
        // Drop all cached data once no auth record is current
        currentAuthRecordObservable.addObserver { _, newValue ->
            if (newValue == null) {
                synchronized(initializerMap) {
                    initializerMap.clear()
                }
            }
        }
    }
}
