/*
 * WorkCalendarViewModel gets all of its RecyclerViewViewModel behavior by delegation. The delegate
 * is found through reflection on that interface's companion object, once, when the view model is
 * constructed.
 */
package com.evrovik.home

import androidx.lifecycle.ViewModel
import com.elnonia.common.Default
import com.elnonia.ui.recyclerview.RecyclerViewViewModel
import kotlin.reflect.full.companionObject
import kotlin.reflect.full.companionObjectInstance
import kotlin.reflect.full.createType
import kotlin.reflect.full.functions
import kotlin.reflect.full.isSubtypeOf

internal class WorkCalendarViewModel: ViewModel(), RecyclerViewViewModel by defaultViewModel()

// Looks up the companion function annotated with @Default that returns a RecyclerViewViewModel.
private fun defaultViewModel(): RecyclerViewViewModel {
    val kClass = RecyclerViewViewModel::class
    /**
     * With no companion object the loop never runs and the code falls through to the exception.
     */
    kClass.companionObject?.functions?.forEach { function ->
        for (annotation in function.annotations) {
            // A function qualifies only if it carries @Default and its return type is a subtype of
            // RecyclerViewViewModel.
            if (annotation.annotationClass == Default::class &&
                function.returnType.isSubtypeOf(kClass.createType())
            ) {
                // The first qualifying function wins. It is called with the companion instance as
                // its receiver.
                return function.call(kClass.companionObjectInstance) as RecyclerViewViewModel
            }
        }
    }
    throw Exception("cannot find default by ${kClass.qualifiedName}")
}
