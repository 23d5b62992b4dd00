/*
 * Loads, links and unlinks ideas related to the idea held by detailViewModel, exposing the loaded
 * list through ideas. The first load runs at construction, and attachRelation and
 * detachRelationIdea each reload the list in the same coroutine once their repository call
 * returns. createIdea runs attachRelation on a newly created idea, and getIdeaSelectorData builds
 * a nested request map for candidate ideas. The RecyclerViewViewModel members are delegated to an
 * instance that a reflective companion lookup returns.
 */
package com.evrovik.ship.detail.idea.page

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.getAuthScope
import com.evrovik.base.network.Response
import com.evrovik.ship.detail.idea.IdeaDetailViewModel
import com.evrovik.ship.model.ShipRepository
import com.evrovik.ship.model.data.FullIdea
import com.evrovik.ship.model.data.IdeaWithProps
import com.evrovik.ship.selector.IdeasRequest
import com.elnonia.common.Default
import com.elnonia.ui.recyclerview.RecyclerViewViewModel
import kotlinx.coroutines.launch
import kotlin.reflect.full.companionObject
import kotlin.reflect.full.companionObjectInstance
import kotlin.reflect.full.createType
import kotlin.reflect.full.functions
import kotlin.reflect.full.isSubtypeOf

// Finds the @Default factory on the RecyclerViewViewModel companion and calls it.
private fun defaultRecyclerViewViewModel(): RecyclerViewViewModel {
    // A null companion skips the search and ends at the throw below.
    val functions = RecyclerViewViewModel::class.companionObject?.functions
    if (functions != null) {
        for (function in functions) {
            for (annotation in function.annotations) {
                // The first annotated function with a matching return type is called. It receives
                // only the companion instance, so it must take no other arguments.
                if (annotation.annotationClass == Default::class &&
                    function.returnType.isSubtypeOf(RecyclerViewViewModel::class.createType())
                ) {
                    return function.call(RecyclerViewViewModel::class.companionObjectInstance) as RecyclerViewViewModel
                }
            }
        }
    }
    // The delegate is built while the class is constructed, so this exception stops
    // RelationIdeaViewModel from being created.
    throw Exception("cannot find default by " + RecyclerViewViewModel::class.qualifiedName)
}

class RelationIdeaViewModel(private val detailViewModel: IdeaDetailViewModel) : ViewModel(),
    RecyclerViewViewModel by defaultRecyclerViewViewModel() {

    val ideas = MutableLiveData<List<IdeaWithProps>>()

    init {
        // The load starts during construction, so detailViewModel.ideaId must already hold its
        // value.
        getIdeas()
    }

    fun getIdeas() {
        getAuthScope().launch {
            // postValue can be called off the main thread; if several posts arrive before
            // dispatch, only the last is delivered.
            ideas.postValue(
                ShipRepository.getRelationIdeas(
                    detailViewModel.ideaId,
                    "idea",
                    "idea",
                    ""
                )
            )
        }
    }

    suspend fun createIdea(request: Map<String, Any?>): FullIdea? {
        @Suppress("UNCHECKED_CAST")
        val idea = ShipRepository.createIdea("", request as Map<String, Any>)
        if (idea != null) {
            // attachRelation launches its own coroutine, so createIdea returns before the link and
            // the reload finish.
            attachRelation(listOf(idea.idea.id))
        }
        return idea
    }

    fun attachRelation(ideaIds: List<String>) {
        getAuthScope().launch {
            ShipRepository.attachRelation(
                "idea",
                detailViewModel.ideaId,
                "idea",
                ideaIds
            )
            // This runs after attachRelation returns, so the reloaded list includes the new links.
            getIdeas()
        }
    }

    suspend fun getIdeaSelectorData(request: IdeasRequest, pageIndex: Int): Response {
        val view = mutableMapOf<String, Any?>()
        // The !! throws if ideaWithProps has no value yet.
        val print = detailViewModel.ideaWithProps.value!!.idea.productId
        view.set("pi", pageIndex)
        view.set("ps", 100)
        view.set(
            "pilot_ids", listOf(
                print
            )
        )
        // A null keyword leaves out the search block, but an empty keyword still adds it.
        request.keyword?.let {
            view["search"] = mapOf(
                "keywords" to it,
                "scopes" to listOf("identifier", "title"),
            )
        }

        val params = mutableMapOf<String, Any>()
        params.set("principal_id", detailViewModel.ideaId)
        params.set("principal_name", "idea")
        params.set("target_name", "idea")
        // The current idea is excluded, so it cannot be listed as related to itself.
        params.set("exclude_ids", listOf(detailViewModel.ideaId))
        params["view"] = view
        return ShipRepository.getLadonRelationItems(params)
    }

    fun detachRelationIdea(ideaId: String) {
        getAuthScope().launch {
            ShipRepository.detachRelation(
                "idea",
                detailViewModel.ideaId,
                "idea",
                ideaId
            )
            // The list is reloaded only after the detach call returns.
            getIdeas()
        }
    }
}
