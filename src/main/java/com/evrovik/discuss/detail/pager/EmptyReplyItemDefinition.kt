/*
 * Builds the placeholder row for an empty reply list. It uses the same empty icon as the comment
 * placeholder, with no side padding and a taller frame: 216.dp high minus 72.dp of padding at top
 * and bottom leaves 72.dp for the fitted image.
 */
package com.evrovik.discuss.detail.pager

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.caverock.androidsvg.SVGImageView
import com.evrovik.base.tools.dp
import com.elnonia.ui.recyclerview.ContentItem
import com.elnonia.ui.recyclerview.ItemDefinition

internal class EmptyReplyItemDefinition : ItemDefinition {

    override fun key(): Any {
        return "empty_replies"
    }

    override fun content(): Array<ContentItem<*>> {
        return emptyArray()
    }

    /**
     * Nothing is bound, since the view is fully set up in viewCreator.
     */
    override fun bind(itemView: View) {
    }

    override fun viewCreator(): (parent: ViewGroup) -> View = {
        val iv = SVGImageView(it.context)
        iv.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            216.dp
        )
        iv.setPadding(
            0.dp,
            72.dp,
            0.dp,
            72.dp
        )
        iv.scaleType = ImageView.ScaleType.FIT_CENTER
        iv.setImageAsset("svg/icon_empty.svg")
        iv
    }
}
