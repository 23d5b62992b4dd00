/*
 * A ViewModel that meets RecyclerViewViewModel by forwarding states and groupOpened to a delegate.
 * The delegate is found once, at construction, by reflection over RecyclerViewViewModel's
 * companion, so building this class throws when no match exists.
 */
package com.evrovik.wiki.page.selector

import androidx.lifecycle.ViewModel
import com.elnonia.common.Default
import com.elnonia.ui.recyclerview.RecyclerViewViewModel
import com.elnonia.ui.recyclerview.States
import kotlin.reflect.full.companionObject
import kotlin.reflect.full.companionObjectInstance
import kotlin.reflect.full.createType
import kotlin.reflect.full.functions
import kotlin.reflect.full.isSubtypeOf

class SelectedPagesViewModel : ViewModel(), RecyclerViewViewModel {
    // Looks up the @Default factory on RecyclerViewViewModel's companion object and calls it.
    private val delegate: RecyclerViewViewModel = run {
        val companion = RecyclerViewViewModel::class.companionObject
        // With no companion, the loops are skipped and the throw below runs.
        if (companion != null) {
            for (function in companion.functions) {
                for (annotation in function.annotations) {
                    // Both checks must pass, and the first match in iteration order wins.
                    if (annotation.annotationClass == Default::class &&
                        function.returnType.isSubtypeOf(RecyclerViewViewModel::class.createType())
                    ) {
                        // The companion instance is passed as the call's receiver argument.
                        return@run function.call(RecyclerViewViewModel::class.companionObjectInstance) as RecyclerViewViewModel
                    }
                }
            }
        }
        throw Exception("cannot find default by ${RecyclerViewViewModel::class.qualifiedName}")
    }

    /**
     * Each access reads through to the delegate, so no copy of its state is kept here.
     */
    override val states: States get() = delegate.states
    override val groupOpened: Map<String, Boolean> get() = delegate.groupOpened
}
