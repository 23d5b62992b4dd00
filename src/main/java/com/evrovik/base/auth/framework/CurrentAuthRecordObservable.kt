/*
 * Holds one nullable AuthRecord and pushes each assignment to every registered observer with both
 * the previous and new values, while addIfNotExists skips observers already registered.
 */
package com.evrovik.base.auth.framework

import java.util.concurrent.CopyOnWriteArrayList

class CurrentAuthRecordObservable {
    var value: AuthRecord? = null
        set(value) {
            // The old value is captured before overwriting so observers can compare the two, and
            // notification fires even when the value is unchanged.
            val oldValue = field
            field = value
            observers.forEach { observer ->
                observer.onChanged(oldValue, value)
            }
        }

    private val observers = CopyOnWriteArrayList<CurrentAuthRecordObserver>()
    fun addObserver(observer: CurrentAuthRecordObserver) {
        synchronized(observers) {
            observers.add(observer)
        }
    }

    fun remove(observer: CurrentAuthRecordObserver) {
        observers.remove(observer)
    }

    fun addIfNotExists(observer: CurrentAuthRecordObserver) {
        if (observers.any { it == observer }) return
        addObserver(observer)
    }
}
