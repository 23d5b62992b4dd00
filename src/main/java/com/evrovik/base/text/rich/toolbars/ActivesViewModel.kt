/*
 * Builds the rich-text toolbar's button groups from the editor's list of active formats. The
 * delegated RecyclerViewViewModel is created by findDefault, which uses reflection to call the
 * @Default-annotated companion factory. Each active-based group maps the shared actives LiveData,
 * keeps the matching ActiveType entries, drops equal repeats with distinctUntilChanged and wraps
 * the result with toGroup.
 */
package com.evrovik.base.text.rich.toolbars

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import com.evrovik.base.text.rich.Active
import com.evrovik.base.text.rich.ActiveType
import com.evrovik.base.text.rich.ToolbarViewModel
import com.elnonia.common.Default
import com.elnonia.ui.recyclerview.RecyclerViewViewModel
import com.elnonia.ui.recyclerview.group.toGroup
import kotlin.reflect.full.companionObject
import kotlin.reflect.full.companionObjectInstance
import kotlin.reflect.full.createType
import kotlin.reflect.full.functions
import kotlin.reflect.full.isSubtypeOf

// Calls the companion function of T annotated with @Default that returns a T.
private inline fun <reified T : Any> findDefault(): T {
    T::class.companionObject?.functions?.forEach { function ->
        function.annotations.forEach { annotation ->
            if (annotation.annotationClass == Default::class
                && function.returnType.isSubtypeOf(T::class.createType())
            ) {
                // A companion function is called with the companion instance as its receiver
                // argument, so that instance is passed as the first call argument.
                return function.call(T::class.companionObjectInstance) as T
            }
        }
    }
    // Reached when T has no companion or no matching function. ActivesViewModel evaluates its
    // delegate during construction, so this failure happens there.
    throw Exception("cannot find default by ${T::class.qualifiedName}")
}

class ActivesViewModel(toolbarViewModel: ToolbarViewModel?) : ViewModel(),
    RecyclerViewViewModel by findDefault<RecyclerViewViewModel>() {

    /**
     * Without a toolbar model, a LiveData holding an empty list is used, so marks and lists emit
     * empty lists and the single-value groups emit null.
     */
    private val actives = toolbarViewModel?.actives ?: MutableLiveData<List<Active>?>(emptyList())


    /**
     * The !! throws if actives emits null. The list keeps the source order of the four mark types.
     */
    val markGroup = actives.map {
        it!!.filter { active ->
            active.type == ActiveType.BOLD
                    || active.type == ActiveType.ITALIC
                    || active.type == ActiveType.UNDERLINED
                    || active.type == ActiveType.STRIKE

        }
    }.distinctUntilChanged().toGroup()

    val listGroup = actives.map {
        it!!.filter { active ->
            active.type == ActiveType.BULLETED_LIST
                    || active.type == ActiveType.NUMBERED_LIST
        }
    }.distinctUntilChanged().toGroup()


    /**
     * Constant source that never follows actives; it always holds 1.
     */
    val indentsGroup = MutableLiveData(1).toGroup()

    /**
     * find returns the first ALIGN entry or null. distinctUntilChanged compares with equals, so an
     * equal emission is skipped.
     */
    val alignGroup = actives.map {
        it!!.find { active ->
            active.type == ActiveType.ALIGN
        }
    }.distinctUntilChanged().toGroup()

    val codeGroup = MutableLiveData(1).toGroup()

    val headingGroup = actives.map {
        it!!.find { active ->
            active.type == ActiveType.HEADING
        }
    }.distinctUntilChanged().toGroup()

    val colorGroup = actives.map {
        it!!.find { active ->
            active.type == ActiveType.COLOR
        }
    }.distinctUntilChanged().toGroup()

    val backgroundGroup = actives.map {
        it!!.find { active ->
            active.type == ActiveType.BACKGROUND_COLOR
        }
    }.distinctUntilChanged().toGroup()
}
