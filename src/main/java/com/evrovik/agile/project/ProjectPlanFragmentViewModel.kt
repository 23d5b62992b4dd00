/*
 * Backs a project's plan screen by exposing the phase types and one component's plans as LiveData
 * that relay the repository's data. The RecyclerViewViewModel states are forwarded to a default
 * implementation, which reflection finds while the object is built.
 */
package com.evrovik.agile.project

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.authScope
import androidx.lifecycle.liveData

import com.evrovik.agile.model.AgileRepository
import com.evrovik.agile.model.data.PhaseType
import com.evrovik.agile.model.data.Plan
import com.elnonia.common.Default
import com.elnonia.ui.recyclerview.RecyclerViewViewModel
import com.elnonia.ui.recyclerview.States

import kotlin.reflect.full.companionObject
import kotlin.reflect.full.companionObjectInstance
import kotlin.reflect.full.createType
import kotlin.reflect.full.functions
import kotlin.reflect.full.isSubtypeOf

/**
 * 项目计划页面的 ViewModel
 */
class ProjectPlanFragmentViewModel(private val projectId: String, private val componentId: String) : ViewModel(), RecyclerViewViewModel {

    // 在 RecyclerViewViewModel 伴生对象中查找标注了 @Default 的工厂方法，用其返回值作为默认实现
    private val delegate: RecyclerViewViewModel = run {
        // If the interface has no companion object, the safe calls skip the loop and construction
        // falls through to the exception below.
        RecyclerViewViewModel::class.companionObject?.functions?.forEach { function ->
            function.annotations.forEach { annotation ->
                if (annotation.annotationClass == Default::class &&
                    function.returnType.isSubtypeOf(RecyclerViewViewModel::class.createType())
                ) {
                    // The companion instance is the only argument passed to the call, so a
                    // matching factory must take no other parameters; the first match ends the run
                    // block.
                    return@run function.call(RecyclerViewViewModel::class.companionObjectInstance) as RecyclerViewViewModel
                }
            }
        }
        // Without an annotated factory that returns a RecyclerViewViewModel, creating this view
        // model fails.
        throw Exception("cannot find default by ${RecyclerViewViewModel::class.qualifiedName}")
    }

    override val states: States
        get() = delegate.states

    internal val openedPlanIdSet = hashSetOf<String>()

    /**
     * The block runs once the LiveData gets an active observer, and emitSource then relays
     * whatever the repository's LiveData emits.
     */
    val phaseTypes: LiveData<List<PhaseType>> = liveData(authScope.coroutineContext) {
        val data = AgileRepository.getPhaseTypes()
        emitSource(data)
    }

    val plans: LiveData<List<Plan>> = liveData(authScope.coroutineContext) {
        val data =  AgileRepository.getProjectPlans(projectId, componentId)
        emitSource(data)
    }

}
