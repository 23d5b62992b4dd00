/*
 * Renders one workload entry row. Tapping the row passes the view and this definition to
 * itemClick. The user's avatar and display name are looked up by userId from sharedRoom inside
 * itemAsync and applied in a main block. The date, category swatch, category name, duration and
 * HTML description are set directly during bind. hourVisible is read on every bind, so it must be
 * set before the row binds.
 */
package com.evrovik.workload

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.evrovik.base.model.sharedRoom
import com.evrovik.base.text.rich.html
import com.evrovik.base.tools.cornerRadius
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.gone
import com.evrovik.base.tools.invisible
import com.evrovik.base.tools.timeSeconds2MD
import com.evrovik.base.tools.toColor
import com.evrovik.base.tools.visible
import com.evrovik.base.widgets.AvatarView
import com.elnonia.ui.recyclerview.ContentItem
import com.elnonia.ui.recyclerview.ItemDefinition
import com.elnonia.ui.recyclerview.itemAsync

open class WorkloadItemDefinition(
  private val userId: String,
  private val durationStr: String,
  private val description: String,
  private val date: Long,
  private val categoryName: String?,
  private val categoryColor: String?,
  private val itemClick: (View, ItemDefinition) -> Unit,
) : ItemDefinition {
  /**
   * When false, the category swatch, category label and duration switch to invisible(), while the
   * description's visibility depends only on whether it is empty.
   */
  var hourVisible = true

  override fun key() = WorkloadItemDefinition::class

  override fun viewCreator(): (parent: ViewGroup) -> View = { parent ->
    LayoutInflater.from(parent.context).inflate(R.layout.item_workload, parent, false)
  }

  override fun bind(itemView: View) {
    // The listener is replaced on every bind, so a recycled view always reports the definition it
    // was last bound to.
    itemView.setOnClickListener { itemClick.invoke(itemView, this) }
    itemAsync {
      // getUser can return null; in that case the avatar and user name views are left as they
      // were.
      val user = sharedRoom.await().userDao().getUser(userId)
      main(this@WorkloadItemDefinition, itemView) {
        itemView.findViewById<AvatarView>(R.id.avatar)?.let {
          user?.let { user -> it.displayContent(user.displayName, user.avatar) }
        }
        itemView.findViewById<TextView>(R.id.user)?.let {
          user?.let { user -> it.text = user.displayName }
        }
      }
    }
    itemView.findViewById<TextView>(R.id.date)?.let {
      it.text = date.timeSeconds2MD()
    }
    // A non-null categoryColor rounds the swatch by 3dp and fills it with the parsed color.
    itemView.findViewById<View>(R.id.category_color_holder)?.let {
      categoryColor?.let { color ->
        it.cornerRadius(3.dp())
        it.setBackgroundColor(color.toColor())
      }
      // Clearing the background on a null color keeps a recycled swatch from showing the previous
      // row's color.
      if (categoryColor == null) it.background = null
      if (hourVisible) it.visible() else it.invisible()
    }
    itemView.findViewById<TextView>(R.id.category_type)?.let {
      it.text = categoryName
      if (hourVisible) it.visible() else it.invisible()
    }
    itemView.findViewById<TextView>(R.id.hour)?.let {
      it.text = durationStr
      if (hourVisible) it.visible() else it.invisible()
    }
    // Unlike the other lookups, this one uses !!, so a layout without R.id.description throws
    // instead of skipping.
    val descriptionView = itemView.findViewById<TextView>(R.id.description)!!
    descriptionView.html(description)

    val holder = itemView.findViewById<View>(R.id.holder)
    // The empty check is on the raw description string, not the HTML result; the optional holder
    // follows the description's visibility.
    if (description.isEmpty()) {
      holder?.gone()
      descriptionView.gone()
    } else {
      holder?.visible()
      descriptionView.visible()
    }
  }

  /**
   * categoryColor, hourVisible and itemClick are not part of the returned content values.
   */
  override fun content(): Array<ContentItem<*>> =
    arrayOf(
      ContentItem(userId),
      ContentItem(durationStr),
      ContentItem(description),
      ContentItem(date),
      ContentItem(categoryName),
    )
}
