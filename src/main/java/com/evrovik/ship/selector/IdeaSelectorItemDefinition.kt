/*
 * Shows one idea as a checkable row in the selector list. The checkbox is checked when the "idea"
 * entry of the shared selection map equals this idea's id. A click reports the id to the caller.
 * The bound view is kept so the check can be set or cleared later without binding again.
 */
package com.evrovik.ship.selector

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.constraintlayout.widget.ConstraintLayout
import com.evrovik.ship.R
import com.evrovik.ship.item.IdeaItemDefinition
import com.evrovik.ship.model.data.Idea
import com.evrovik.ship.model.data.IdeaWithProps
import com.elnonia.ui.recyclerview.ContentItem

class IdeaSelectorItemDefinition(
    ideaProp: IdeaWithProps,
    private val selectedIdeaMap: HashMap<String, String>,
    private val itemClick: (String) -> Unit
) : IdeaItemDefinition(ideaProp) {

    val idea: Idea = ideaProp.idea

    /**
     * Set on each bind. Until the first bind it stays null, so selectCheck and unSelectCheck do
     * nothing.
     */
    private var _itemView: View? = null

    override fun bind(itemView: View) {
        super.bind(itemView)

        _itemView = itemView

        val checkbox = itemView.findViewById<CheckBox>(R.id.checkbox)
        itemView.findViewById<ConstraintLayout>(R.id.content).background = null

        checkbox.isChecked = selectedIdeaMap["idea"] == idea.id
    }

    fun selectCheck() {
        _itemView?.findViewById<CheckBox>(R.id.checkbox)?.isChecked = true
    }

    fun unSelectCheck() {
        _itemView?.findViewById<CheckBox>(R.id.checkbox)?.isChecked = false
    }

    /**
     * Includes the selected id and the match flag, so this item's content changes when the
     * selection changes, even though its own id stays the same.
     */
    override fun content(): Array<ContentItem<*>> {
        return arrayOf(
            ContentItem(idea.id),
            ContentItem(
                selectedIdeaMap["idea"]
            ),
            ContentItem(selectedIdeaMap["idea"] == idea.id),
            ContentItem(itemClick)
        )
    }

    override fun onClick(itemView: View) {
        itemClick(idea.id)
    }

    override fun viewCreator(): (ViewGroup) -> View {
        return {
            LayoutInflater.from(it.context).inflate(R.layout.item_idea_selector, it, false)
        }
    }

}
