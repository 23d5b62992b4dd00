/*
 * Shows a page as a compact header item with its emoji icon, a smaller title and a cancel button
 * that runs the supplied callback. The emoji SVG is built off the main thread and then set on the
 * icon on the main thread.
 */
package com.evrovik.wiki.ext

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import com.caverock.androidsvg.SVGImageView
import com.evrovik.base.emoji.getEmojiSvg
import com.evrovik.base.tools.dimenRes
import com.evrovik.wiki.PageItemDefinition
import com.evrovik.wiki.R
import com.evrovik.wiki.model.data.Page
import com.elnonia.ui.recyclerview.itemAsync

class CommentPageItemDefinition(
    page: Page,
    private val cancel: () -> Unit
) :
    PageItemDefinition(page, label = 0, actions = emptyList(), showWhen = MutableLiveData()) {

    override fun bind(itemView: View) {
        super.bind(itemView)
        // Consume clicks on the item itself
        itemView.setOnClickListener { }

        val icon: SVGImageView? = itemView.findViewById(R.id.icon)
        itemAsync {
            // If the page has no emoji icon, or the SVG lookup gives null, the icon keeps whatever
            // the layout provides.
            val svg = page.emojiIcon?.let { getEmojiSvg(it) } ?: return@itemAsync
            main(itemView) { icon?.setSVG(svg) }
        }

        itemView.findViewById<ImageView>(R.id.cancel)?.apply {
            setOnClickListener {
                cancel()
            }
        }
        itemView.findViewById<TextView>(R.id.title)?.apply {
            // The title size comes from a shared dimension resource in pixels, so it replaces
            // whatever size the layout sets.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, dimenRes(com.evrovik.base.R.dimen.font_size_sm))
        }
    }

    override fun viewCreator(): (ViewGroup) -> View = {
        LayoutInflater.from(it.context).inflate(com.evrovik.base.R.layout.item_comment_page, it, false)
    }
}
