/*
 * Shows a page as an attachment row. The base class gets the page name, a page label, the update
 * time, the permission flag and the delete callback. This class fills in the icon and title, and
 * opens the page through a deep link on click.
 */
package com.evrovik.wiki.ext

import android.net.Uri
import android.widget.ImageView
import android.view.View
import android.widget.TextView
import androidx.navigation.findNavController
import com.caverock.androidsvg.SVGImageView
import com.evrovik.base.components.attachment.BaseAttachmentItemDefinition
import com.evrovik.base.emoji.getEmojiSvg
import com.evrovik.base.tools.drawableRes
import com.evrovik.base.tools.stringRes
import com.evrovik.wiki.R
import com.evrovik.wiki.model.data.Page
import com.elnonia.ui.recyclerview.ContentItem
import com.elnonia.ui.recyclerview.itemAsync

class PageAttachmentItemDefinition(
    private val page: Page,
    permission: Boolean,
    delete: () -> Unit
) :
    BaseAttachmentItemDefinition(
        page.name,
        stringRes(R.string.page),
        page.updatedAt,
        permission,
        delete
    ) {
    override fun content(): Array<ContentItem<*>> {
        // Content is made of the page id and name only, in that order.
        return arrayOf(ContentItem(page.id), ContentItem(page.name))
    }

    override fun bindContentView(
        rootView: View,
        titleView: TextView,
        emoji: SVGImageView,
        setting: ImageView
    ) {
        // The generic page icon stays until the emoji SVG loads, and stays for good when the page
        // has no emoji or no SVG is found.
        emoji.setImageDrawable(drawableRes(R.drawable.icon_page))
        itemAsync {
            val svg = page.emojiIcon?.let { getEmojiSvg(it) } ?: return@itemAsync
            main(rootView) {
                emoji.setSVG(svg)
            }
        }
        titleView.text = page.name
    }

    override fun itemClick(view: View) {
        val pageId = page.id
        // The link carries the page id both as pageId and as transitionName. It gives spaceId and
        // locateTo as the literal text null.
        view.findNavController().navigate(
            Uri.parse("evrovik://wiki/page?spaceId=null&pageId=$pageId&locateTo=null&transitionName=$pageId"),
            null
        )
    }
}
