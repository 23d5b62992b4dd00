/*
 * Backs one dashboard widget. It picks the entry for its widget id out of the shared dashboard
 * content. It delegates every RecyclerViewViewModel member to the instance that findDefault
 * obtains by reflection when the object is constructed.
 */
package com.evrovik.dashboard

import androidx.lifecycle.map
import androidx.lifecycle.ViewModel

import com.elnonia.common.Default
import com.elnonia.ui.recyclerview.RecyclerViewViewModel

import kotlin.reflect.full.companionObject
import kotlin.reflect.full.companionObjectInstance
import kotlin.reflect.full.createType
import kotlin.reflect.full.functions
import kotlin.reflect.full.isSubtypeOf

class DashboardBurnViewModel(
        private val widgetId: String,
        dashboardViewModel: DashboardViewModel
) : ViewModel(), RecyclerViewViewModel by findDefault() {
    /**
     * Yields null when the content map is null or has no entry for widgetId. The second value of
     * the pair is ignored.
     */
    val content = dashboardViewModel.widgetsContent.map { (contents, _) ->
        contents?.get(widgetId)
    }
}

/**
 * Looks up the companion function of [RecyclerViewViewModel] marked with [Default]
 * that returns a [RecyclerViewViewModel] and calls it.
 */
private fun findDefault(): RecyclerViewViewModel {
    // Returns the first match in iteration order. Functions with no @Default annotation, or with a
    // different return type, are passed over.
    RecyclerViewViewModel::class.companionObject?.functions?.forEach { function ->
        function.annotations.forEach { annotation ->
            if (annotation.annotationClass == Default::class &&
                    function.returnType.isSubtypeOf(RecyclerViewViewModel::class.createType())
            ) {
                // The companion instance is passed as the receiver, because companion member
                // functions need it as their first argument.
                return function.call(RecyclerViewViewModel::class.companionObjectInstance) as RecyclerViewViewModel
            }
        }
    }
    throw Exception("cannot find default by " + RecyclerViewViewModel::class.qualifiedName)
}
