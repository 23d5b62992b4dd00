/*
 * Holds the dialog's sort type and sort field as Vars. Its RecyclerViewViewModel behaviour is
 * delegated to an instance found through reflection, and that lookup runs each time a view model
 * is constructed.
 */
package com.evrovik.agile.project.action

import androidx.lifecycle.ViewModel
import com.elnonia.common.Default
import com.elnonia.common.kotlin.Var
import com.elnonia.ui.recyclerview.RecyclerViewViewModel
import kotlin.reflect.full.companionObject
import kotlin.reflect.full.companionObjectInstance
import kotlin.reflect.full.createType
import kotlin.reflect.full.functions
import kotlin.reflect.full.isSubtypeOf

private class SortBottomDialogViewModel(
	sortType: Int,
	sortBy: String
) : ViewModel(), RecyclerViewViewModel by findDefaultViewModel() {
	private val _sortType = Var(sortType)
	val sortBy = Var(sortBy)

	fun getSortType(): Int {
		// Throws when the stored type is null.
		return _sortType.value ?: throw Exception()
	}

	fun updateSortType(type: Int) {
		_sortType.value = type
	}
}

// Looks up the companion function marked with @Default that returns a RecyclerViewViewModel.
private fun findDefaultViewModel() : RecyclerViewViewModel {
	val companionObject = RecyclerViewViewModel::class.companionObject
	if (companionObject != null) {
		for ( function in companionObject.functions ) {
			for (annotation in function.annotations) {
				// The first function that carries @Default and returns a subtype of
				// RecyclerViewViewModel is called, with the companion instance as its receiver.
				if (annotation.annotationClass == Default::class && function.returnType.isSubtypeOf(RecyclerViewViewModel::class.createType())) {
					return function.call(RecyclerViewViewModel::class.companionObjectInstance) as RecyclerViewViewModel
				}
			}
		}
	}
	// Reached when there is no companion or no matching function.
	throw Exception("cannot find default by ${RecyclerViewViewModel::class.qualifiedName}")
}
