/*
 * Binds the title row of a widget screen, showing the widget name, an optional subtitle and a
 * close action that navigates up. content() reports the same name and subtitle that bind()
 * renders, and key() is derived from the widget id with a fixed suffix.
 */
package com.evrovik.dashboard

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.findNavController
import com.evrovik.R
import com.evrovik.base.tools.gone
import com.evrovik.base.tools.stringRes
import com.evrovik.base.tools.visible
import com.evrovik.databinding.ItemWidgetTitleBinding
import com.evrovik.model.data.Widget
import com.elnonia.ui.recyclerview.ContentItem
import com.elnonia.ui.recyclerview.ItemDefinition

internal class TitleItemDefinition(private val widget: Widget, private val subtitle: CharSequence = "") :
    ItemDefinition {

    override fun bind(itemView: View) {
        val binding = ItemWidgetTitleBinding.bind(itemView)
        binding.title.text = widget.name
        // An empty subtitle, which is the default, hides the subtitle view instead of leaving a
        // blank line.
        if (subtitle.isEmpty()) {
            binding.subtitle.gone()
        } else {
            binding.subtitle.visible()
            binding.subtitle.text = subtitle
        }
        binding.titleAction.text = stringRes(R.string.close)
        binding.titleAction.setOnClickListener {
            // The nav controller is looked up from the clicked view, so the row must be inside a
            // navigation host when tapped.
            it.findNavController().navigateUp()
        }
    }

    override fun content(): Array<ContentItem<*>> {
        return arrayOf(ContentItem(widget.name), ContentItem(subtitle))
    }

    /**
     * The suffix keeps this key apart from the plain widget.id key of WidgetItemDefinition; for
     * example, id "w1" gives "w1_title".
     */
    override fun key(): Any = widget.id + "_title"

    override fun viewCreator(): (ViewGroup) -> View = { parent ->
        LayoutInflater.from(parent.context).inflate(R.layout.item_widget_title, parent, false)
    }
}
