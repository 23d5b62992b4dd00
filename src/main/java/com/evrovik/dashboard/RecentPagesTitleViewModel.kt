/*
 * Describes a one-row list heading for recent pages: its single content item reuses the
 * definition's key, and the creator builds a full-width, 48dp-tall bold text view with 16dp start
 * padding, setting its text there.
 */
package com.evrovik.dashboard

import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.evrovik.R
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.stringRes
import com.elnonia.ui.recyclerview.ContentItem
import com.elnonia.ui.recyclerview.ItemDefinition

class RecentPagesTitleViewModel : ItemDefinition {
    override fun key() = "recentPages"

    override fun content(): Array<ContentItem<*>> = mutableListOf<ContentItem<*>>(
        ContentItem<Any>(key())
    ).toTypedArray()

    override fun viewCreator() = { p: ViewGroup ->
        TextView(p.context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 48.dp)
            text = R.string.wiki_tab_recent.stringRes()
            gravity = Gravity.CENTER_VERTICAL
            typeface = Typeface.DEFAULT_BOLD
            setPadding(16.dp, paddingTop, paddingRight, paddingBottom)
        }
    }

    /**
     * Binding does nothing because nothing in the row varies.
     */
    override fun bind(itemView: View) {}
}
