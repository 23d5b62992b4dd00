/*
 * Builds in code the placeholder row for an empty comment list. It is a full-width SVGImageView,
 * 96.dp tall with 12.dp of padding on every side, that shows the empty icon asset scaled to fit.
 */
package com.evrovik.discuss.detail.pager

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.caverock.androidsvg.SVGImageView
import com.evrovik.base.tools.dp
import com.elnonia.ui.recyclerview.ContentItem
import com.elnonia.ui.recyclerview.ItemDefinition

internal class EmptyCommentItemDefinition : ItemDefinition {

    /**
     * This key differs from the reply placeholder's "empty_replies", although both rows show the
     * same icon.
     */
    override fun key(): Any {
        return "empty_comments"
    }

    /**
     * There is no content and bind does nothing, so the row never changes after it is created.
     */
    override fun content(): Array<ContentItem<*>> {
        return emptyArray()
    }

    override fun bind(itemView: View) {
    }

    override fun viewCreator(): (parent: ViewGroup) -> View = {
        val iv = SVGImageView(it.context)
        iv.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            96.dp
        )
        val padding = 12.dp
        iv.setPadding(
            padding,
            padding,
            padding,
            padding
        )
        iv.scaleType = ImageView.ScaleType.FIT_CENTER
        iv.setImageAsset("svg/icon_empty.svg")
        iv
    }
}
