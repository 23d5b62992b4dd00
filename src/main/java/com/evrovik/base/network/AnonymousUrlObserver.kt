/*
 * Callback that receives the previous and the new URL from AnonymousUrlObservable.
 */
package com.evrovik.base.network

interface AnonymousUrlObserver {
    fun onChanged(oldValue: String, newValue: String)
}
