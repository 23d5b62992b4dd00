/*
 * Gives one dashboard widget its content, taken from a shared DashboardViewModel by widget id. All
 * list state is delegated to a default RecyclerViewViewModel that is found by reflection at
 * construction.
 */
package com.evrovik.dashboard

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import com.elnonia.common.Default
import com.elnonia.ui.recyclerview.RecyclerViewViewModel
import com.elnonia.ui.recyclerview.States
import kotlin.reflect.full.companionObject
import kotlin.reflect.full.companionObjectInstance
import kotlin.reflect.full.createType
import kotlin.reflect.full.functions
import kotlin.reflect.full.isSubtypeOf

class DashboardSprintWorkProgressViewModel(
    private val widgetId: String,
    dashboardViewModel: DashboardViewModel,
) : ViewModel(), RecyclerViewViewModel {

    private val defaultViewModel: RecyclerViewViewModel

    val content: LiveData<WidgetContent?>

    init {
        // The companion's @Default factory supplies the RecyclerViewViewModel implementation
        val defaultFunction = RecyclerViewViewModel::class.companionObject?.functions?.find {
            it.annotations.any { annotation -> annotation.annotationClass == Default::class } &&
                it.returnType.isSubtypeOf(RecyclerViewViewModel::class.createType())
        } ?: throw Exception("cannot find default by ${RecyclerViewViewModel::class.qualifiedName}")
        // The function is called with the companion instance as its receiver.
        defaultViewModel =
            defaultFunction.call(RecyclerViewViewModel::class.companionObjectInstance) as RecyclerViewViewModel
        // The first component of each emitted value is destructured. The result is null when the
        // map is null or has no entry for widgetId.
        content = dashboardViewModel.widgetsContent.map { (widgetsContent) ->
            widgetsContent?.get(widgetId)
        }
    }



    /**
     * Both state members only forward to the reflected default instance.
     */
    override val groupOpened: Map<String, Boolean>
        get() = defaultViewModel.groupOpened
    override val states: States
        get() = defaultViewModel.states

}
