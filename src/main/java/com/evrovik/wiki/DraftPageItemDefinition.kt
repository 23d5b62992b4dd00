/*
 * Binds one draft-page list row. It inflates item_page_draft, shows the page name, and sets either
 * the page's emoji as an SVG or the default icon_page. A tap on the row calls itemClick, and the
 * more button passes its own view to moreClick. content and key expose the name, the emoji and the
 * id for comparing rows.
 */
package com.evrovik.wiki

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.caverock.androidsvg.SVGImageView
import com.evrovik.base.emoji.getEmojiSvg
import com.evrovik.base.tools.drawableRes
import com.evrovik.wiki.model.data.Page
import com.elnonia.ui.recyclerview.ContentItem
import com.elnonia.ui.recyclerview.ItemDefinition
import com.elnonia.ui.recyclerview.itemAsync

class DraftPageItemDefinition(private val page: Page, private val itemClick: () -> Unit, private val moreClick: (view: View) -> Unit) : ItemDefinition {
    override fun viewCreator(): (ViewGroup) -> View = { LayoutInflater.from(it.context).inflate(R.layout.item_page_draft, it, false) }

    override fun bind(itemView: View) {
        itemView.setOnClickListener { itemClick() }

        val title = itemView.findViewById<TextView>(R.id.title)
        val iconImageView = itemView.findViewById<SVGImageView>(R.id.icon)
        val more = itemView.findViewById<AppCompatImageView>(R.id.more)
        title?.text = page.name
        val icon = page.emojiIcon
        // A null or empty emoji skips the lookup and shows icon_page at once.
        if (!icon.isNullOrEmpty()) {
            // The SVG is looked up inside itemAsync and applied in the main block. A null result
            // falls back to icon_page.
            itemAsync(this) {
                val svg = getEmojiSvg(icon)
                main(this@DraftPageItemDefinition, itemView) {
                    if (svg == null) {
                        iconImageView?.setImageDrawable(R.drawable.icon_page.drawableRes())
                    } else {
                        iconImageView?.setSVG(svg)
                    }
                }
            }

        } else {
            iconImageView?.setImageDrawable(R.drawable.icon_page.drawableRes())
        }
        more?.setOnClickListener {
            moreClick(it)
        }
    }

    override fun content(): Array<ContentItem<*>> {
        // Only the name and emoji count as content; the id is returned separately by key.
        return arrayOf<ContentItem<*>>(ContentItem(page.name), ContentItem(page.emojiIcon))
    }

    /**
     * The page id is the key, so each draft row keeps its own identity.
     */
    override fun key(): Any = page.id
}
