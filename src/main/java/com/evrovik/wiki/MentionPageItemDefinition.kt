/*
 * Builds and binds a selector row for a page candidate in a mention picker. It inflates the
 * selector row layout, shows the page name and hides the open control. The page's emoji is fetched
 * as SVG inside itemAsync and handed to main, which sets it on the avatar.
 */
package com.evrovik.wiki

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.caverock.androidsvg.SVGImageView
import com.evrovik.base.emoji.getEmojiSvg
import com.evrovik.base.tools.gone
import com.evrovik.base.widgets.SelectorItemDefinition
import com.evrovik.wiki.model.data.Page
import com.elnonia.ui.recyclerview.ContentItem
import com.elnonia.ui.recyclerview.itemAsync

class MentionPageItemDefinition: SelectorItemDefinition<Page>() {
    override fun viewCreator(): (parent: ViewGroup) -> View = {
        LayoutInflater.from(it.context).inflate(R.layout.item_layout_page_selector, it, false)
    }

    override fun bindView(itemView: View) {
        // The view lookups use safe calls, so a layout missing one of these views skips that step
        // instead of crashing.
        itemView.findViewById<ImageView>(R.id.open)?.gone()
        itemView.findViewById<TextView>(R.id.title)?.apply {
            text = candidate.name
        }
        itemView.findViewById<SVGImageView?>(R.id.avatar)?.let { img ->
            itemAsync {
                // If the page has no emoji icon or no SVG comes back, the avatar keeps whatever it
                // showed before.
                candidate.emojiIcon?.let { getEmojiSvg(it) }?.let {
                    main(this@MentionPageItemDefinition, itemView, { img.setSVG(it) })
                }
            }
        }
    }

    override fun dataContentItems(): Array<ContentItem<*>> = arrayOf()
}
