/*
 * Gives list rows whose view tag under item_definition_key is among the stored keys 12.dp of inset
 * on the left and right, and leaves other rows at the default offsets. Callers supply the keys
 * through setAttachmentsItemKeys.
 */
package com.evrovik.discuss.detail.pager

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.evrovik.base.tools.dp
import com.evrovik.discuss.R

internal class AttachmentsItemDecoration : RecyclerView.ItemDecoration() {
    private val attachmentItemKeys = mutableSetOf<Any>()

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        when {
            // Keys are non-null, so a view with no tag (a null tag) never matches.
            attachmentItemKeys.contains(
                view.getTag(R.id.item_definition_key)
            ) -> outRect.set(
                12.dp,
                0,
                12.dp,
                0
            )
            else -> super.getItemOffsets(outRect, view, parent, state)
        }
    }

    fun setAttachmentsItemKeys(keys: Collection<Any>) {
        // The new keys replace the old ones, and an empty collection removes the insets from every
        // row.
        attachmentItemKeys.clear()
        attachmentItemKeys.addAll(keys)
    }
}
