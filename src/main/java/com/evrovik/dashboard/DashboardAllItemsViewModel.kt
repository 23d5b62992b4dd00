/*
 * Gives list state for the full list of one dashboard widget. groupOpened and states are forwarded
 * to a delegate found by reflection when the object is built. content narrows the dashboard's
 * shared widgetsContent down to the entry for this widgetId.
 */
package com.evrovik.dashboard

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import com.elnonia.common.Default
import com.elnonia.ui.recyclerview.RecyclerViewViewModel
import com.elnonia.ui.recyclerview.States
import kotlin.jvm.annotationClass
import kotlin.reflect.full.companionObject
import kotlin.reflect.full.companionObjectInstance
import kotlin.reflect.full.createType
import kotlin.reflect.full.functions
import kotlin.reflect.full.isSubtypeOf

/**
 * Construction throws an Exception if no matching companion function exists, and a cast error if
 * calling it does not give a RecyclerViewViewModel.
 */
class DashboardAllItemsViewModel(
    private val widgetId: String,
    dashboardViewModel: DashboardViewModel
) : ViewModel(), RecyclerViewViewModel {

    // Built by the companion function of RecyclerViewViewModel annotated with @Default.
    private val delegate: RecyclerViewViewModel = (RecyclerViewViewModel::class.companionObject
        ?.functions
        ?.firstOrNull { function ->
            function.annotations.any { it.annotationClass == Default::class } &&
                function.returnType.isSubtypeOf(RecyclerViewViewModel::class.createType())
        }
        ?: throw Exception("cannot find default by ${RecyclerViewViewModel::class.qualifiedName}"))
        .call(RecyclerViewViewModel::class.companionObjectInstance) as RecyclerViewViewModel

    /**
     * Takes the first component of each emitted value as the map; a null map or a missing key
     * gives null. For example, with map {"a" to X} and widgetId "b", content holds null.
     */
    val content: LiveData<WidgetContent?> = dashboardViewModel.widgetsContent.map { (map) ->
        map?.get(widgetId)
    }

    /**
     * Each read goes to the delegate, so this class keeps none of this state itself.
     */
    override val groupOpened: Map<String, Boolean>
        get() = delegate.groupOpened
    override val states: States
        get() = delegate.states
}
