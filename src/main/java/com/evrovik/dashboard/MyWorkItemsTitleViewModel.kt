/*
 * Supplies a fixed-height, bold, clickable section title for a recycler list built from
 * ItemDefinition entries. The key and content are constants, so the row never needs to be rebound.
 * viewCreator builds the TextView, and it routes clicks through the mutable onClick property.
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

class MyWorkItemsTitleViewModel : ItemDefinition {

    /**
     * The click listener reads this property each time it fires, so assigning a new handler later
     * still works for views that were already created.
     */
    var onClick: () -> Unit = {}

    override fun key(): String = "myWorkItems"

    /**
     * The only content is the constant key, so this item never reports a change after it is first
     * shown.
     */
    override fun content(): Array<ContentItem<*>> {
        return arrayOf(ContentItem(key()))
    }

    override fun viewCreator(): (ViewGroup) -> View {
        return {
            TextView(it.context).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    60.dp
                )
                text = stringRes(R.string.dashboard_my_work_items)
                textSize = 20f
                gravity = Gravity.CENTER_VERTICAL
                typeface = Typeface.DEFAULT_BOLD
                // Only the start padding is replaced; the TextView's own top, right and bottom
                // padding are passed back unchanged.
                setPadding(16.dp, paddingTop, paddingRight, paddingBottom)
                setOnClickListener {
                    onClick.invoke()
                }
            }
        }
    }

    /**
     * Nothing needs binding here, because the text and the click handler are both set when the
     * view is created.
     */
    override fun bind(itemView: View) {

    }

}
