/*
 * Describes one team row for a recycler list: it inflates the row layout, keys the row by team id
 * and, on binding, shows the name beside an oval primary-colored icon and passes the id to the
 * shared event holder on click.
 */
package com.evrovik.auth

import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.evrovik.auth.databinding.ItemTeamBinding
import com.evrovik.auth.model.data.Team
import com.evrovik.base.tools.colorRes
import com.elnonia.common.arch.livedata.EventLiveData
import com.elnonia.ui.recyclerview.ContentItem
import com.elnonia.ui.recyclerview.ItemDefinition

class TeamItemViewModel(
        private val team: Team,
        private val itemClickEvent: EventLiveData<String>): ItemDefinition {

    override fun key(): Any {
        return team.id
    }

    override fun viewCreator(): (parent: ViewGroup) -> View = { parent ->
        LayoutInflater.from(parent.context).run {
            ItemTeamBinding.inflate(this, parent, false)
        }.root
    }

    /**
     * Only the name is returned, the one team field the bound view displays.
     */
    override fun content(): Array<ContentItem<*>> {
        return arrayOf(ContentItem(team.name))
    }

    override fun bind(itemView: View) {
        itemView.run {
            ItemTeamBinding.bind(this).run {
                // A fresh drawable is built on every bind.
                icon.background = GradientDrawable().also { ve ->
                    ve.shape = GradientDrawable.OVAL
                    ve.setColor(colorRes(R.color.colorPrimary))
                }
                nameTextView.text = team.name
                // Each bind replaces the listener, so a recycled view reports the id of the team
                // it was last bound to.
                root.setOnClickListener {
                    itemClickEvent.update(team.id)
                }
            }
        }
    }
}
