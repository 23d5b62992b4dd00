/*
 * Builds a bold title row for a recycler list that shows one fixed string, padded 15dp at the
 * sides and 12dp above and below.
 */
package com.evrovik.base.widgets

import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.evrovik.base.R
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.dp
import com.elnonia.ui.recyclerview.ContentItem
import com.elnonia.ui.recyclerview.ItemDefinition

class SearchTitleItemDefinition(
    private val title: String
) : ItemDefinition {

    override fun viewCreator(): (parent: ViewGroup) -> View = { TextView(it.context) }

    override fun bind(itemView: View) {
        (itemView as TextView).apply {
            text = title
            setTextColor(colorRes(R.color.text_base))
            typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            setPadding(dp(15), dp(12), dp(15), dp(12))
        }
    }

    /**
     * The title is both the key and the content, so two rows with the same title share one key.
     */
    override fun key(): Any = title

    override fun content(): Array<ContentItem<*>> = arrayOf(ContentItem(title))

}
