/*
 * Describes a settings row that shows a title and a subtitle. When a category is given, it also
 * shows that category's avatar, icon and label, which
 * SpaceCategoryItemDefinition.setCategoryContentText fills in. Each bind looks up every view by
 * id, resets the background and makes the whole row call itemClick.
 */
package com.evrovik.base.item

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.res.ResourcesCompat
import com.evrovik.base.R
import com.evrovik.base.tools.gone
import com.evrovik.base.tools.toColor
import com.evrovik.base.tools.visible
import com.evrovik.base.widgets.AvatarView
import com.evrovik.base.widgets.Select
import com.evrovik.base.widgets.advanced.SpaceCategoryItemDefinition
import com.elnonia.ui.recyclerview.ContentItem
import com.elnonia.ui.recyclerview.ItemDefinition

class AdvancedItemDefinition(
    private val title: CharSequence,
    private val category: Select?,
    private val subTitle: String,
    private val itemClick: () -> Unit,
) : ItemDefinition {

    override fun bind(itemView: View) {
        // Only title and sub_title are looked up with safe calls and skipped if absent, while
        // bg_holder is dereferenced directly, so the layout must contain it.
        itemView.findViewById<TextView>(R.id.title)?.apply {
            text = title
        }
        val avatar = itemView.findViewById<AvatarView>(R.id.avatar)
        val title2 = itemView.findViewById<TextView>(R.id.title2)
        val groupIcon = itemView.findViewById<AppCompatImageView>(R.id.group_icon)
        val bgHolder = itemView.findViewById<View>(R.id.bg_holder)
        // The background drawable is set again on each bind and then tinted with the colour that
        // toColor derives from "#6698FF" and 0.1.
        bgHolder.background = ResourcesCompat.getDrawable(
            bgHolder.resources,
            R.drawable.shape_corners_sm_solid_light,
            bgHolder.context.theme
        )
        bgHolder.backgroundTintList = ColorStateList.valueOf("#6698FF".toColor(0.1f))
        // Both branches set visibility because a recycled view may still show the category views
        // from a previous binding; a null category hides all three.
        if (category == null) {
            avatar.gone()
            title2.gone()
            groupIcon.gone()
        } else {
            avatar.visible()
            groupIcon.visible()
            title2.visible()
            SpaceCategoryItemDefinition.setCategoryContentText(avatar, groupIcon, title2, category)
        }

        itemView.findViewById<TextView>(R.id.sub_title)?.apply {
            text = subTitle
        }

        itemView.setOnClickListener {
            itemClick()
        }
    }

    /**
     * Only category is content; title, subTitle and itemClick are not included.
     */
    override fun content(): Array<ContentItem<*>> = arrayOf(ContentItem(category))

    override fun viewCreator(): (parent: ViewGroup) -> View {
        return { parent ->
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_advanced_setting, parent, false)
        }
    }

    /**
     * Every instance returns the same class object as its key.
     */
    override fun key(): Any = AdvancedItemDefinition::class
}
