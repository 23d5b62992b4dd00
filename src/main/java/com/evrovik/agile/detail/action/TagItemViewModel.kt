/*
 * Draws one Tag row as a small rounded color swatch, the tag name and a check mark. It keeps no
 * binding field. Instead, the select and unselect callbacks bind the base class's itemView again
 * each time they run.
 */
package com.evrovik.agile.detail.action

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.evrovik.agile.R
import com.evrovik.agile.databinding.ItemSelectorTagBinding
import com.evrovik.base.model.data.Tag
import com.evrovik.base.tools.cornerRadius
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.invisible
import com.evrovik.base.tools.toColor
import com.evrovik.base.tools.visible
import com.evrovik.base.widgets.CandidateItemViewModel
import com.elnonia.ui.recyclerview.ContentItem

class TagItemViewModel : CandidateItemViewModel<Tag, Tag>() {
    override fun viewCreator(): (ViewGroup) -> View = {
        LayoutInflater.from(it.context)
            .inflate(R.layout.item_selector_tag, it, false)
    }

    /**
     * The tag id is the row key, and it is also the only content item and the value used for the
     * selection match.
     */
    override fun key(): Any? = candidate.id

    override fun isSelected(): Boolean =
        selectedCollection.any { it.id == candidate.id }

    override fun dataContentItems(): Array<ContentItem<*>> = arrayOf(
        ContentItem(candidate.id)
    )

    override fun bindView(itemView: View) {
        ItemSelectorTagBinding.bind(itemView).apply {
            // 2.dp() turns two density-independent units into the pixel radius for the swatch
            // corners.
            icon.cornerRadius(2.dp())
            icon.setBackgroundColor(candidate.color.toColor())
            title.setText(candidate.name)
        }
    }

    override fun onSelected() {
        // If itemView is null, the callback does nothing. Otherwise it creates a fresh binding
        // over the existing view hierarchy, without inflating anything new.
        itemView?.let {
            ItemSelectorTagBinding.bind(it).checked.visible()
        }
    }

    override fun onUnselected() {
        itemView?.let {
            ItemSelectorTagBinding.bind(it).checked.invisible()
        }
    }
}
