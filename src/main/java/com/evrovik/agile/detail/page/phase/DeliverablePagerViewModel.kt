/*
 * Loads and deletes the deliverable targets of one work item for observers. Both loading and
 * deleting launch in authScope, fetch the list from AgileRepository and post it to deliverables.
 * Deleting removes the target first and signals isEventFinished last. dismissEvent carries a
 * target and type pair.
 */
package com.evrovik.agile.detail.page.phase

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.authScope
import com.evrovik.agile.model.AgileRepository
import com.evrovik.agile.model.data.Deliverable
import com.elnonia.common.Default
import com.elnonia.common.arch.livedata.EventLiveData
import com.elnonia.ui.recyclerview.RecyclerViewViewModel
import com.elnonia.ui.recyclerview.States
import kotlin.Pair
import kotlin.jvm.annotationClass
import kotlin.reflect.full.companionObject
import kotlin.reflect.full.companionObjectInstance
import kotlin.reflect.full.createType
import kotlin.reflect.full.functions
import kotlin.reflect.full.isSubtypeOf
import kotlinx.coroutines.launch

// Finds the @Default factory on RecyclerViewViewModel's companion object and calls it.
private fun defaultRecyclerViewViewModel(): RecyclerViewViewModel {
  // Only companion functions are scanned; with no companion the safe calls skip the loop and the
  // throw below runs.
  RecyclerViewViewModel::class.companionObject?.functions?.forEach { function ->
    function.annotations.forEach { annotation ->
      if (annotation.annotationClass == Default::class &&
        function.returnType.isSubtypeOf(RecyclerViewViewModel::class.createType())
      ) {
        // The companion instance is the receiver; the first annotated function returning a
        // RecyclerViewViewModel subtype wins.
        return function.call(RecyclerViewViewModel::class.companionObjectInstance) as RecyclerViewViewModel
      }
    }
  }
  throw Exception("cannot find default by ${RecyclerViewViewModel::class.qualifiedName}")
}

/**
 * The deliverable targets of a work item (a phase, a milestone or any other work item), its project
 * read when they load. Each instance gets its own delegate from a fresh reflective factory call.
 */
class DeliverablePagerViewModel(private val projectId: () -> String, private val workItemId: String) : ViewModel(),
  RecyclerViewViewModel by defaultRecyclerViewViewModel() {

  val deliverables = MutableLiveData<List<Deliverable>>()

  val dismissEvent = EventLiveData<Pair<*, *>>()
  /**
   * Either argument may be null; both travel together as one Pair event.
   */
  fun postDismissEvent(target: Any?, type: Int?) {
    dismissEvent.update(target to type)
  }

  fun getDeliverableTargets() {
    authScope.launch {
      // postValue delivers the list to observers whatever dispatcher authScope runs on.
      deliverables.postValue(
        AgileRepository.getDeliverableTargetsByWorkItemId(
          projectId(), workItemId
        )
      )
    }
  }

  val isEventFinished = EventLiveData<Unit>()
  fun deleteDeliverableTarget(deliverableId: String) {
    authScope.launch {
      AgileRepository.deleteDeliverableTarget(deliverableId)
      // The list is reloaded from the repository instead of dropping the item locally.
      deliverables.postValue(
        AgileRepository.getDeliverableTargetsByWorkItemId(
          projectId(), workItemId
        )
      )
      // Reached only if the delete and the reload both return without throwing.
      isEventFinished.update()
    }
  }
}
