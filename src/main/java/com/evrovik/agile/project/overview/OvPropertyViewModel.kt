/*
 * Exposes one overview widget's title and its content, read as a list of work item properties, by
 * mapping the shared overviews LiveData of OverViewViewModel keyed by widgetId. Group-open and
 * state handling for the list is forwarded to a delegate RecyclerViewViewModel that is found by
 * reflection when the view model is built.
 */
package com.evrovik.agile.project.overview

import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import com.evrovik.agile.model.data.WorkItemProperty
import com.evrovik.agile.project.components.overview.OverViewViewModel
import com.elnonia.common.Default
import com.elnonia.ui.recyclerview.RecyclerViewViewModel
import kotlin.reflect.full.companionObject
import kotlin.reflect.full.companionObjectInstance
import kotlin.reflect.full.createType
import kotlin.reflect.full.functions
import kotlin.reflect.full.isSubtypeOf

class OvPropertyViewModel(overviewViewModel: OverViewViewModel, private val widgetId: String) :
    ViewModel(), RecyclerViewViewModel {
    // Uses the @Default factory from RecyclerViewViewModel's companion object
    private val delegate: RecyclerViewViewModel = run {
        // Scans every function of the companion, and the first one that carries the Default
        // annotation and returns a subtype of RecyclerViewViewModel is called with the companion
        // instance as receiver; its result becomes the delegate.
        RecyclerViewViewModel::class.companionObject?.let {
            for (declaredFunction in it.functions) {
                for (annotation in declaredFunction.annotations) {
                    if (annotation.annotationClass == Default::class) {
                        if (declaredFunction.returnType.isSubtypeOf(RecyclerViewViewModel::class.createType())) {
                            return@run declaredFunction.call(RecyclerViewViewModel::class.companionObjectInstance) as RecyclerViewViewModel
                        }

                    }
                }
            }
        }
        // Reached when there is no companion or no matching function, so building the view model
        // fails.
        throw Exception("cannot find default by ${RecyclerViewViewModel::class.qualifiedName}")
    }
    val title = overviewViewModel.overviews.map {
        it[widgetId]?.projectWidget?.name
    }

    val properties = overviewViewModel.overviews.map {
        val content = it[widgetId]?.content
        @Suppress("UNCHECKED_CAST")
        content as? List<WorkItemProperty>
    }

    override val groupOpened
        get() = this.delegate.groupOpened

    override val states
        get() = this.delegate.states
}
