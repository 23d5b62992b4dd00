package com.evrovik.base.text.rich.toolbars

import androidx.lifecycle.ViewModel
import com.elnonia.common.Default
import com.elnonia.ui.recyclerview.RecyclerViewViewModel
import com.elnonia.ui.recyclerview.States
import kotlin.reflect.full.companionObject
import kotlin.reflect.full.companionObjectInstance
import kotlin.reflect.full.createType
import kotlin.reflect.full.functions
import kotlin.reflect.full.isSubtypeOf

class AddMoreViewModel : ViewModel(), RecyclerViewViewModel {
    /**
     * Resolved once at construction; if no matching companion function exists, findDefault throws
     * and the view model cannot be created.
     */
    private val delegate = findDefault()


    override val groupOpened: Map<String, Boolean>
        get() = delegate.groupOpened

    override val states: States
        get() = delegate.states

    /**
     * Looks up the companion function of [RecyclerViewViewModel] annotated with [Default]
     * and uses its result as the default implementation.
     */
    private fun findDefault(): RecyclerViewViewModel {
        val kClass = RecyclerViewViewModel::class
        // With no companion object nothing is searched and the method falls through to the throw.
        // The first annotated function with a matching return type wins.
        kClass.companionObject?.functions?.forEach { function ->
            function.annotations.forEach { annotation ->
                if (annotation.annotationClass == Default::class &&
                    function.returnType.isSubtypeOf(kClass.createType())
                ) {
                    // Companion functions need the companion instance as receiver.
                    return function.call(kClass.companionObjectInstance) as RecyclerViewViewModel
                }
            }
        }
        throw Exception("cannot find default by ${kClass.qualifiedName}")
    }
}
