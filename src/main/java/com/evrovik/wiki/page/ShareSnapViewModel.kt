/*
 * Builds a ViewModel whose RecyclerViewViewModel behaviour is delegated to a default
 * implementation found by reflection on that interface's companion object.
 */
package com.evrovik.wiki.page

import androidx.lifecycle.ViewModel
import com.elnonia.common.Default
import com.elnonia.ui.recyclerview.RecyclerViewViewModel
import kotlin.reflect.full.companionObject
import kotlin.reflect.full.companionObjectInstance
import kotlin.reflect.full.createType
import kotlin.reflect.full.functions
import kotlin.reflect.full.isSubtypeOf

class ShareSnapViewModel : ViewModel(), RecyclerViewViewModel by findDefault()

private fun findDefault(): RecyclerViewViewModel {
    // look up the companion function annotated with @Default that returns a RecyclerViewViewModel
    val function = RecyclerViewViewModel::class.companionObject?.functions?.find {
        it.annotations.any { a -> a.annotationClass == Default::class } &&
                it.returnType.isSubtypeOf(RecyclerViewViewModel::class.createType())
    } ?: throw Exception("cannot find default by ${RecyclerViewViewModel::class.qualifiedName}")
    /**
     * Calls the found function with the companion instance as its receiver. It runs once for each
     * ShareSnapViewModel created and throws if there is no companion or no matching function.
     */
    return function.call(RecyclerViewViewModel::class.companionObjectInstance) as RecyclerViewViewModel
}
