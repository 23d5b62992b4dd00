/*
 * Builds a view model whose RecyclerViewViewModel members are forwarded to an object found by
 * reflection. The lookup runs each time an instance is constructed, and construction fails if no
 * suitable function exists.
 */
package com.evrovik.ship.product

import androidx.lifecycle.ViewModel
import com.elnonia.common.Default
import com.elnonia.ui.recyclerview.RecyclerViewViewModel
import kotlin.reflect.full.companionObject
import kotlin.reflect.full.companionObjectInstance
import kotlin.reflect.full.createType
import kotlin.reflect.full.functions
import kotlin.reflect.full.isSubtypeOf

// Delegates to the companion function marked @Default that returns a RecyclerViewViewModel.
class CompaniesViewModel(private val productId: String) : ViewModel(),
        RecyclerViewViewModel by RecyclerViewViewModel::class.let({ kClass ->
            kClass.companionObject?.functions?.forEach { function ->
                function.annotations.forEach { annotation ->
                    if (annotation.annotationClass == Default::class &&
                            function.returnType.isSubtypeOf(kClass.createType())
                    ) {
                        // Only the first match is used, and the companion is passed as the
                        // receiver, so the matching function must take no other parameters.
                        return@let function.call(kClass.companionObjectInstance) as RecyclerViewViewModel
                    }
                }
            }
            /**
             * Reached when there is no companion, because the safe calls give null, or when no
             * function matches. The exception escapes the constructor.
             */
            throw Exception("cannot find default by ${kClass.qualifiedName}")
        }) {
}
