/*
 * Provides a lifecycle ViewModel that forwards groupOpened and states to a default
 * RecyclerViewViewModel found by reflection. At construction it scans the interface's companion
 * functions for one that carries the Default annotation and returns a RecyclerViewViewModel
 * subtype. It calls that function and keeps the result.
 */
package com.evrovik.base.widgets.advanced

import androidx.lifecycle.ViewModel
import com.elnonia.common.Default
import com.elnonia.ui.recyclerview.RecyclerViewViewModel
import kotlin.jvm.annotationClass
import kotlin.reflect.full.companionObject
import kotlin.reflect.full.companionObjectInstance
import kotlin.reflect.full.createType
import kotlin.reflect.full.functions
import kotlin.reflect.full.isSubtypeOf

class OrganizationRecyclerViewModel: ViewModel(), RecyclerViewViewModel {

    // Looks up the companion function annotated with @Default that builds the default implementation
    private val delegate: RecyclerViewViewModel = run {
        // If there is no companion object, the safe calls skip the loop and control falls through
        // to the exception.
        RecyclerViewViewModel::class.companionObject?.functions?.forEach { function ->
            function.annotations.forEach { annotation ->
                if (annotation.annotationClass == Default::class &&
                    function.returnType.isSubtypeOf(RecyclerViewViewModel::class.createType())
                ) {
                    // The companion instance is the receiver. The first matching function is used
                    // and the remaining ones are never checked.
                    return@run function.call(RecyclerViewViewModel::class.companionObjectInstance) as RecyclerViewViewModel
                }
            }
        }
        // Reached when nothing matches, so constructing this view model fails.
        throw Exception("cannot find default by ${RecyclerViewViewModel::class.qualifiedName}")
    }

    /**
     * A getter rather than a stored value, so every read goes to the delegate's current map.
     */
    override val groupOpened: Map<String, Boolean> get() = delegate.groupOpened

    override val states get() = delegate.states
}
