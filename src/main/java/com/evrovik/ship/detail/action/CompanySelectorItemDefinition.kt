/*
 * Binds one company row: the avatar view gets the company name and logo, the title shows the name,
 * and only the name is given as the row's content items.
 */
package com.evrovik.ship.detail.action

import android.view.View
import android.widget.TextView
import com.evrovik.base.widgets.AvatarView
import com.evrovik.base.widgets.SelectorItemDefinition
import com.evrovik.ship.R
import com.evrovik.ship.model.data.Company
import com.elnonia.ui.recyclerview.ContentItem

class CompanySelectorItemDefinition: SelectorItemDefinition<Company>() {

    override fun bindView(itemView: View) {
        // findViewById returns null when the layout lacks the view, and ?.apply then skips that
        // step.
        itemView.findViewById<AvatarView>(R.id.avatar)?.apply {
            displayCompany(candidate.name, candidate.logo)
        }
        itemView.findViewById<TextView>(R.id.title)?.apply {
            text = candidate.name
        }
    }

    override fun dataContentItems(): Array<ContentItem<*>> {
        return arrayOf(
            ContentItem(candidate.name)
        )
    }
}
