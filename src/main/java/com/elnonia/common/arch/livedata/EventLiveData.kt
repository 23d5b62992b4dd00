package com.elnonia.common.arch.livedata

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

/**
 * A LiveData for one-shot events: each observer gets an update once, and an observer added after
 * an update does not get it. update may be called from any thread; every update is delivered
 * on the main thread, none is merged into a later one.
 */
open class EventLiveData<T> : LiveData<T>() {

    private var version = 0
    private val wrappers = HashMap<Observer<in T>, Observer<T>>()

    /**
     * An event without a value. It carries Unit, since the observers of such events
     * (EventLiveData<Unit>, <Any>) take a non-null parameter.
     */
    @Suppress("UNCHECKED_CAST")
    fun update() = update(Unit as T)

    fun update(value: T?) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            version++
            @Suppress("UNCHECKED_CAST")
            setValue(value as T)
        } else {
            mainHandler.post { update(value) }
        }
    }

    private fun wrap(observer: Observer<in T>): Observer<T> {
        var seen = version
        return Observer<T> { value ->
            if (version > seen) {
                seen = version
                observer.onChanged(value)
            }
        }.also { wrappers[observer] = it }
    }

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner, wrap(observer))
    }

    override fun observeForever(observer: Observer<in T>) {
        super.observeForever(wrap(observer))
    }

    override fun removeObserver(observer: Observer<in T>) {
        // LiveData.removeObservers(owner) passes the wrappers themselves.
        wrappers.entries.removeAll { it.value === observer }
        val wrapper: Observer<in T> = wrappers.remove(observer) ?: observer
        super.removeObserver(wrapper)
    }

    private companion object {
        val mainHandler = Handler(Looper.getMainLooper())
    }
}

/**
 * `EventLiveData()` with no type argument: an event that carries no value.
 */
fun EventLiveData(): EventLiveData<Unit> = EventLiveData<Unit>()
