/*
 * Describes one participant row for the recycler view: it inflates the shared user row layout,
 * turns its check icon into a close icon, and binds the participant's name and avatar. Tapping
 * that icon runs onRemove, and the row's identity comes from the participant's uid.
 */
package com.evrovik.base.components.participants

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.evrovik.base.R
import com.evrovik.base.databinding.ItemUserBinding
import com.evrovik.base.model.data.MiniUser
import com.evrovik.base.tools.gone
import com.evrovik.base.tools.visible
import com.elnonia.ui.recyclerview.ContentItem
import com.elnonia.ui.recyclerview.ItemDefinition

open class ParticipantItemDefinition(
    private val participant: MiniUser,
    private val onRemove: () -> Unit
) : ItemDefinition {

    /**
     * The uid is the row's identity, so two participants with the same uid produce equal keys.
     */
    override fun key(): Any {
        return participant.uid
    }

    override fun viewCreator(): (ViewGroup) -> View {
        return {
            val itemView = LayoutInflater.from(it.context).inflate(R.layout.item_user, it, false)
            itemView.findViewById<ImageView>(R.id.checked).run {
                setImageResource(R.drawable.icon_close_fill)
                visible()
            }
            // The divider line is hidden in every row this definition creates.
            itemView.findViewById<View>(R.id.line).gone()
            itemView
        }
    }

    override fun content(): Array<ContentItem<*>> {
        // Returns no content items; all view data is set in bind instead.
        return arrayOf()
    }

    override fun bind(itemView: View) {
        ItemUserBinding.bind(itemView).run {
            avatarView.displayContent(participant.displayName, participant.avatar)
            title.text = participant.displayName
            // Only the close icon is clickable here; the rest of the row has no listener set.
            checked.setOnClickListener { onRemove() }
        }
    }

}
