/*
 * Holds the chosen sort type and sort field for the sort bottom sheet. It forwards list state to a
 * delegate built by reflection. When the view model is cleared, it drops its sortAdapterMap entry
 * by uuid.
 */
package com.evrovik.base.widgets

import androidx.lifecycle.ViewModel
import com.elnonia.common.Default
import com.elnonia.common.kotlin.Var
import com.elnonia.ui.recyclerview.RecyclerViewViewModel
import com.elnonia.ui.recyclerview.States
import kotlin.reflect.full.companionObject
import kotlin.reflect.full.companionObjectInstance
import kotlin.reflect.full.createType
import kotlin.reflect.full.functions
import kotlin.reflect.full.isSubtypeOf

class SortBottomDialogViewModel(private val uuid: String, sortType: Int, sortBy: String) : ViewModel(),
    RecyclerViewViewModel {

    private val delegate = findDefaultDelegate()
    private val _sortType = Var(sortType)
    /**
     * Reading throws if the Var holds null; updateSortType is the only writer.
     */
    val sortType: Int get() = _sortType.value ?: throw Exception()
    val sortBy = Var(sortBy)
    override val states: States get() = delegate.states
    override val groupOpened: Map<String, Boolean> get() = delegate.groupOpened
    fun updateSortType(type: Int) {
        _sortType.value = type
    }

    override fun onCleared() {
        super.onCleared()
        sortAdapterMap.remove(uuid)
    }
}

// Invokes the @Default-annotated factory declared on RecyclerViewViewModel's companion object.
private fun findDefaultDelegate(): RecyclerViewViewModel {
    val kClass = RecyclerViewViewModel::class
    // Looks through the companion's functions for a @Default factory whose return type is a
    // non-null RecyclerViewViewModel subtype, and the first match wins. With no companion object
    // nothing is scanned and the exception below is thrown.
    kClass.companionObject?.functions?.forEach { function ->
        function.annotations.forEach { annotation ->
            if (annotation.annotationClass == Default::class &&
                function.returnType.isSubtypeOf(kClass.createType())
            ) {
                return function.call(kClass.companionObjectInstance) as RecyclerViewViewModel
            }
        }
    }
    throw Exception("cannot find default by ${kClass.qualifiedName}")
}
