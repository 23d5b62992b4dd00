/*
 * Coroutine scope that cancels itself when the current auth record changes. It registers an
 * observer when it is constructed. The observer closes the scope when an existing record is
 * replaced by a different one or by null, and close both cancels the job and unregisters the
 * observer.
 */
package com.evrovik.base.auth.framework

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

/**
 * 切换用户时自动关闭的协程作用域
 */
class AuthScope(
    context: CoroutineContext = SupervisorJob()
        .plus(Dispatchers.Default)
        .plus(CoroutineExceptionHandler { _, exception -> exception.printStackTrace() }),
    ): CoroutineScope {
    override val coroutineContext: CoroutineContext = context
    // A null old record never closes the scope, so the first time a current record is set the
    // scope keeps running.
    private val currentAuthRecordObserver = CurrentAuthRecordObserver { oldCurrentAuthRecord, newCurrentAuthRecord ->
        // 切换用户
        if (oldCurrentAuthRecord != null && newCurrentAuthRecord != oldCurrentAuthRecord) {
            close()
        }
    }

    init {
        // 观察当前用户，切换用户时关闭协程
        currentAuthRecordObservable.addIfNotExists(currentAuthRecordObserver)
    }

    internal fun close() {
        coroutineContext.cancel()
        currentAuthRecordObservable.remove(currentAuthRecordObserver)
    }
}
