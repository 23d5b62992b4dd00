/*
 * Draws one Option row in a selector list: it inflates a text layout, shows the option's text and
 * toggles a check mark. Row key, selection and content items all rest on the option id. bindView
 * keeps the binding, which onSelected and onUnselected later use to show or hide the mark.
 */
package com.evrovik.agile.detail.action

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.evrovik.agile.R
import com.evrovik.agile.databinding.ItemSelectorTextBinding
import com.evrovik.base.model.data.Option
import com.evrovik.base.tools.invisible
import com.evrovik.base.tools.visible
import com.evrovik.base.widgets.CandidateItemViewModel
import com.elnonia.ui.recyclerview.ContentItem

class OptionItemViewModel : CandidateItemViewModel<Option, Option>() {
    override fun viewCreator(): (ViewGroup) -> View = {
        LayoutInflater.from(it.context)
            .inflate(R.layout.item_selector_text, it, false)
    }

    override fun key(): Any? = candidate.id

    /**
     * Compares ids rather than whole objects, so a different instance with the same id still
     * counts as selected.
     */
    override fun isSelected(): Boolean =
        selectedCollection.any { it.id == candidate.id }

    /**
     * This stays null until bindView runs, and until then the select and unselect calls change
     * nothing.
     */
    private var binding: ItemSelectorTextBinding? = null

    /**
     * Only the id goes into the content items; the text is not among them.
     */
    override fun dataContentItems(): Array<ContentItem<*>> = arrayOf(
        ContentItem(candidate.id)
    )

    override fun bindView(itemView: View) {
        binding = ItemSelectorTextBinding.bind(itemView).apply {
            title.setText(candidate.text)
        }
    }

    override fun onSelected() {
        binding?.checked?.visible()
    }

    override fun onUnselected() {
        binding?.checked?.invisible()
    }
}
