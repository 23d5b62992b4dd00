/*
 * Describes the list row that shows the comment count. viewCreator inflates the title layout, bind
 * writes the count into the comments_count format string, and content reports the count.
 */
package com.evrovik.discuss.detail.pager

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.evrovik.base.tools.stringRes
import com.evrovik.discuss.R
import com.evrovik.discuss.databinding.ItemPostDetailCommentsTitleBinding
import com.elnonia.ui.recyclerview.ContentItem
import com.elnonia.ui.recyclerview.ItemDefinition

internal class CommentsTitleItemDefinition(
    private val count: Int
) : ItemDefinition {

    companion object {
        /**
         * KEY is public so code outside this class can refer to the title row's key, which key()
         * also returns.
         */
        const val KEY = "comments_title"
    }

    override fun key(): Any {
        return KEY
    }

    override fun bind(itemView: View) {
        // String.format without a locale uses the default locale, and count fills the format's
        // placeholder.
        ItemPostDetailCommentsTitleBinding.bind(itemView).text.text = String.format(
            stringRes(R.string.comments_count),
            count
        )
    }

    override fun viewCreator(): (parent: ViewGroup) -> View = {
        LayoutInflater.from(it.context)
            .inflate(R.layout.item_post_detail_comments_title, it, false)
    }

    /**
     * The count is the only content value, so two title items with equal counts report equal
     * content.
     */
    override fun content(): Array<ContentItem<*>> {
        return arrayOf(ContentItem(count))
    }
}
