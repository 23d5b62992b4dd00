/*
 * Shows a named link as a primary-coloured TextView that opens its url on tap. viewCreator builds
 * the view in code instead of inflating a layout, which is why bind can cast itemView straight to
 * TextView.
 */
package com.evrovik.dashboard.widgets

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.evrovik.R
import com.evrovik.base.tools.browse
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.dp
import com.elnonia.ui.recyclerview.ContentItem
import com.elnonia.ui.recyclerview.ItemDefinition

class DashboardLinkItemDefinition(
    private val name: String,
    private val url: String
) : ItemDefinition {

    override fun viewCreator(): (ViewGroup) -> View = {
        val link = TextView(it.context)
        link.setTextColor(colorRes(R.color.colorPrimary))
        link.setPadding(15.dp, 12.dp, 15.dp, 12.dp)
        link
    }

    /**
     * The url alone is the key, so two links to the same url share a key even if their names
     * differ. The name shows up only in content.
     */
    override fun key(): Any = url

    override fun bind(itemView: View) {
        val link = itemView as TextView
        link.text = name
        link.setOnClickListener {
            browse(it.context, url)
        }
    }

    override fun content(): Array<ContentItem<*>> = arrayOf(ContentItem(name), ContentItem(url))
}
