/*
 * Lets the user pick a parent node for a new phase from the tree held in property.value. A click
 * opens selectParentNode for the hosting fragment and viewModel.projectId. The callback shows the
 * chosen title and stores its id as requestParameter of the entry under property.tag in
 * viewModel.baseOption.
 */
package com.evrovik.agile.project

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.findFragment
import com.evrovik.agile.R
import com.evrovik.agile.model.data.PhaseTreeNode
import com.evrovik.base.tools.invisible
import com.evrovik.base.tools.visible
import com.evrovik.agile.selector.selectParentNode

class ParentNodeItemDefinition(
    private val property: PhaseProperty, private val viewModel: CreatePhaseViewModel
) : BaseCreateItemDefinition(property.isRequired, property.tag, property.title) {
    override fun createContentView(parent: ViewGroup): View = parent.textContent()
    /**
     * Nothing is bound up front, so the text changes only after a selection.
     */
    override fun bindContentView(contentView: View) {

    }

    override fun itemClick(view: View) {
        super.itemClick(view)
        @Suppress("UNCHECKED_CAST") val tree = property.value as MutableList<PhaseTreeNode>
        selectParentNode(
            view.findFragment(), viewModel.projectId, parentNodes = tree
        ) {
            val textView = view.findViewById<TextView>(R.id.text)
            // Null clears the selection with empty, invisible text and a null requestParameter, so
            // no earlier id stays behind.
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
