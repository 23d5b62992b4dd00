/*
 * Draws one workflow State row: an icon picked from the state's type and tinted with the state's
 * color, its name, and a check mark. Selection compares ids against selectedCollection. The
 * binding saved in bindView is what the select and unselect callbacks act on.
 */
package com.evrovik.agile.detail.action

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.evrovik.agile.R
import com.evrovik.agile.databinding.ItemSelectorStateBinding
import com.evrovik.agile.model.data.State
import com.evrovik.agile.model.data.stateType
import com.evrovik.base.tools.invisible
import com.evrovik.base.tools.toColor
import com.evrovik.base.tools.visible
import com.evrovik.base.widgets.CandidateItemViewModel
import com.elnonia.ui.recyclerview.ContentItem

class StateItemViewModel : CandidateItemViewModel<State, State>() {
    override fun viewCreator(): (ViewGroup) -> View = {
        LayoutInflater.from(it.context)
            .inflate(R.layout.item_selector_state, it, false)
    }

    override fun key(): Any? = candidate.id

    override val isSelected: Boolean
        get() = selectedCollection.any { it.id == candidate.id }

    private var binding: ItemSelectorStateBinding? = null

    /**
     * The whole State object is the content item, not just its id as in the tag and option rows.
     */
    override fun dataContentItems(): Array<ContentItem<*>> = arrayOf(
        ContentItem(candidate)
    )

    override fun bindView(itemView: View) {
        // The stateType extension turns the state into a type, and lgIcon on that type gives the
        // drawable resource for the icon.
        val type = candidate.stateType
        binding = ItemSelectorStateBinding.bind(itemView).apply {
            // mutate() gives this row its own copy of the drawable, so the tint does not spread to
            // other users of the same resource. If getDrawable returns null, the icon is cleared.
            icon.setImageDrawable(
                ContextCompat.getDrawable(
                    itemView.context,
                    type.lgIcon
                )?.mutate()
                    ?.apply { setTint(candidate.color.toColor()) }
            )
            title.setText(candidate.name)
        }
    }

    override fun onSelected() {
        binding?.checked?.visible()
    }

    override fun onUnselected() {
        binding?.checked?.invisible()
    }
}
