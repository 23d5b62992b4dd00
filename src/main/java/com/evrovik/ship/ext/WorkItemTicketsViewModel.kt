/*
 * Backs a screen listing the tickets linked to one work item, keyed in the local database by a
 * location string built from the work item id. The ticket list observes a database query, and
 * refresh asks the repository for this work item's tickets. Creating a ticket is two steps:
 * prepareToCreateTicket emits a product through toCreateEvent, then createAndRelation creates the
 * ticket and links it to the work item. Detaching removes the link, then the local row, then
 * signals finishEvent.
 */
package com.evrovik.ship.ext

import androidx.lifecycle.ViewModel
import androidx.lifecycle.authScope
import androidx.lifecycle.liveData
import com.evrovik.base.model.BaseRepository
import com.evrovik.base.model.data.Model
import com.evrovik.ship.model.ShipRepository
import com.evrovik.ship.model.data.Product
import com.evrovik.ship.model.data.TicketWithProps
import com.evrovik.ship.model.database.shipRoom
import com.elnonia.common.Default
import com.elnonia.common.arch.livedata.EventLiveData
import com.elnonia.ui.recyclerview.RecyclerViewViewModel
import kotlin.reflect.full.companionObject
import kotlin.reflect.full.companionObjectInstance
import kotlin.reflect.full.createType
import kotlin.reflect.full.functions
import kotlin.reflect.full.isSubtypeOf
import kotlinx.coroutines.launch

/**
 * The delegate is resolved by reflection once, at construction; if the companion has no matching
 * function, constructing this view model throws.
 */
class WorkItemTicketsViewModel(private val workItemId: String) : ViewModel(),
    // Delegates to the companion function annotated with @Default that returns a RecyclerViewViewModel
    RecyclerViewViewModel by (RecyclerViewViewModel::class.companionObject
        ?.functions
        ?.firstOrNull { function ->
            function.annotations.any { it.annotationClass == Default::class } &&
                function.returnType.isSubtypeOf(RecyclerViewViewModel::class.createType())
        }
        ?.let { it.call(RecyclerViewViewModel::class.companionObjectInstance) as RecyclerViewViewModel }
        ?: throw Exception("cannot find default by " + RecyclerViewViewModel::class.qualifiedName)) {

    // For workItemId "42" this is "work_item_42"; creating, listing and deleting tickets all use
    // this same key.
    val location = "work_item_${workItemId}"

    // The builder waits for the database to open before switching to the DAO's live query for this
    // location.
    val tickets = liveData(authScope.coroutineContext) {
        emitSource(
            shipRoom.await().ticketDao().getLiveTicketWithPropsList { location }
        )
    }

    val toCreateEvent = EventLiveData<Product>()
    val finishEvent = EventLiveData<Unit>()

    fun refresh() {
        authScope.launch {
            ShipRepository.getWorkItemTickets(workItemId)
        }
    }

    fun prepareToCreateTicket() {
        authScope.launch {
            // Locally stored products come first, and the repository is asked only when none are
            // stored; if both are empty, the event carries null.
            val product = shipRoom.await().productDao()
                .getProducts()
                .let { if (it.isEmpty()) ShipRepository.getProducts() else it }
                .firstOrNull()

            toCreateEvent.update(product)
        }
    }

    suspend fun createAndRelation(request: Map<String, Any>): TicketWithProps? =
        ShipRepository.createTicket(location, request)
            ?.also {
                // Runs only when a ticket was created, and the created ticket is still returned.
                BaseRepository.addRelation(
                    Model.WORK_ITEM,
                    workItemId,
                    "ticket",
                    listOf(it.ticket.id)
                )
            }

    fun detach(ticketId: String) {
        authScope.launch {
            // The link is removed before the local row, and finishEvent fires only after both
            // calls return.
            BaseRepository.deleteRelation(Model.WORK_ITEM, workItemId, "ticket", ticketId)
            shipRoom.await().ticketDao().deleteTicketWithProps(ticketId, location)
            finishEvent.update()
        }
    }

}
