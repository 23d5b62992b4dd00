/*
 * Backs the form that creates or edits a deliverable target. It loads the project's work-item
 * options into options and derives argumentWorkItem as the option whose id equals workItemId. The
 * chosen work item sits in requestWorkItem and the title in titleMap. createDeliverableTarget
 * checks both, then creates or updates depending on deliverableId and reports progress through
 * createEvent. RecyclerViewViewModel behaviour is delegated to the instance defaultOf finds when
 * the object is built.
 */
package com.evrovik.agile.project

import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.authScope
import androidx.lifecycle.liveData
import androidx.lifecycle.map
import com.evrovik.agile.R
import com.evrovik.agile.model.AgileRepository
import com.evrovik.agile.model.data.WorkItemWithProps
import com.evrovik.base.model.PagingLiveData
import com.evrovik.base.tools.State
import com.evrovik.base.tools.stringRes
import com.elnonia.common.Default
import com.elnonia.common.Elnonia
import com.elnonia.ui.recyclerview.RecyclerViewViewModel
import kotlinx.coroutines.launch
import kotlin.reflect.full.companionObject
import kotlin.reflect.full.companionObjectInstance
import kotlin.reflect.full.createType
import kotlin.reflect.full.functions
import kotlin.reflect.full.isSubtypeOf

// Calls the companion function of T that is marked @Default and returns a T.
private inline fun <reified T : Any> defaultOf(): T {
    val type = T::class
    // Scans the functions of T's companion and returns the result of the first one that carries
    // @Default and returns a subtype of T.
    type.companionObject?.functions?.forEach { function ->
        function.annotations.forEach { annotation ->
            if (annotation.annotationClass == Default::class && function.returnType.isSubtypeOf(type.createType())) {
                // The companion instance is passed as the receiver, so a matching function that
                // declares further parameters makes call fail.
                return function.call(type.companionObjectInstance) as T
            }
        }
    }
    // Reached when T has no companion or no matching function; because the class header calls
    // defaultOf, constructing the view model then fails.
    throw Exception("cannot find default by ${type.qualifiedName}")
}

class CreateDeliverableViewModel(
    private val projectId: String,
    private val workItemId: String?,
    deliverableName: String?,
    private val deliverableId: String?
) : ViewModel(), RecyclerViewViewModel by defaultOf() {

    /**
     * enableOption from the arguments is not passed on; the order places deliverableName before
     * deliverableId to match the primary constructor.
     */
    constructor(args: CreateDeliverableTargetFragmentArgs) : this(args.projectId, args.workItemId, args.deliverableName, args.deliverableId)

    /**
     * Set to LOADING and then FINISHED from the coroutine in createDeliverableTarget; postValue
     * delivers each value to observers on the main thread.
     */
    val createEvent = MutableLiveData<State>()
    /**
     * Runs once it is first observed, in authScope's coroutine context; a failed load emits an
     * empty list, so options and argumentWorkItem still receive a value.
     */
    val options = liveData(authScope.coroutineContext) {
        try {
            emit(AgileRepository.getDeliverableWorkItemOptions(projectId))
        } catch (e: Exception) {
            emit(emptyList())
            e.printStackTrace()
        }
    }
    /**
     * Gives null when workItemId is null or no option matches; with options whose ids are "a" and
     * "b" and workItemId "b", it gives the "b" option.
     */
    val argumentWorkItem = options.map {
        it.find { it.workItem.id == workItemId }
    }

    val requestWorkItem = MutableLiveData<WorkItemWithProps?>(null)

    /**
     * Starts as deliverableName, which is null for a new target, so the title check fails until a
     * title is set.
     */
    val titleMap = mutableMapOf<String, Any?>("title" to deliverableName)

    /**
     * Writes into the caller's map, replacing any existing project_id and category entries, before
     * passing it on.
     */
    suspend fun getDeliverableWorkItemOptions(query: MutableMap<String, Any?>): PagingLiveData<WorkItemWithProps> {
        query["project_id"] = projectId
        query["category"] = "parent"
        @Suppress("UNCHECKED_CAST")
        return AgileRepository.getDeliverableWorkItemOptions2(projectId, query as Map<String, Any>)
    }

    fun createDeliverableTarget() {
        // Only null counts as missing, so an empty string passes this check.
        if (titleMap["title"] == null) {
            Toast.makeText(
                Elnonia.applicationContext,
                stringRes(R.string.title_empty_alert),
                Toast.LENGTH_SHORT
            ).show()
            return
        }
        if (requestWorkItem.value == null) {
            Toast.makeText(
                Elnonia.applicationContext,
                stringRes(R.string.work_item_empty_alert),
                Toast.LENGTH_SHORT
            ).show()
            return
        }
        // Both checks run on the calling thread before launch, so a rejected form never posts
        // LOADING.
        authScope.launch {
            createEvent.postValue(State.LOADING);
            try {
            // A null deliverableId means a new target; otherwise the existing one is updated and
            // its id is also sent in the body as "_id".
            if (deliverableId == null) {
                AgileRepository.createDeliverableTarget(projectId, mutableMapOf<String, Any>(
                    "name" to titleMap["title"].toString(),
                    "work_item_id" to requestWorkItem.value!!.workItem.id
                )
                )
            } else {
                AgileRepository.updateDeliverableTarget(
                    deliverableId,
                    mutableMapOf<String, Any>(
                        "name" to titleMap["title"].toString(),
                        "work_item_id" to requestWorkItem.value!!.workItem.id,
                        "_id" to deliverableId
                    )
                )
            }
            createEvent.postValue(State.FINISHED);
            } catch (e: Exception) {
                e.printStackTrace()
                // A failed save posts null: the form only takes its loading overlay away.
                createEvent.postValue(null)
            }
        }
    }
}
