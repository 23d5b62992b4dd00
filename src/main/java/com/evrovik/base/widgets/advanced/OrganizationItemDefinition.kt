/*
 * Extends the team-group row with a check mark that is visible only when the row's candidate has
 * the same id as the current category. content adds the current category to the base content, so a
 * change of current category also changes the row's content.
 */
package com.evrovik.base.widgets.advanced

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.evrovik.base.R
import com.evrovik.base.widgets.Select
import com.evrovik.base.widgets.selector.TeamGroupItemDefinition
import com.elnonia.ui.recyclerview.ContentItem

class OrganizationItemDefinition(
    private val currentCategory: Select
) : TeamGroupItemDefinition() {

    override fun bind(itemView: View) {
        super.bind(itemView)
        val checkedImageView = itemView.findViewById<AppCompatImageView?>(R.id.checked)

        // The ids are compared rather than the objects, so an equal id from a different Select
        // instance still counts as checked.
        checkedImageView?.visibility =
            if (currentCategory.id == candidate.id) View.VISIBLE else View.GONE
    }

    override fun content(): Array<ContentItem<*>> {
        return arrayOf(ContentItem(super.content()), ContentItem(currentCategory))
    }
}
