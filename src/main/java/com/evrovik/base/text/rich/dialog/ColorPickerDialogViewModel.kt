/*
 * Supplies the colour picker's list state by forwarding to a RecyclerViewViewModel found at
 * runtime through reflection. The init block searches the interface's companion object for a
 * function marked @Default that returns a RecyclerViewViewModel subtype, calls it once and keeps
 * the result. states and groupOpened then read through that instance on every access.
 */
package com.evrovik.base.text.rich.dialog

import androidx.lifecycle.ViewModel
import com.elnonia.common.Default
import com.elnonia.ui.recyclerview.RecyclerViewViewModel
import com.elnonia.ui.recyclerview.States
import kotlin.reflect.full.companionObject
import kotlin.reflect.full.companionObjectInstance
import kotlin.reflect.full.createType
import kotlin.reflect.full.functions
import kotlin.reflect.full.isSubtypeOf

class ColorPickerDialogViewModel : ViewModel(), RecyclerViewViewModel {

    private val delegate: RecyclerViewViewModel

    init {
        // Look up the companion function annotated with @Default that returns a RecyclerViewViewModel
        val defaultFunction = RecyclerViewViewModel::class.companionObject?.functions?.firstOrNull { function ->
            function.annotations.any { annotation ->
                annotation.annotationClass == Default::class &&
                    function.returnType.isSubtypeOf(RecyclerViewViewModel::class.createType())
            }
        } ?: throw Exception("cannot find default by ${RecyclerViewViewModel::class.qualifiedName}")
        // The companion instance is passed as the receiver. If the companion is missing, the null
        // functions list also leads to the exception above, so construction fails rather than
        // leaving the delegate unset.
        delegate = defaultFunction.call(RecyclerViewViewModel::class.companionObjectInstance) as RecyclerViewViewModel
    }

    override val states: States
        get() = delegate.states

    override val groupOpened: Map<String, Boolean>
        get() = delegate.groupOpened
}
