/*
 * Shows a saved link as an attachment row. The base class gets the link text, a localized link
 * label, the creation time, the permission flag and the delete callback. This class sets the title
 * and loads the site's favicon into the icon view. Tapping the row opens the link URL.
 */
package com.evrovik.base.components.attachment

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.caverock.androidsvg.SVGImageView
import com.evrovik.base.R
import com.evrovik.base.model.data.Link
import com.evrovik.base.tools.browse
import com.evrovik.base.tools.stringRes
import com.elnonia.ui.recyclerview.ContentItem

class LinkItemDefinition(
    private val link: Link,
    permission: Boolean,
    delete: () -> Unit
) : BaseAttachmentItemDefinition(link.text, stringRes(R.string.link), link.createdAt, permission, delete) {
    override fun bindContentView(rootView: View, titleView: TextView, emoji: SVGImageView, setting: ImageView) {
        titleView.text = link.text
        Glide.with(emoji.context)
            .load("${link.url}/favicon.ico")
            .placeholder(R.drawable.icon_link_place_holder)
            .error(R.drawable.icon_link_place_holder)
            .into(emoji)
    }

    override fun itemClick(view: View) {
        view.context.browse(link.url)
    }

    /**
     * Returns two items, the link text first and then the URL.
     */
    override fun content(): Array<ContentItem<*>> {
        return arrayOf(
            ContentItem(link.text),
            ContentItem(link.url)
        )
    }
}
