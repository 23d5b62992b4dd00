/*
 * Supplies a fixed list header: a bold, padded text view showing the attachment list title. Its
 * key is the constant "title", bind does nothing and content is empty, so the view is set up only
 * once, when it is created.
 */
package com.evrovik.wiki.page

import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.stringRes
import com.evrovik.wiki.R
import com.elnonia.ui.recyclerview.ContentItem
import com.elnonia.ui.recyclerview.ItemDefinition

internal class TitleItemDefinition : ItemDefinition {
    override fun key(): Any = "title"

    override fun viewCreator(): (ViewGroup) -> View = {
        TextView(it.context).also {

            // Applies 15 dp, converted to pixels, on every side.
            it.setPadding(15.dp(), 15.dp(), 15.dp(), 15.dp());
            it.setTextColor(colorRes(R.color.text_base));
            it.textSize = 16f;
            it.typeface = Typeface.defaultFromStyle(Typeface.BOLD)

            it.text = stringRes(R.string.attachment_list)
        }
    }

    override fun bind(itemView: View) {

    }

    override fun content(): Array<ContentItem<*>> = arrayOf()
}
