/*
 * Exposes the tickets of the idea held by detailViewModel as LiveData. The RecyclerViewViewModel
 * members are delegated to an instance from the same reflective companion lookup used for the
 * relation list, and construction fails if that lookup finds nothing.
 */
package com.evrovik.ship.detail.idea.page

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.getAuthScope
import androidx.lifecycle.liveData
import com.evrovik.ship.detail.idea.IdeaDetailViewModel
import com.evrovik.ship.model.ShipRepository
import com.evrovik.ship.model.data.TicketWithProps
import com.elnonia.common.Default
import com.elnonia.ui.recyclerview.RecyclerViewViewModel
import kotlin.reflect.full.companionObject
import kotlin.reflect.full.companionObjectInstance
import kotlin.reflect.full.createType
import kotlin.reflect.full.functions
import kotlin.reflect.full.isSubtypeOf

// Finds the @Default factory on the RecyclerViewViewModel companion and calls it.
private fun defaultRecyclerViewViewModel(): RecyclerViewViewModel {
    val functions = RecyclerViewViewModel::class.companionObject?.functions
    if (functions != null) {
        for (function in functions) {
            for (annotation in function.annotations) {
                if (annotation.annotationClass == Default::class &&
                    function.returnType.isSubtypeOf(RecyclerViewViewModel::class.createType())
                ) {
                    return function.call(RecyclerViewViewModel::class.companionObjectInstance) as RecyclerViewViewModel
                }
            }
        }
    }
    throw Exception("cannot find default by " + RecyclerViewViewModel::class.qualifiedName)
}

class TicketChildrenViewModel(private val detailViewModel: IdeaDetailViewModel) : ViewModel(),
    RecyclerViewViewModel by defaultRecyclerViewViewModel() {

    /**
     * The liveData block starts only when an observer becomes active, so ideaId is read then.
     * emitSource forwards every value the repository LiveData emits, and the block runs in the
     * auth scope's coroutine context.
     */
    val tickets: LiveData<List<TicketWithProps>> = liveData(getAuthScope().coroutineContext) {
        emitSource(ShipRepository.getIdeaDetailTickets(detailViewModel.ideaId))
    }
}
