/*
 * Supplies the active font and background colors to a color picker. Both come from the toolbar's
 * actives list, or an empty list when there is no toolbar view model. Each is reduced to the value
 * of the COLOR or BACKGROUND_COLOR entry, or "#333" when absent. Each is then combined with the
 * pager position so it is posted only while its own color type is the current page.
 * RecyclerViewViewModel behaviour is delegated to an instance found by reflection.
 */
package com.evrovik.base.text.rich.toolbars

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import com.evrovik.base.text.rich.Active
import com.evrovik.base.text.rich.ActiveType
import com.evrovik.base.text.rich.ToolbarViewModel
import com.elnonia.common.Default
import com.elnonia.common.arch.livedata.combine
import com.elnonia.ui.recyclerview.RecyclerViewViewModel
import kotlin.reflect.full.companionObject
import kotlin.reflect.full.companionObjectInstance
import kotlin.reflect.full.createType
import kotlin.reflect.full.functions
import kotlin.reflect.full.isSubtypeOf

// Looks up the @Default factory on the companion of RecyclerViewViewModel
private fun defaultRecyclerViewViewModel(): RecyclerViewViewModel {
    // Throws when RecyclerViewViewModel has no companion, or when no companion function both
    // carries @Default and returns a RecyclerViewViewModel subtype.
    val companion = RecyclerViewViewModel::class.companionObject
    if (companion != null) {
        for (function in companion.functions) {
            for (annotation in function.annotations) {
                if (annotation.annotationClass == Default::class &&
                    function.returnType.isSubtypeOf(RecyclerViewViewModel::class.createType())
                ) {
                    // Only the companion instance is passed, so the matched function must take no
                    // other parameters. The first match in iteration order is returned.
                    return function.call(RecyclerViewViewModel::class.companionObjectInstance) as RecyclerViewViewModel
                }
            }
        }
    }
    throw Exception("cannot find default by " + RecyclerViewViewModel::class.qualifiedName)
}

/**
 * The delegate is looked up once per instance, when the class is constructed.
 */
internal class ColorPickerViewModel(
    toolbarViewModel: ToolbarViewModel?,
    fontPageViewModel: ActivesPagerViewModel
) : ViewModel(), RecyclerViewViewModel by defaultRecyclerViewViewModel() {
    private val actives: MutableLiveData<List<Active>> = toolbarViewModel?.actives ?: MutableLiveData(emptyList())
    val colorGroup: MediatorLiveData<String> = actives.map { actives -> (actives.find { it.type == ActiveType.COLOR }?.value ?: "#333").toString() }
        .combine(fontPageViewModel.position) { group, pair ->
        if (group != null && pair?.second == ColorPickerFragment.ColorType.FONT_COLOR) {
            postValue(group)
        }
    }
    val backgroundGroup: MediatorLiveData<String> = actives.map { actives ->
        (actives.find { it.type == ActiveType.BACKGROUND_COLOR }?.value ?: "#333").toString()
    }.combine(fontPageViewModel.position) { group, pair ->
        if (group != null && pair?.second == ColorPickerFragment.ColorType.BG_COLOR) {
            postValue(group)
        }
    }
}
