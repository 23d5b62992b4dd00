/*
 * Drives a phase property row whose value is a state chosen from pending and completed.
 * bindContentView shows pending and resets the tagged entry in the view model's baseOption to
 * requestParameter 0. A click opens selectState with the current label's state and both options.
 * The chosen state then updates the label and stores 1 for completed or 0 otherwise. The label
 * text is the only record of the current choice that the click reads back.
 */
package com.evrovik.agile.project

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.findFragment
import com.evrovik.agile.R
import com.evrovik.agile.detail.action.selectState
import com.evrovik.agile.model.data.PhaseStateType
import com.evrovik.agile.model.data.State

internal class StateItemDefinition(
    private val property: PhaseProperty,
    private val viewModel: CreatePhaseViewModel
) :
    BaseCreateItemDefinition(property.isRequired, property.tag, property.title) {
    /**
     * Only these two states are offered, pending first.
     */
    private val states = mutableListOf<State>().apply {
        add(PhaseStateType.PENDING.state)
        add(PhaseStateType.COMPLETED.state)
    }

    override fun bindContentView(contentView: View) {
        contentView.findViewById<TextView>(R.id.text).text =
            PhaseStateType.PENDING.state.name

        // Binding always shows pending, so the stored state value is reset to 0 to match. Throws if baseOption
        // holds no entry for this tag.
        viewModel.baseOption.value?.set(
            property.tag,
            viewModel.baseOption.value?.get(property.tag)!!.copy(requestParameter = 0)
        )
    }

    override fun itemClick(view: View) {
        super.itemClick(view)
        val textView = view.findViewById<TextView>(R.id.text)
        selectState(
            view.findFragment(),
            viewModel.projectId,
            (if (PhaseStateType.PENDING.state.name == textView.text) {
                PhaseStateType.PENDING
            } else {
                PhaseStateType.COMPLETED
            }).state.toSelectable(),
            this.states.map { it.toSelectable() }
        ) {
            textView.text = it.name
            // Example: picking the completed state stores requestParameter 1, and any other type
            // stores 0. Like binding, this throws if baseOption has no entry for the tag.
            viewModel.baseOption.value?.set(
                property.tag,
                viewModel.baseOption.value?.get(property.tag)!!.copy(requestParameter = if (it.type == PhaseStateType.COMPLETED.state.type) 1 else 0)
            )
        }
    }

    /** The selector lists base states; a phase state is always selectable. */
    private fun State.toSelectable() = com.evrovik.base.model.data.State(id, name, color, type, true)

    override fun createContentView(parent: ViewGroup): View {
        return parent.textContent()
    }
}
