/*
 * Describes one customer row in a RecyclerView list. viewCreator inflates the row layout, and bind
 * fills the avatar, name, level and description into it. Layout changes in bind depend on whether
 * the description is empty. key identifies the row, and content lists the four values bind shows.
 */
package com.evrovik.ship.detail.idea.page

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.gone
import com.evrovik.base.tools.visible
import com.evrovik.base.widgets.AvatarView
import com.evrovik.ship.R
import com.evrovik.ship.model.data.Customer
import com.evrovik.ship.widgets.LevelView
import com.elnonia.ui.recyclerview.ContentItem
import com.elnonia.ui.recyclerview.ItemDefinition

class CustomerItemDefinition(private val customer: Customer) : ItemDefinition {

    override fun viewCreator(): (ViewGroup) -> View {
        // attachToRoot is false because the list attaches the inflated view itself.
        return { parent ->
            LayoutInflater.from(parent.context).inflate(R.layout.item_customer, parent, false)
        }
    }

    override fun bind(itemView: View) {
        val customerAvatar = itemView.findViewById<AvatarView>(R.id.customerAvatar)
        customerAvatar.displayCompany(customer.name, customer.avatar)

        val customerName = itemView.findViewById<TextView>(R.id.customerName)
        customerName.text = customer.name

        val levelView = itemView.findViewById<LevelView>(R.id.level_view)
        levelView.levelValue = customer.level

        val desc = itemView.findViewById<TextView>(R.id.desc)
        desc.text = customer.description

        // An empty description hides its text view and pads the name 16dp on top and bottom. The
        // name then sits alone in the row.
        if (customer.description.isEmpty()) {
            desc.gone()
            customerName.setPadding(10.dp(), 16.dp(), 10.dp(), 16.dp())
        } else {
            desc.visible()
            customerName.setPadding(10.dp(), 12.dp(), 10.dp(), 0.dp())
            desc.setPadding(10.dp(), 8.dp(), 10.dp(), 10.dp())

            // The avatar's existing layout params are edited in place. It is pinned to the
            // parent's start and centred vertically on the name, with a 12dp top margin. The empty
            // branch leaves these params untouched.
            val params: ConstraintLayout.LayoutParams =
                customerAvatar.layoutParams as ConstraintLayout.LayoutParams
            params.setMargins(0, 12.dp(), 0, 0)
            params.startToStart = ConstraintSet.PARENT_ID
            params.topToTop = R.id.customerName
            params.bottomToBottom = R.id.customerName
        }
    }

    /**
     * The customer id identifies the row across list updates, separately from the shown values in
     * content.
     */
    override fun key(): Any {
        return customer.id
    }

    /**
     * Holds exactly the four fields that bind displays, in a fixed order.
     */
    override fun content(): Array<ContentItem<*>> {
        return arrayOf(
            ContentItem(customer.name),
            ContentItem(customer.avatar),
            ContentItem(customer.level),
            ContentItem(customer.description)
        )
    }
}
