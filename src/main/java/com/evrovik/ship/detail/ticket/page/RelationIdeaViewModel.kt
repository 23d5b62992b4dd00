/*
 * Keeps the ideas linked to the ticket of `detailViewModel` in `ideas` and reloads them through
 * `ShipRepository` after each attach or detach. `getIdeaSelectorData` pages through the product's
 * ideas and leaves out those already loaded into `ideas`. Recycler view state is forwarded to a
 * delegate found by reflection during construction, and construction throws if none is found.
 */
package com.evrovik.ship.detail.ticket.page

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.authScope

import com.evrovik.base.network.Response
import com.evrovik.ship.detail.ticket.TicketDetailViewModel
import com.evrovik.ship.model.ShipRepository
import com.evrovik.ship.model.data.IdeaWithProps
import com.evrovik.ship.selector.IdeasRequest
import com.elnonia.common.Default
import com.elnonia.ui.recyclerview.RecyclerViewViewModel
import com.elnonia.ui.recyclerview.States

import kotlin.reflect.full.companionObject
import kotlin.reflect.full.companionObjectInstance
import kotlin.reflect.full.createType
import kotlin.reflect.full.findAnnotation
import kotlin.reflect.full.functions
import kotlin.reflect.full.isSubtypeOf

import kotlinx.coroutines.launch

class RelationIdeaViewModel(private val detailViewModel: TicketDetailViewModel) :
    ViewModel(),
    RecyclerViewViewModel {

    /**
     * Set only by `initDelegate`, which sets it or throws, so the forwarding getters can always
     * read it after construction.
     */
    private lateinit var delegate: RecyclerViewViewModel

    /**
     * Stays null until the first load posts a value.
     */
    val ideas = MutableLiveData<List<IdeaWithProps>>()

    init {
        initDelegate()
    }

    // Takes the delegate from the @Default factory on RecyclerViewViewModel's companion object.
    @Suppress("UNCHECKED_CAST")
    private fun initDelegate() {
        val companion = RecyclerViewViewModel::class.companionObject
        if (companion != null) {
            for (function in companion.functions) {
                val defaultProvider = function.findAnnotation<Default>()
                // The first matching function, in the order `functions` yields them, is used.
                if (defaultProvider != null && function.returnType.isSubtypeOf(RecyclerViewViewModel::class.createType())) {
                    val instance = RecyclerViewViewModel::class.companionObjectInstance
                    // The companion instance is passed as the receiver, so the factory must take
                    // no other arguments or `call` throws.
                    delegate = function.call(instance) as RecyclerViewViewModel
                    // The first load starts as soon as the delegate exists, during construction.
                    loadIdeas()
                    return
                }
            }
        }
        // Reached when there is no companion or no function on it matches.
        throw Exception("cannot find default by ${RecyclerViewViewModel::class.qualifiedName}")
    }

    fun loadIdeas() {
        this.authScope.launch {
            ideas.postValue(ShipRepository.getTicketRelatedIdeas(detailViewModel.ticketId))
        }
    }

    fun attachIdeaToTicket(ideaIds: List<String>) {
        this.authScope.launch {
            ShipRepository.attachIdeaToTicket(detailViewModel.ticketId, ideaIds)
            // Starts a new coroutine that posts the updated list once the attach has returned.
            loadIdeas()
        }
    }

    suspend fun getIdeaSelectorData(filterRequest: IdeasRequest, pageIndex: Int): Response {
        return ShipRepository.getPageIdeas(
            detailViewModel.ticketWithProps.value?.ticket?.productId ?: "",
            filterRequest.menu,
            filterRequest.pageSize,
            pageIndex,
            filterRequest.keyword,
            getExcludeIds(),
        )
    }

    private fun getExcludeIds(): String? {
        // For loaded ideas with ids a and b this yields "a,b", and it yields null before any load.
        return this.ideas.value?.filterIsInstance<IdeaWithProps>()?.joinToString(",") {
            it.idea.id
        }
    }

    fun detachIdeaToTicket(ideaId: String) {
        this.authScope.launch {
            ShipRepository.detachIdeaToTicket(detailViewModel.ticketId, ideaId)
            loadIdeas()
        }
    }

    override val groupOpened: Map<String, Boolean>
        get() = delegate.groupOpened
    override val states: States
        get() = delegate.states
}
