/*
 * Supplies recycler list state and group open flags to a lifecycle ViewModel by forwarding both
 * properties to another RecyclerViewViewModel found through reflection. The delegate is resolved
 * once, while the object is being built. If no match exists, construction fails with an exception
 * instead of failing later on first property access.
 */
package com.evrovik.agile

import androidx.lifecycle.ViewModel
import com.elnonia.common.Default
import com.elnonia.ui.recyclerview.RecyclerViewViewModel
import com.elnonia.ui.recyclerview.States
import kotlin.reflect.full.companionObject
import kotlin.reflect.full.companionObjectInstance
import kotlin.reflect.full.createType
import kotlin.reflect.full.functions
import kotlin.reflect.full.isSubtypeOf

class FilterMenuViewModel : ViewModel(), RecyclerViewViewModel {

    // Looks up the companion function annotated with @Default that returns a RecyclerViewViewModel
    private val delegate: RecyclerViewViewModel = run {
        RecyclerViewViewModel::class.companionObject?.functions?.forEach { function ->
            function.annotations.forEach { annotation ->
                if (annotation.annotationClass == Default::class &&
                    function.returnType.isSubtypeOf(RecyclerViewViewModel::class.createType())
                ) {
                    // A companion function is a member function, so it needs the companion
                    // instance as its receiver. The first matching function found ends the search
                    // at once.
                    return@run function.call(RecyclerViewViewModel::class.companionObjectInstance) as RecyclerViewViewModel
                }
            }
        }
        throw Exception("cannot find default by ${RecyclerViewViewModel::class.qualifiedName}")
    }

    override val states: States
        get() {
            return delegate.states
        }

    override val groupOpened: Map<String, Boolean>
        get() = delegate.groupOpened
}
