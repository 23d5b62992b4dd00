package com.evrovik.base.lifecycle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/**
 * Records every owner and forever observer so that clear() can detach them all at once.
 */
internal class MutableLiveDataWrapper<T> : MutableLiveData<T>() {
    private val owners = mutableSetOf<LifecycleOwner>()
    private val foreverObservers = mutableSetOf<Observer<in T>>()

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner, observer)
        // A destroyed owner has no observers left here, so it is dropped then.
        if (owners.add(owner)) owner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) owners.remove(owner)
        })
    }

    override fun observeForever(observer: Observer<in T>) {
        super.observeForever(observer)
        foreverObservers.add(observer)
    }

    /**
     * removeObservers drops each owner's observers. Forever observers have no owner, so each is
     * removed by itself. Both sets are then emptied, so no owner or observer stays referenced.
     */
    fun clear() {
        owners.forEach {
            removeObservers(it)
        }
        foreverObservers.forEach {
            removeObserver(it)
        }
        owners.clear()
        foreverObservers.clear()
    }
}
