/*
 * Resumes a suspended coroutine with the next non-null auth record reported by the current-record
 * observable.
 */
package com.evrovik.base.auth.framework

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class AuthRecordContinuationObserver(
    private val continuation: Continuation<AuthRecord>
) : CurrentAuthRecordObserver {

    override fun onChanged(oldValue: AuthRecord?, newValue: AuthRecord?) {
        newValue?.let {
            continuation.resume(it)
        }

        // This runs on every notification, so a null record unregisters the observer without
        // resuming the coroutine.
        currentAuthRecordObservable.remove(this)
    }

}
