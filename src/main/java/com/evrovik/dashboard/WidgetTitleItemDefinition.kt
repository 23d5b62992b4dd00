/*
 * Describes a list row that shows a widget's name as its title, with an optional subtitle under
 * it. It inflates item_widget_title and binds both texts, hiding the subtitle view when the
 * subtitle is empty.
 */
package com.evrovik.dashboard

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.evrovik.R
import com.evrovik.base.tools.gone
import com.evrovik.base.tools.visible
import com.evrovik.databinding.ItemWidgetTitleBinding
import com.evrovik.model.data.Widget
import com.elnonia.ui.recyclerview.ContentItem
import com.elnonia.ui.recyclerview.ItemDefinition

@Deprecated("")
class WidgetTitleItemDefinition(private val widget: Widget, private val subtitle: String = "") : ItemDefinition {
    /**
     * The widget id plus a "_title" suffix gives the title row one stable key for that widget.
     */
    override fun key(): Any {
        return widget.id + "_title"
    }

    /**
     * The row's shown values are the widget name and the subtitle, in that order.
     */
    override fun content() = arrayOf<ContentItem<*>>(ContentItem(widget.name), ContentItem(subtitle))

    override fun viewCreator(): (ViewGroup) -> View = {
        LayoutInflater.from(it.context).inflate(R.layout.item_widget_title, it, false)
    }

    override fun bind(itemView: View) {
        val binding = ItemWidgetTitleBinding.bind(itemView)
        with(binding) {
            title.setText(widget.name)
            // Both branches set visibility, so a view bound earlier with an empty subtitle shows
            // the text again.
            if (this@WidgetTitleItemDefinition.subtitle.isEmpty()) {
                gone(binding.subtitle)
            } else {
                visible(binding.subtitle)
                binding.subtitle.setText(this@WidgetTitleItemDefinition.subtitle)
            }
        }
    }
}
