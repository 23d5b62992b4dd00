/*
 * Renders one row for a deleted work item in a recycler list, showing the type icon, the muted
 * identifier, the title, and who deleted the item and when. The deleter and the deletion time are
 * read from the item's property list by key. Each is parsed only once, lazily, and the parsed
 * value is stored back on its property. content() lists the same displayed values, key() ties the
 * row to the work item id, and viewCreator() inflates the row layout.
 */
package com.evrovik.agile.project

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.evrovik.agile.R
import com.evrovik.agile.databinding.ItemTrashWorkItemBinding
import com.evrovik.agile.item.WorkItemItemDefinition
import com.evrovik.agile.model.data.WorkItemWithProps
import com.evrovik.base.model.data.User
import com.evrovik.base.model.data.getByKey
import com.evrovik.base.text.iconSpan
import com.evrovik.base.text.spaceTextSpan
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.iconMap
import com.evrovik.base.tools.spannableString
import com.evrovik.base.tools.timeSeconds2MDhm
import com.evrovik.base.widgets.AvatarView
import com.elnonia.ui.recyclerview.ContentItem

internal class TrashWorkItemItemDefinition(

    private val workItemWithProps: WorkItemWithProps

) : WorkItemItemDefinition(

    workItemWithProps.workItem, workItemWithProps.properties

) {

    private val identifier: String by lazy { workItemWithProps.workItem.wholeIdentifier }

    // Parses the property value and caches the parsed result on the property.
    private val deletedBy: User? by lazy {

        workItemWithProps.properties.getByKey("deleted_by")?.let { property ->

            property.value?.let { value ->

                property.parseValue(value, User::class).also { property.parsedValue = it } as? User

            }

        }

    }

    /**
     * The "deleted_at" property is parsed as a Number and narrowed to Long. The result is null
     * when the property is missing, has no value, or does not parse to a Number.
     */
    private val deletedAt: Long? by lazy {

        workItemWithProps.properties.getByKey("deleted_at")?.let { property ->

            property.value?.let { value ->

                property.parseValue(value, Number::class).also { property.parsedValue = it } as? Number

            }

        }?.toLong()

    }

    override fun bind(itemView: View) {

        // The work item id is used as the transition name, so each row gets a distinct
        // shared-element name.
        itemView.transitionName = workItemWithProps.workItem.id

        ItemTrashWorkItemBinding.bind(itemView).apply {

            title.text = SpannableStringBuilder().apply {

                // A type icon that is missing from iconMap falls back to an empty string instead
                // of failing. Color.parseColor throws IllegalArgumentException if type.color is
                // not a parseable color.
                append(iconSpan(itemView.context, iconMap[type.icon]?.unicode ?: "", Color.parseColor(type.color)))

                append(spaceTextSpan())

                append(spannableString(identifier, ForegroundColorSpan(R.color.text_muted_2.colorRes())))

                append(spaceTextSpan())

                // The this@ qualifier is needed because the binding has its own title view, which
                // would shadow the item's title here.
                this@TrashWorkItemItemDefinition.title?.let { append(it) }

            }

            // INVISIBLE rather than GONE keeps the avatar's space, so the row layout does not
            // shift between items with and without a deleter.
            avatarView.visibility = if (this@TrashWorkItemItemDefinition.deletedBy != null) View.VISIBLE else View.INVISIBLE

            // Both texts are cleared first because row views are recycled. Without this, an item
            // with no deleter or time would keep the previous item's text.
            deletedBy.text = null

            deletedAt.text = null

            this@TrashWorkItemItemDefinition.deletedBy?.let {

                avatarView.displayContent(it.displayName, it.avatar)

                deletedBy.text = it.displayName

            }

            this@TrashWorkItemItemDefinition.deletedAt?.let {

                deletedAt.text = it.timeSeconds2MDhm()

            }

            root.setOnClickListener { onClick(itemView) }

        }

    }

    override fun content(): Array<ContentItem<*>> = arrayOf(

        ContentItem(type),

        ContentItem(identifier),

        ContentItem(title),

        ContentItem(deletedBy),

        ContentItem(deletedAt)

    )

    /**
     * The work item id gives each row a key that stays the same across rebinds.
     */
    override fun key(): Any = workItemWithProps.workItem.id

    override fun viewCreator(): (ViewGroup) -> View = { parent ->

        LayoutInflater.from(parent.context).inflate(R.layout.item_trash_work_item, parent, false)

    }

}
