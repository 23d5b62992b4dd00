package com.evrovik.agile.detail.page.phase

import androidx.lifecycle.ViewModel
import androidx.lifecycle.authScope
import androidx.lifecycle.liveData
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap

import com.evrovik.agile.detail.PhaseItemDetailViewModel
import com.evrovik.agile.model.AgileRepository
import com.evrovik.agile.model.data.Phase
import com.evrovik.agile.model.data.PhaseType
import com.elnonia.common.Default
import com.elnonia.common.arch.livedata.EventLiveData
import com.elnonia.ui.recyclerview.RecyclerViewViewModel

import kotlin.jvm.annotationClass
import kotlin.reflect.full.companionObject
import kotlin.reflect.full.companionObjectInstance
import kotlin.reflect.full.createType
import kotlin.reflect.full.functions
import kotlin.reflect.full.isSubtypeOf

import kotlinx.coroutines.launch

/**
 * Looks up the companion function of [RecyclerViewViewModel] annotated with [Default]
 * that returns a [RecyclerViewViewModel] and calls it.
 */
private fun defaultRecyclerViewViewModel(): RecyclerViewViewModel {
    val kClass = RecyclerViewViewModel::class
    kClass.companionObject?.functions?.forEach { function ->
        function.annotations.forEach { annotation ->
            if (annotation.annotationClass == Default::class &&
                function.returnType.isSubtypeOf(kClass.createType())
            ) {
                // The first matching function wins, and it is called with the companion instance
                // as its receiver.
                return function.call(kClass.companionObjectInstance) as RecyclerViewViewModel
            }
        }
    }
    // Reached only when no companion function qualifies, so constructing the view model fails.
    throw Exception("cannot find default by ${kClass.qualifiedName}")
}

/**
 * The delegate is resolved by reflection once per instance, at construction.
 */
class ChildPlanPagerViewModel(private val detailViewModel: PhaseItemDetailViewModel) : ViewModel(),
    RecyclerViewViewModel by defaultRecyclerViewViewModel() {

    val isAddSuccess: EventLiveData<Unit>
    private val reload = MutableLiveData(Unit)
    val phaseTypes: LiveData<List<PhaseType>>
    val childPlans: LiveData<List<Phase>>

    init {
        isAddSuccess = EventLiveData()
        phaseTypes = liveData(authScope.coroutineContext) {
            emitSource(AgileRepository.getPhaseTypes())
        }
        // The project id is read from the phase item, and the request is sent again whenever
        // the phase item changes, so a late load is picked up.
        childPlans = reload.switchMap {
            detailViewModel.phaseItem.switchMap { item ->
                liveData(authScope.coroutineContext) {
                    emitSource(
                        AgileRepository.getPhaseDetailChildPlans(
                            item?.projectId
                                ?: "", detailViewModel.phaseItemId
                        )
                    )
                }
            }
        }
    }

    /** Loads the child plans again, as after one was added. */
    fun reloadChildPlans() {
        reload.value = Unit
    }

    fun addChildPlan(typeId: String, text: String) {
        authScope.launch {
            // When no phase item is loaded, nothing is created and no success event fires. It is
            // also skipped if creation throws.
            detailViewModel.phaseItem.value?.let {
                AgileRepository.createPhase(
                    it.projectId, mapOf(
                        "title" to text,
                        "type_id" to typeId,
                        "project_id" to it.projectId,
                        "parent_id" to it.id
                    )
                )
                isAddSuccess.update()
            }
        }
    }
}
