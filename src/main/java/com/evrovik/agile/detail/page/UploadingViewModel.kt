/*
 * Builds a ViewModel whose RecyclerViewViewModel members are all forwarded to an instance found by
 * reflection. The companion of RecyclerViewViewModel is scanned for a @Default-annotated function
 * that returns that type, and the result of calling it becomes the delegate.
 */
package com.evrovik.agile.detail.page

import androidx.lifecycle.ViewModel
import com.elnonia.common.Default
import com.elnonia.ui.recyclerview.RecyclerViewViewModel
import kotlin.reflect.full.companionObject
import kotlin.reflect.full.companionObjectInstance
import kotlin.reflect.full.createType
import kotlin.reflect.full.functions
import kotlin.reflect.full.isSubtypeOf

class UploadingViewModel : ViewModel(), RecyclerViewViewModel by defaultRecyclerViewViewModel()

// Calls the @Default factory declared on RecyclerViewViewModel's companion object.
private fun defaultRecyclerViewViewModel(): RecyclerViewViewModel {
    val functions = RecyclerViewViewModel::class.companionObject?.functions
    if (functions != null) {
        for (function in functions) {
            for (annotation in function.annotations) {
                // Both checks must pass, and the first qualifying function found is the one
                // invoked.
                if (annotation.annotationClass == Default::class &&
                    function.returnType.isSubtypeOf(RecyclerViewViewModel::class.createType())
                ) {
                    return function.call(RecyclerViewViewModel::class.companionObjectInstance) as RecyclerViewViewModel
                }
            }
        }
    }
    /**
     * This is reached when there is no companion or no matching function, so constructing the
     * ViewModel fails.
     */
    throw Exception("cannot find default by ${RecyclerViewViewModel::class.qualifiedName}")
}
