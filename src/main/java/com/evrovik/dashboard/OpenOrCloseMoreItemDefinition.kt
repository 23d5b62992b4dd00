/*
 * Adds a toggle row under a widget's content, showing one of two labels depending on the open
 * flag. The row is tagged with the widget's content group so it sits with that group. Clicks go to
 * the supplied callback, which the caller uses to rebuild the item with the opposite flag.
 */
package com.evrovik.dashboard

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.evrovik.R
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.stringRes
import com.evrovik.model.data.Widget
import com.elnonia.ui.recyclerview.ContentItem
import com.elnonia.ui.recyclerview.ItemDefinition

class OpenOrCloseMoreItemDefinition(
    private val widget: Widget,
    private val open: Boolean,
    private val onClick: () -> Unit = {}
) : ItemDefinition {

    // The key is built from the widget id, so each widget gets its own toggle row.
    override fun key(): Any = widget.id + "_open_more"

    // The open flag is the only content, so the row counts as changed only when that flag flips.
    override fun content(): Array<ContentItem<*>> =
        arrayOf(ContentItem(open))

    // bind reads child 0 as the TextView, so it must stay the first and only child of this
    // FrameLayout.
    override fun viewCreator(): (ViewGroup) -> View = {
        FrameLayout(it.context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            addView(TextView(it.context).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                textSize = 14f
                setTextColor(colorRes(R.color.colorPrimary))
                gravity = Gravity.CENTER
                setPadding(0, 16.dp, 0, 8.dp)
            })

        }
    }

    override fun bind(itemView: View) {
        // Tag the item so it is grouped with the widget's content items
        itemView.setTag(
            R.id.group_key,
            ("widget_content_" + widget.id)
        )

        // The listener is set on the whole row, not on the label, so a tap anywhere on the row
        // triggers it.
        itemView.setOnClickListener {
            onClick.invoke()
        }

        (itemView as ViewGroup).getChildAt(0)?.let {
            (it as TextView).text = if (open) {
                stringRes(R.string.open_more)
            } else {
                stringRes(R.string.open_more_close)
            }
        }
    }
}
