/*
 * Declares a view model with no members of its own. Every RecyclerViewViewModel member is
 * forwarded to an instance returned by a private reflective lookup. That lookup has the same body
 * as the one in WorkloadCalendarViewModel.kt.
 */
package com.evrovik.workload.workbench

import androidx.lifecycle.ViewModel
import com.elnonia.common.Default
import com.elnonia.ui.recyclerview.RecyclerViewViewModel
import kotlin.reflect.full.companionObject
import kotlin.reflect.full.companionObjectInstance
import kotlin.reflect.full.createType
import kotlin.reflect.full.functions
import kotlin.reflect.full.isSubtypeOf

// Calls the @Default-annotated factory on RecyclerViewViewModel's companion object.
private fun defaultRecyclerViewViewModel(): RecyclerViewViewModel {
    val kClass = RecyclerViewViewModel::class
    val functions = kClass.companionObject?.functions
    if (functions != null) {
        for (function in functions) {
            for (annotation in function.annotations) {
                if (annotation.annotationClass == Default::class &&
                    function.returnType.isSubtypeOf(kClass.createType())
                ) {
                    return function.call(kClass.companionObjectInstance) as RecyclerViewViewModel
                }
            }
        }
    }
    throw Exception("cannot find default by ${kClass.qualifiedName}")
}

/**
 * Each instance gets its own delegate, and construction throws if no annotated factory is found.
 */
class WorkloadCalenderDaysViewModel : ViewModel(), RecyclerViewViewModel by defaultRecyclerViewViewModel()
