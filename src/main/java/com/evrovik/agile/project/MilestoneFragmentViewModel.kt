/*
 * Exposes a project's milestones and the list of phase types as LiveData for a list screen. Its
 * RecyclerViewViewModel behaviour is supplied by delegation to an implementation found
 * reflectively on that interface's companion object.
 */
package com.evrovik.agile.project

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.authScope
import androidx.lifecycle.liveData

import com.evrovik.agile.model.AgileRepository
import com.evrovik.agile.model.data.Milestone
import com.evrovik.agile.model.data.PhaseType
import com.elnonia.common.Default
import com.elnonia.ui.recyclerview.RecyclerViewViewModel

import kotlin.reflect.full.companionObject
import kotlin.reflect.full.companionObjectInstance
import kotlin.reflect.full.createType
import kotlin.reflect.full.functions
import kotlin.reflect.full.isSubtypeOf

/**
 * The delegate is resolved once, when this view model is built, and construction throws if no
 * matching companion function exists.
 */
class MilestoneFragmentViewModel(private val projectId: String) : ViewModel(),
    RecyclerViewViewModel by defaultRecyclerViewViewModel() {
    /**
     * emitSource forwards every value produced by the repository's LiveData; the block starts only
     * once this LiveData has an active observer.
     */
    val milestones: LiveData<List<Milestone>> = liveData(authScope.coroutineContext) {
        emitSource(AgileRepository.getMilestones(projectId))
    }

    val phaseTypes: LiveData<List<PhaseType>> = liveData(authScope.coroutineContext) {
        emitSource(AgileRepository.getPhaseTypes())
    }
}

// Looks up the companion function annotated with @Default that provides a RecyclerViewViewModel.
private fun defaultRecyclerViewViewModel(): RecyclerViewViewModel {
    val kClass = RecyclerViewViewModel::class
    // Picks the first companion function, in reflection order, that carries @Default and returns a
    // subtype of RecyclerViewViewModel; without a companion the loop is skipped and the throw
    // below runs.
    kClass.companionObject?.functions?.forEach { function ->
        function.annotations.forEach { annotation ->
            if (annotation.annotationClass == Default::class &&
                function.returnType.isSubtypeOf(kClass.createType())
            ) {
                // call passes only the companion instance as receiver, so the chosen function must
                // take no other parameters.
                return function.call(kClass.companionObjectInstance) as RecyclerViewViewModel
            }
        }
    }
    throw Exception("cannot find default by ${kClass.qualifiedName}")
}
