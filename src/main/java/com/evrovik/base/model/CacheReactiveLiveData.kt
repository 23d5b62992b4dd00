/*
 * Forwards a database LiveData while a network request runs on globalAuthScope, started once at
 * construction. It holds back one early empty emission so that an empty cache is not shown before
 * the request finishes.
 */
package com.evrovik.base.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.evrovik.base.auth.framework.globalAuthScope
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.launch

/**
 * Cache-Network-Reactive mode
 */
class CacheReactiveLiveData<T>(databaseLiveData: LiveData<T>, private val isCacheEmpty: (T) -> Boolean,
        private val request: suspend () -> Unit) : MediatorLiveData<T>() {

    private val sourceTimesNumber = AtomicInteger(0)
    private val requestTimesNumber = AtomicInteger(0)

    init {
        addSource(databaseLiveData) {
            // The first empty value that arrives before the request returns is dropped, and later
            // ones pass. If request throws, the counter is never raised.
            if (sourceTimesNumber.get() != 0 || requestTimesNumber.get() != 0 || !isCacheEmpty(it)) {
                postValue(it)
            } else {
                sourceTimesNumber.getAndIncrement()
            }
        }
        globalAuthScope.launch {
            request()
            requestTimesNumber.getAndIncrement()
        }
    }
}
