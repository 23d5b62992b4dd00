/*
 * A ViewModel that implements RecyclerViewViewModel by forwarding groupOpened and states to a
 * delegate found through reflection. The delegate is made once, when the view model is
 * constructed, so a missing factory makes construction itself throw.
 */
package com.evrovik.base.text.rich.toolbars.table

import androidx.lifecycle.ViewModel
import com.elnonia.common.Default
import com.elnonia.ui.recyclerview.RecyclerViewViewModel
import com.elnonia.ui.recyclerview.States
import kotlin.jvm.annotationClass
import kotlin.reflect.full.companionObject
import kotlin.reflect.full.companionObjectInstance
import kotlin.reflect.full.createType
import kotlin.reflect.full.functions
import kotlin.reflect.full.isSubtypeOf

class HolderViewModel:ViewModel(),RecyclerViewViewModel{

    private val delegate:RecyclerViewViewModel = findDefault()

    override val groupOpened: Map<String, Boolean>
        get() = delegate.groupOpened
    override val states: States
        get() = delegate.states



    // Invokes the @Default factory declared on RecyclerViewViewModel's companion object.
    private fun findDefault(): RecyclerViewViewModel {
        // Scans each function of the companion, and the first one annotated with Default whose
        // return type is a RecyclerViewViewModel subtype wins. The companion instance is passed as
        // the call receiver. With no companion or no match, control falls through to the
        // exception.
        RecyclerViewViewModel::class.companionObject?.let {companion->
            companion.functions.forEach { function ->
                function.annotations.forEach { annotation ->
                    if (annotation.annotationClass ==  Default::class && function.returnType.isSubtypeOf(RecyclerViewViewModel::class.createType()) ) {
                        return function.call(RecyclerViewViewModel::class.companionObjectInstance) as RecyclerViewViewModel
                    }
                }
            }
        }
        throw Exception("cannot find default by ${RecyclerViewViewModel::class.qualifiedName}")
    }

}
