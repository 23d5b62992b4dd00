/*
 * Loads recently browsed principals of the adapter's model type for a selector list and parses
 * them into BroadObject rows, while list state is forwarded to a RecyclerViewViewModel found by
 * reflection. The delegate is resolved while the view model is being constructed, so a missing
 * factory makes construction fail. The request runs only once broadObjects has an active observer.
 */
package com.evrovik.workload

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.authScope
import androidx.lifecycle.liveData
import androidx.lifecycle.map
import com.evrovik.base.model.data.BroadObject
import com.evrovik.base.model.data.toPrincipalBroadObject
import com.evrovik.base.network.currentJson
import com.evrovik.workload.model.WorkloadRepository
import com.elnonia.common.Default
import com.elnonia.common.arch.livedata.EventLiveData
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import com.elnonia.ui.recyclerview.RecyclerViewViewModel
import com.elnonia.ui.recyclerview.States
import kotlin.reflect.full.companionObject
import kotlin.reflect.full.companionObjectInstance
import kotlin.reflect.full.createType
import kotlin.reflect.full.functions
import kotlin.reflect.full.isSubtypeOf

class BroadObjectSelectorViewModel(
    private val uuid: String,
    private val adapter: BroadObjectAdapter
) : ViewModel(), RecyclerViewViewModel {

    // Uses the companion factory of RecyclerViewViewModel annotated with @Default
    private val delegate: RecyclerViewViewModel = run {
        // Scans the companion's functions. The first one annotated with Default whose return type
        // is a RecyclerViewViewModel subtype is called with the companion instance as its only
        // argument, so it must take no other parameters.
        RecyclerViewViewModel::class.companionObject?.functions?.forEach { function ->
            for (annotation in function.annotations) {
                if (annotation.annotationClass == Default::class &&
                    function.returnType.isSubtypeOf(RecyclerViewViewModel::class.createType())
                ) {
                    return@run function.call(RecyclerViewViewModel::class.companionObjectInstance) as RecyclerViewViewModel
                }
            }
        }
        // Reached when there is no companion object or no function matches.
        throw Exception("cannot find default by ${RecyclerViewViewModel::class.qualifiedName}")
    }

    val event = EventLiveData<Any>()

    val broadObjects: LiveData<List<BroadObject>> = liveData(authScope.coroutineContext) {
        val requestBody = mapOf(
            "principal_type" to adapter.modelType,
            "view" to mapOf(
                "category" to "recent_browsed",
                "search" to mapOf("scopes" to listOf("identifier", "title"))
            )
        )
        // The request asks for the recent_browsed view, searching identifier and title, for the
        // principal type given by adapter.modelType.
        emit(WorkloadRepository.getWorkloadRegistrablePrincipals(requestBody))
    }.map {
        mutableListOf<BroadObject>().apply {
            // Each run of the block appends one BroadObject built from currentJson(), so the list
            // keeps the order in which the parser runs the block.
            Parser(ParserData(JsonDsl(), it)).get("value") {
                add(currentJson().toPrincipalBroadObject())
            }
        }
    }

    override val states: States
        get() = delegate.states
    override val groupOpened: Map<String, Boolean>
        get() = delegate.groupOpened

    override fun onCleared() {
        super.onCleared()
        // Removes this selector's entry under uuid from broadObjectMap when the view model is
        // discarded.
        broadObjectMap.remove(uuid)
    }

}
