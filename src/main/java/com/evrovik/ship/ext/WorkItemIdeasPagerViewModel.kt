/*
 * View model for a pager of ideas linked to one work item. The visible list is a Room query keyed
 * by `location` and changes only as that table changes; `refresh` only asks `ShipRepository` to
 * fetch. Creating and detaching update both the work-item relation and the idea, and
 * `toCreateEvent` and `finishEvent` signal the UI. Recycler behaviour is delegated to an instance
 * found by reflection.
 */
package com.evrovik.ship.ext

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.authScope
import androidx.lifecycle.liveData
import com.evrovik.base.model.BaseRepository
import com.evrovik.base.model.data.Model
import com.evrovik.ship.model.ShipRepository
import com.evrovik.ship.model.data.FullIdea
import com.evrovik.ship.model.data.IdeaWithProps
import com.evrovik.ship.model.data.Product
import com.evrovik.ship.model.database.getShipRoom
import com.elnonia.common.Default
import com.elnonia.common.arch.livedata.EventLiveData
import com.elnonia.ui.recyclerview.RecyclerViewViewModel
import kotlinx.coroutines.launch
import kotlin.reflect.full.companionObject
import kotlin.reflect.full.companionObjectInstance
import kotlin.reflect.full.createType
import kotlin.reflect.full.functions
import kotlin.reflect.full.isSubtypeOf
import kotlin.jvm.annotationClass

/**
 * Looks up the @Default-annotated factory on the companion of [RecyclerViewViewModel]
 * and invokes it to obtain the delegate implementation.
 */
private fun defaultViewModel(): RecyclerViewViewModel {
    val kClass = RecyclerViewViewModel::class
    // The first companion function carrying `@Default` whose return type is a subtype of
    // `RecyclerViewViewModel` is called with the companion instance as its receiver. A missing
    // companion falls through to the throw.
    kClass.companionObject?.functions?.forEach { function ->
        function.annotations.forEach { annotation ->
            if (annotation.annotationClass == Default::class &&
                function.returnType.isSubtypeOf(kClass.createType())
            ) {
                return function.call(kClass.companionObjectInstance) as RecyclerViewViewModel
            }
        }
    }
    // Because the delegate is built in the constructor, this exception fails creation of the view
    // model.
    throw Exception("cannot find default by ${kClass.qualifiedName}")
}

class WorkItemIdeasPagerViewModel(private val workItemId: String) : ViewModel(), RecyclerViewViewModel by defaultViewModel() {
    /**
     * For workItemId "42" this gives "work_item_42", the key used to query, create and delete
     * ideas.
     */
    val location = "work_item_$workItemId"
    val ideas: LiveData<List<IdeaWithProps>> = liveData(authScope.coroutineContext) {
        val room = getShipRoom().await()
        val data = room.ideaDao().getLiveIdeaWithPropsList { location }
        // Forwards every emission of the DAO LiveData to `ideas`.
        emitSource(data)
    }

    val toCreateEvent = EventLiveData<Product?>()

    fun refresh() {
        authScope.launch {
            ShipRepository.getWorkItemIdeas(workItemId)
        }
    }

    fun prepareToCreateIdea() {
        authScope.launch {
            // Prefers the first locally stored product and falls back to the repository; null is
            // still emitted when both are empty.
            var product = getShipRoom().await().productDao().getProducts().firstOrNull()
            if (product == null) {
                product = ShipRepository.getProducts().firstOrNull()
            }
            toCreateEvent.update(product)
        }
    }

    suspend fun createAndRelation(request: Map<String, Any>): FullIdea? {
        val idea = ShipRepository.createIdea(location, request)
        // The relation is added only when creation returned an idea; otherwise null is returned
        // with no relation.
        if (idea != null) {
            BaseRepository.addRelation(
                Model.WORK_ITEM,
                workItemId,
                "idea",
                listOf(idea.idea.id)
            )
        }
        return idea
    }

    val finishEvent = EventLiveData<Any>()
    fun detach(ideaId: String) {
        authScope.launch {
            // The remote relation is removed before the local row, and `finishEvent` fires only
            // after both steps.
            BaseRepository.deleteRelation(Model.WORK_ITEM, workItemId, "idea", ideaId)
            val room = getShipRoom().await()
            room.ideaDao().deleteIdeaWithProps(ideaId, location)
            finishEvent.update()
        }
    }
}
