/*
 * Builds the view model for one library screen and forwards its whole RecyclerViewViewModel
 * interface to an object found by reflection. findDefaultViewModel runs once per construction, so
 * each view model gets whatever object the @Default companion function returns.
 */
package com.evrovik.wiki

import androidx.lifecycle.ViewModel
import com.elnonia.common.Default
import com.elnonia.ui.recyclerview.viewmodels.RecyclerViewViewModel
import kotlin.reflect.full.companionObject
import kotlin.reflect.full.companionObjectInstance
import kotlin.reflect.full.createType
import kotlin.reflect.full.findAnnotation
import kotlin.reflect.full.functions
import kotlin.reflect.full.isSubtypeOf

class LibraryActivityViewModel(
    val libraryId: String
) : ViewModel(), RecyclerViewViewModel by findDefaultViewModel()

// Looks up the @Default factory function on the RecyclerViewViewModel companion and calls it.
private fun findDefaultViewModel(): RecyclerViewViewModel {
    /**
     * If several companion functions match, find takes the first one listed; with no companion,
     * the chain yields null and the exception below is thrown.
     */
    val defaultViewModelFunName = RecyclerViewViewModel::class.companionObject?.functions?.find {
        it.findAnnotation<Default>() != null && it.returnType.isSubtypeOf(RecyclerViewViewModel::class.createType())
    }
    if (defaultViewModelFunName != null) {
        return defaultViewModelFunName.call(RecyclerViewViewModel::class.companionObjectInstance)
                as RecyclerViewViewModel
    }
    throw Exception("cannot find default by ${RecyclerViewViewModel::class.qualifiedName}")
}
