/*
 * An internal ViewModel that serves RecyclerViewViewModel by passing states and groupOpened
 * through to a delegate. The delegate is built one time, as the object is created, by reflecting
 * over the companion's functions, and the constructor throws an Exception if none fits.
 */
package com.evrovik.wiki.page.selector

import androidx.lifecycle.ViewModel
import com.elnonia.common.Default
import com.elnonia.ui.recyclerview.RecyclerViewViewModel
import com.elnonia.ui.recyclerview.States
import kotlin.reflect.full.companionObject
import kotlin.reflect.full.companionObjectInstance
import kotlin.reflect.full.createType
import kotlin.reflect.full.functions
import kotlin.reflect.full.isSubtypeOf

internal class SpacesViewModel : ViewModel(), RecyclerViewViewModel {
    // Looks up the @Default factory on RecyclerViewViewModel's companion object and calls it.
    private val delegate: RecyclerViewViewModel = run {
        val companion = RecyclerViewViewModel::class.companionObject
        // A null companion leads straight to the exception at the end.
        if (companion != null) {
            for (function in companion.functions) {
                for (annotation in function.annotations) {
                    // A function needs the Default annotation and a return type that is a subtype
                    // of RecyclerViewViewModel.
                    if (annotation.annotationClass == Default::class &&
                        function.returnType.isSubtypeOf(RecyclerViewViewModel::class.createType())
                    ) {
                        // The result is cast to RecyclerViewViewModel and stored once as the
                        // delegate.
                        return@run function.call(RecyclerViewViewModel::class.companionObjectInstance) as RecyclerViewViewModel
                    }
                }
            }
        }
        throw Exception("cannot find default by ${RecyclerViewViewModel::class.qualifiedName}")
    }

    /**
     * Both getters call the delegate on every read.
     */
    override val states: States get() = delegate.states
    override val groupOpened: Map<String, Boolean> get() = delegate.groupOpened
}
