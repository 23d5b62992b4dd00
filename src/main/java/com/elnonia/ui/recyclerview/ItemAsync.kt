package com.elnonia.ui.recyclerview

import android.os.Handler
import android.os.Looper
import android.view.View
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Runs [block] off the main thread; its [ItemAsyncScope.main] calls bring results back to the
 * views. Started while a row is bound, those calls are dropped once the row is bound again or
 * recycled, since it may then show another item.
 */
fun ItemDefinition.itemAsync(
    itemDefinition: ItemDefinition = this,
    block: suspend ItemAsyncScope.(scope: ItemAsyncScope) -> Unit
): Job {
    val scope = ItemAsyncScope(itemDefinition, bindingHolder)
    return CoroutineScope(Dispatchers.IO).launch { scope.block(scope) }
}

class ItemAsyncScope internal constructor(
    val itemDefinition: ItemDefinition,
    private val holder: SimpleAdapter.ViewHolder?
) {
    private val generation = holder?.generation

    fun main(view: View, block: () -> Unit) = main(itemDefinition, view, block)

    fun main(scope: ItemAsyncScope, view: View, block: () -> Unit) = main(scope.itemDefinition, view, block)

    /**
     * Runs [block] on the main thread to update [view] for [itemDefinition].
     */
    fun main(itemDefinition: ItemDefinition, view: View, block: () -> Unit) {
        Handler(Looper.getMainLooper()).post {
            if (holder == null || holder.generation == generation) {
                block()
            }
        }
    }
}
