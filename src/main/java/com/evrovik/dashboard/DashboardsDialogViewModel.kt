/*
 * View model for the dashboards dialog list. It holds no state of its own and forwards states and
 * groupOpened to a default RecyclerViewViewModel resolved by reflection when the object is built.
 */
package com.evrovik.dashboard

import androidx.lifecycle.ViewModel
import com.elnonia.common.Default
import com.elnonia.ui.recyclerview.RecyclerViewViewModel
import com.elnonia.ui.recyclerview.States
import kotlin.reflect.full.companionObject
import kotlin.reflect.full.companionObjectInstance
import kotlin.reflect.full.createType
import kotlin.reflect.full.functions
import kotlin.reflect.full.isSubtypeOf

class DashboardsDialogViewModel: ViewModel(), RecyclerViewViewModel {
    // Looks up the companion function annotated with @Default that supplies the default implementation
    private val delegate: RecyclerViewViewModel = run {
        // Without a companion the loop is skipped, and the throw below ends construction.
        RecyclerViewViewModel::class.companionObject?.functions?.forEach { function ->
            function.annotations.forEach { annotation ->
                if (annotation.annotationClass == Default::class &&
                    function.returnType.isSubtypeOf(RecyclerViewViewModel::class.createType())
                ) {
                    // Returns the first match, invoked with the companion instance as receiver and
                    // cast to the interface.
                    return@run function.call(RecyclerViewViewModel::class.companionObjectInstance) as RecyclerViewViewModel
                }
            }
        }
        throw Exception("cannot find default by ${RecyclerViewViewModel::class.qualifiedName}")
    }

    override val states: States
        get() = delegate.states
    override val groupOpened: Map<String, Boolean>
        get() = delegate.groupOpened
}
