/*
 * Shows the parent phase of a deliverable as one create-form row, with property.value a pair of
 * the current deliverable and the phase tree. Binding copies an existing deliverable's phase into
 * the form. A click opens the tree picker. Both paths store the chosen id as requestParameter of
 * the PhaseProperty kept under property.tag in viewModel.baseOption.
 */
package com.evrovik.agile.project

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.evrovik.agile.R
import com.evrovik.agile.model.data.Deliverable
import com.evrovik.agile.model.data.PhaseTreeNode
import com.evrovik.base.tools.gone
import com.evrovik.base.tools.invisible
import com.evrovik.base.tools.visible
import com.evrovik.agile.selector.selectParentNode

class ParentNodeDeliverableItemDefinition(
    private val editable: String?,
    private val property: PhaseProperty,
    private val viewModel: CreateDeliverableViewModel,
) : BaseCreateItemDefinition(property.isRequired, property.tag, property.title) {
    override fun createContentView(parent: ViewGroup): View = parent.textContent()
    override fun bind(itemView: View) {
        super.bind(itemView)
        // With editable null the whole row is removed from the layout, not just its content.
        if (editable == null) {
            itemView.gone()
        }
    }

    override fun bindContentView(contentView: View) {
        val textView = contentView.findViewById<TextView>(R.id.text)
        // value holds the selected deliverable and the selectable phase tree
        val selected = property.value as Pair<*, *>
        val selectedFirst = selected.first as Deliverable?
        if (selectedFirst != null) {
            textView.text = selectedFirst.phase.title
            textView.visible()
            viewModel.baseOption.value?.let {
                // PhaseProperty is immutable, so the map entry is replaced by a copy carrying the
                // phase refId, while property itself keeps its old requestParameter.
                it[property.tag] = (it[property.tag] as PhaseProperty)
                    .copy(requestParameter = selectedFirst.phase.refId)
            }
        }
    }

    override fun itemClick(view: View) {
        super.itemClick(view)
        val selectedSecond = property.value as Pair<*, *>

        @Suppress("UNCHECKED_CAST") val phaseTree =
            selectedSecond.second as MutableList<PhaseTreeNode>
        selectParentNode("", parentNode = null, phaseTree = phaseTree) {
            val textView = view.findViewById<TextView>(R.id.text)
            // A null result clears the choice: the text is hidden but keeps its space, and
            // requestParameter becomes null.
            if (it == null) {
                textView.text = ""
                textView.invisible()
                viewModel.baseOption.value?.let { options ->
                    options[property.tag] = (options[property.tag] as PhaseProperty)
                        .copy(requestParameter = null)
                }
            } else {
                textView.text = it.title
                textView.visible()
                viewModel.baseOption.value?.let { options ->
                    options[property.tag] = (options[property.tag] as PhaseProperty)
                        .copy(requestParameter = it.id)
                }
            }
        }
    }
}
