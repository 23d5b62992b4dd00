/*
 * Pushes a loading state, an edge state or a content refresh into updatable data holders. Each
 * function blocks the calling thread while its work runs on Dispatchers.Default, locking
 * defaultViewModel first and then the current list, in that same order.
 */
package com.elnonia.ui.recyclerview.livedata.extension

import com.elnonia.ui.recyclerview.EdgeState
import com.elnonia.ui.recyclerview.ItemDefinition
import com.elnonia.ui.recyclerview.LoadingState
import com.elnonia.ui.recyclerview.livedata.ContentUpdatableData
import com.elnonia.ui.recyclerview.livedata.EdgeStateUpdatableData
import com.elnonia.ui.recyclerview.livedata.LoadingStateUpdatableData
import com.elnonia.ui.recyclerview.viewmodels.data.EdgeStateData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

/**
 * The state goes straight to update; the list lock only holds off other code synchronizing on that
 * list.
 */
fun LoadingStateUpdatableData.set(state: LoadingState) {
    synchronized(defaultViewModel) {
        val list = runBlocking {
            withContext(Dispatchers.Default) {
                // With no view model or no data value, an empty list becomes the lock object.
                val list = viewModel?.recyclerViewData?.value ?: emptyList()
                synchronized(list) {
                    println("rvv, update(state)")
                    update(state)
                }
                list
            }
        }
    }
}

fun EdgeStateUpdatableData.set(state: EdgeState) {
    synchronized(defaultViewModel) {
        val list = runBlocking {
            withContext(Dispatchers.Default) {
                val list = viewModel?.recyclerViewData?.value ?: emptyList()
                synchronized(list) {
                    // Update gets a copy taken under the lock, so later changes to the source list
                    // do not reach it.
                    val realList = mutableListOf<ItemDefinition>()
                    realList.addAll(list)
                    val edgeStateData = EdgeStateData(state, realList)
                    update(edgeStateData)
                }
                list
            }
        }
    }
}

/**
 * keepEdgeState defaults to false and is passed to update unchanged.
 */
fun ContentUpdatableData.notifyChanged(keepEdgeState: Boolean = false) {
    synchronized(defaultViewModel) {
        val list = runBlocking {
            withContext(Dispatchers.Default) {
                // Read the current value once so the lock, the copy and the result all refer to the same list
                val list = value
                synchronized(list) {
                    val realList = mutableListOf<ItemDefinition>()
                    realList.addAll(list)
                    update(realList, keepEdgeState)
                }
                list
            }
        }
    }
}
