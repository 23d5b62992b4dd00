/*
 * Backs the browsed-pivots list: each RecyclerViewViewModel member is delegated to an instance
 * found by reflection when the view model is built. refresh starts a coroutine in authScope, which
 * starts another that calls AppRepository.getBrowsedPivots. The lookup scans the companion of
 * RecyclerViewViewModel for a function annotated with @Default whose return type is a
 * RecyclerViewViewModel, calls it, and throws if there is none.
 */
package com.evrovik.home

import androidx.lifecycle.ViewModel
import androidx.lifecycle.authScope
import com.evrovik.model.AppRepository
import com.elnonia.common.Default
import com.elnonia.ui.recyclerview.RecyclerViewViewModel
import kotlinx.coroutines.launch
import kotlin.reflect.full.companionObject
import kotlin.reflect.full.companionObjectInstance
import kotlin.reflect.full.createType
import kotlin.reflect.full.functions
import kotlin.reflect.full.isSubtypeOf

/**
 * The delegate is resolved once for each view model built.
 */
class BrowsedPivotsViewModel : ViewModel(), RecyclerViewViewModel by findDefaultRecyclerViewViewModel() {
    fun refresh() {
        authScope.launch {
            authScope.launch {
                AppRepository.getBrowsedPivots()
            }
        }
    }
}

// Looks up the companion function annotated with @Default that returns a RecyclerViewViewModel
private fun findDefaultRecyclerViewViewModel(): RecyclerViewViewModel {
    RecyclerViewViewModel::class.companionObject?.functions?.forEach { function ->
        function.annotations.forEach { annotation ->
            if (annotation.annotationClass == Default::class &&
                function.returnType.isSubtypeOf(RecyclerViewViewModel::class.createType())
            ) {
                // The companion instance is the receiver, and the first match in iteration order
                // wins.
                return function.call(RecyclerViewViewModel::class.companionObjectInstance) as RecyclerViewViewModel
            }
        }
    }
    throw Exception("cannot find default by " + RecyclerViewViewModel::class.qualifiedName)
}
