/*
 * Holds a base URL string and tells each registered observer the old and new value every time it
 * is assigned.
 */
package com.evrovik.base.network

import java.util.concurrent.CopyOnWriteArrayList

class AnonymousUrlObservable {

    private val observers = CopyOnWriteArrayList<AnonymousUrlObserver>()
    var value: String = "https://app.example"
        set(value) {
            // Observers are notified on every assignment, even when the value is unchanged, on the
            // assigning thread and after the field is updated.
            val oldValue = field
            val newValue = value
            field = newValue
            // The list iterates over a snapshot, so observers added during notification miss this
            // change.
            for (observer in observers) {
                observer.onChanged(oldValue, newValue)
            }
        }

    fun addObserver(observer: AnonymousUrlObserver) {
        synchronized(observers) {
            observers.add(observer)
        }
    }

    fun remove(observer: AnonymousUrlObserver) {
        observers.remove(observer)
    }
}
