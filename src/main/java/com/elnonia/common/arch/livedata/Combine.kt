/*
 * Builds a MediatorLiveData that merges two, three or four LiveData sources through the caller's
 * block. Each builder adds every source to the mediator with an observer that calls one shared
 * closure, and that closure reads the current value of every source. The extension forms and the
 * combineLiveData aliases only forward to the two-source and three-source builders. A mediator
 * observes its sources only while it has active observers of its own, so the block runs only then.
 */
package com.elnonia.common.arch.livedata

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

/*
 * Each source's change calls the block with the current values of all sources, so a source that
 * has never been set passes null. The block posts what it wants through the mediator, its
 * receiver.
 */

fun <A, B, R> combine(
    source1: LiveData<A>,
    source2: LiveData<B>,
    block: MediatorLiveData<R>.(A?, B?) -> Unit,
): MediatorLiveData<R> {
    val data = MediatorLiveData<R>()
    // On first activation, each source that already holds a value fires once. If both sources are
    // set, the block therefore runs twice in a row with the same pair of values.
    val update = { data.block(source1.value, source2.value) }
    data.addSource(source1) { update() }
    // Each source gets its own lambda instance, so passing the same LiveData as two sources makes
    // addSource throw IllegalArgumentException.
    data.addSource(source2) { update() }
    return data
}

/**
 * On the JVM this extension has the same parameters as the top-level combine above, so it needs a
 * different JVM name to compile.
 */
@JvmName("combineWith")
fun <A, B, R> LiveData<A>.combine(
    other: LiveData<B>,
    block: MediatorLiveData<R>.(A?, B?) -> Unit,
): MediatorLiveData<R> = combine(this, other, block)

fun <A, B, R> combineLiveData(
    source1: LiveData<A>,
    source2: LiveData<B>,
    block: MediatorLiveData<R>.(A?, B?) -> Unit,
): MediatorLiveData<R> = combine(source1, source2, block)

fun <A, B, C, R> combineLiveData(
    source1: LiveData<A>,
    source2: LiveData<B>,
    source3: LiveData<C>,
    block: MediatorLiveData<R>.(A?, B?, C?) -> Unit,
): MediatorLiveData<R> {
    val data = MediatorLiveData<R>()
    val update = { data.block(source1.value, source2.value, source3.value) }
    data.addSource(source1) { update() }
    data.addSource(source2) { update() }
    data.addSource(source3) { update() }
    return data
}

fun <A, B, C, D, R> combineLiveData(
    source1: LiveData<A>,
    source2: LiveData<B>,
    source3: LiveData<C>,
    source4: LiveData<D>,
    block: MediatorLiveData<R>.(A?, B?, C?, D?) -> Unit,
): MediatorLiveData<R> {
    val data = MediatorLiveData<R>()
    val update = { data.block(source1.value, source2.value, source3.value, source4.value) }
    data.addSource(source1) { update() }
    data.addSource(source2) { update() }
    data.addSource(source3) { update() }
    data.addSource(source4) { update() }
    return data
}

@JvmName("combineLiveDataWith")
fun <A, B, R> LiveData<A>.combineLiveData(
    other: LiveData<B>,
    block: MediatorLiveData<R>.(A?, B?) -> Unit,
): MediatorLiveData<R> = combine(this, other, block)

@JvmName("combineLiveDataWith")
fun <A, B, C, R> LiveData<A>.combineLiveData(
    source2: LiveData<B>,
    source3: LiveData<C>,
    block: MediatorLiveData<R>.(A?, B?, C?) -> Unit,
): MediatorLiveData<R> = combineLiveData(this, source2, source3, block)

/**
 * Emits the pair of both current values whenever either changes.
 */
infix fun <A, B> LiveData<A>.changedWith(other: LiveData<B>): MediatorLiveData<Pair<A?, B?>> =
    combine(this, other) { a, b -> value = a to b }
