/*
 * Wraps one bitmap chunk and its index as a list item. viewCreator builds a full-width,
 * wrap-height image view, and bind shows the bitmap in it. key and content let the list tell items
 * apart and compare their data.
 */
package com.evrovik.wiki.page

import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import com.elnonia.ui.recyclerview.ContentItem
import com.elnonia.ui.recyclerview.ItemDefinition

internal class ChunkBitmapItemDefinition(private val chunkBitmap: Bitmap, private val index: Int) : ItemDefinition {

    /**
     * The cast only holds for views made by viewCreator; any other view type throws
     * ClassCastException.
     */
    override fun bind(itemView: View) {
        (itemView as AppCompatImageView).setImageBitmap(chunkBitmap)
    }

    override fun viewCreator(): (ViewGroup) -> View = {
        AppCompatImageView(it.context).apply {
            layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun key(): Any {
        // Index 3 gives "3_" plus the bitmap's string form, so the same bitmap at two indices
        // still gets two keys.
        return "${index}_$chunkBitmap"
    }

    override fun content(): Array<ContentItem<*>> {
        val pageInfoContentItem = ContentItem(chunkBitmap)
        val indexContentItem = ContentItem(index)
        return arrayOf(pageInfoContentItem, indexContentItem)
    }

}
