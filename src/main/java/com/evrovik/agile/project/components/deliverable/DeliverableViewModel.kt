/*
 * Serves a project's deliverables and deletes deliverable targets, signalling completion through a
 * one-shot event. List behaviour is delegated to a RecyclerViewViewModel. That delegate is found
 * by reflection on its companion object each time a view model is constructed.
 */
package com.evrovik.agile.project.components.deliverable

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.authScope
import androidx.lifecycle.liveData
import com.evrovik.agile.model.AgileRepository
import com.evrovik.agile.model.data.Deliverable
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
 * Looks up the companion function of [RecyclerViewViewModel] annotated with [Default]
 * that returns a [RecyclerViewViewModel] and uses its result as the delegate.
 */
private fun findDefaultDelegate(): RecyclerViewViewModel {
    // If there is no companion, the null-safe chain skips the loop and falls through to the
    // exception.
    RecyclerViewViewModel::class.companionObject?.functions?.forEach { function ->
        function.annotations.forEach { annotation ->
            if (annotation.annotationClass == Default::class &&
                function.returnType.isSubtypeOf(RecyclerViewViewModel::class.createType())
            ) {
                // The first function, in iteration order, that has the annotation and a compatible
                // return type wins. It is called with the companion instance as its receiver.
                return function.call(RecyclerViewViewModel::class.companionObjectInstance) as RecyclerViewViewModel
            }
        }
    }
    // The exception propagates out of the DeliverableViewModel constructor.
    throw Exception("cannot find default by ${RecyclerViewViewModel::class.qualifiedName}")
}

class DeliverableViewModel(
    private val projectId: String
) : ViewModel(), RecyclerViewViewModel by findDefaultDelegate() {

    val deliverables: LiveData<List<Deliverable>> = liveData(authScope.coroutineContext) {
        // The repository's LiveData is forwarded as-is, so every update it posts reaches
        // observers.
        emitSource(AgileRepository.getDeliverables(projectId))
    }

    val isEventFinished = EventLiveData()

    fun deleteDeliverableTarget(deliverableId: String) {
        authScope.launch {
            AgileRepository.deleteDeliverableTarget(deliverableId)
            // The event fires only after the delete returns. If the delete throws, no event is
            // sent.
            isEventFinished.update()
        }
    }

}
