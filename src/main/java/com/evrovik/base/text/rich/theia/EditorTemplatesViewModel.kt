/*
 * Supplies the template list and a two-page layout (personal, team) for a templates pager. It
 * forwards recycler-view state to a default RecyclerViewViewModel, which it locates by reflection
 * on that interface's companion object. The templates LiveData runs its loader once it gains an
 * active observer and emits a single list. Each page fragment filters that list by its own
 * visibility.
 */
package com.evrovik.base.text.rich.theia

import androidx.lifecycle.LiveData
import androidx.lifecycle.getAuthScope
import androidx.lifecycle.liveData
import com.evrovik.base.model.data.EditorTemplate
import com.evrovik.base.model.data.EditorTemplateVisibility
import com.evrovik.base.widgets.PagerData
import com.evrovik.base.widgets.PagerViewModel
import com.elnonia.common.Default
import com.elnonia.ui.recyclerview.RecyclerViewViewModel
import com.elnonia.ui.recyclerview.States
import kotlin.reflect.full.companionObject
import kotlin.reflect.full.companionObjectInstance
import kotlin.reflect.full.createType
import kotlin.reflect.full.functions
import kotlin.reflect.full.isSubtypeOf

class EditorTemplatesViewModel(private val theiaId: String) : PagerViewModel(), RecyclerViewViewModel {
    private val defaultViewModel = findDefaultViewModel()

    /**
     * Runs in the auth scope's coroutine context. A theiaId with no registered function yields an
     * empty list rather than an error.
     */
    val templates: LiveData<List<EditorTemplate>> = liveData(getAuthScope().coroutineContext) {
        emit(getEditorTemplateFunctions[theiaId]?.invoke() ?: emptyList())
    }

    override val pagers = liveData {
        emit(listOf(
            PagerData(EditorTemplateVisibility.PERSONAL, EditorTemplateVisibility.PERSONAL.title),
            PagerData(EditorTemplateVisibility.TEAM, EditorTemplateVisibility.TEAM.title),
        ))
    }

    override val groupOpened: Map<String, Boolean>
        get() = defaultViewModel.groupOpened

    override val states: States
        get() = defaultViewModel.states

    // Looks up the @Default factory on RecyclerViewViewModel's companion and uses its result as delegate.
    private fun findDefaultViewModel(): RecyclerViewViewModel {
        // Takes the first companion function that carries @Default and whose return type is a
        // subtype of RecyclerViewViewModel. If none qualifies, it throws with the interface's
        // qualified name.
        val function = RecyclerViewViewModel::class.companionObject?.functions?.find {
            it.annotations.any { annotation ->
                annotation.annotationClass == Default::class
            } && it.returnType.isSubtypeOf(RecyclerViewViewModel::class.createType())
        } ?: throw Exception("cannot find default by ${RecyclerViewViewModel::class.qualifiedName}")
        // The companion instance is passed as the receiver, because companion functions are
        // members and need that instance when invoked reflectively.
        return function.call(RecyclerViewViewModel::class.companionObjectInstance) as RecyclerViewViewModel
    }
}
