/*
 * Base view model for participant screens: it exposes participants as LiveData and leaves removal
 * to subclasses. Its recycler-view state, groupOpened and states, is forwarded to a delegate built
 * by reflection when the object is constructed. That delegate is what a function on
 * RecyclerViewViewModel's companion returns.
 */
package com.evrovik.base.components.participants

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.evrovik.base.model.data.MiniUser
import com.elnonia.common.Default
import com.elnonia.ui.recyclerview.RecyclerViewViewModel
import com.elnonia.ui.recyclerview.States
import kotlin.reflect.full.companionObject
import kotlin.reflect.full.companionObjectInstance
import kotlin.reflect.full.createType
import kotlin.reflect.full.functions
import kotlin.reflect.full.isSubtypeOf

abstract class ParticipantsViewModel : ViewModel(), RecyclerViewViewModel {

    // Uses the @Default factory declared on RecyclerViewViewModel's companion object
    private val delegate: RecyclerViewViewModel = run {
        val functions = RecyclerViewViewModel::class.companionObject?.functions
        if (functions != null) {
            for (function in functions) {
                for (annotation in function.annotations) {
                    // Both checks must hold: the annotation is Default and the return type is a
                    // RecyclerViewViewModel subtype.
                    if (annotation.annotationClass == Default::class &&
                        function.returnType.isSubtypeOf(RecyclerViewViewModel::class.createType())
                    ) {
                        // Returns from run with the first match found, so later matching functions
                        // are never called.
                        return@run function.call(RecyclerViewViewModel::class.companionObjectInstance) as RecyclerViewViewModel
                    }
                }
            }
        }
        // Reached when there is no companion or no matching function, so construction fails.
        throw Exception("cannot find default by " + RecyclerViewViewModel::class.qualifiedName)
    }

    abstract val participants: LiveData<List<MiniUser>>

    override val groupOpened: Map<String, Boolean>
        get() = delegate.groupOpened

    override val states: States
        get() = delegate.states

    abstract fun onRemove(participant: MiniUser)

}
