/*
 * Shows a muted placeholder message, inside a padded full-width FrameLayout, in place of a post's
 * content.
 */
package com.evrovik.discuss.detail.pager

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.stringRes
import com.evrovik.discuss.R
import com.elnonia.ui.recyclerview.ContentItem
import com.elnonia.ui.recyclerview.ItemDefinition

internal class PostEmptyContentItemDefinition() : ItemDefinition {

    override fun key() = "empty_content"

    /**
     * No content items are exposed, so this row carries no data of its own.
     */
    override fun content() = emptyArray<ContentItem<*>>()

    override fun viewCreator(): (ViewGroup) -> View = {
        FrameLayout(it.context).apply {
            // -1 and -2 are the match-parent and wrap-content values.
            layoutParams = ViewGroup.LayoutParams(-1, -2)
            setPadding(dp(16), dp(16), dp(16), dp(16))
        }
    }

    override fun bind(itemView: View) {
        itemView as FrameLayout
        // Removing old children first stops repeated binds of a reused view from stacking several
        // messages.
        itemView.removeAllViews()
        itemView.addView(TextView(itemView.context).apply {
            text = stringRes(R.string.post_detail_content_empty)
            setTextColor(colorRes(R.color.text_muted_2))
        })
    }

}
