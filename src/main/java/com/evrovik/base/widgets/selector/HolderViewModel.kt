/*
 * Satisfies RecyclerViewViewModel inside a ViewModel by forwarding groupOpened and states to a
 * default implementation. That implementation is found by reflection on the interface's companion
 * object, once, when the holder is built.
 */
package com.evrovik.base.widgets.selector

import androidx.lifecycle.ViewModel
import com.elnonia.common.Default
import com.elnonia.ui.recyclerview.RecyclerViewViewModel
import com.elnonia.ui.recyclerview.States
import kotlin.reflect.full.companionObject
import kotlin.reflect.full.companionObjectInstance
import kotlin.reflect.full.createType
import kotlin.reflect.full.functions
import kotlin.reflect.full.isSubtypeOf

internal class HolderViewModel : ViewModel(), RecyclerViewViewModel {

    private val delegate = findDefault()

    private fun findDefault(): RecyclerViewViewModel {
        // Takes the first companion function that is annotated Default and returns a
        // RecyclerViewViewModel subtype, and calls it on the companion instance. A missing
        // companion or no matching function ends in the thrown exception.
        return RecyclerViewViewModel::class.companionObject?.functions?.firstNotNullOfOrNull {
            for (annotation in it.annotations) {
                if (annotation.annotationClass == Default::class && it.returnType.isSubtypeOf(
                        RecyclerViewViewModel::class.createType()
                    )
                ) {
                    return@firstNotNullOfOrNull it.call(RecyclerViewViewModel::class.companionObjectInstance) as RecyclerViewViewModel
                }
            }
            null
        } ?: throw Exception("cannot find default by ${RecyclerViewViewModel::class.qualifiedName}")

    }

    override val groupOpened: Map<String, Boolean> get() = delegate.groupOpened

    override val states: States get() = delegate.states
}
