/*
 * Group header row with a title, an optional count badge and an arrow whose rotation shows whether
 * the group is open. A tap runs the caller's callback, flips isOpened and re-rotates the arrow.
 * Because the open state lives in the definition, rebinding the same instance keeps it. Title and
 * count form the compared content, and the title alone is the key.
 */
package com.evrovik.base.property

import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.evrovik.base.R
import com.evrovik.base.text.RoundBackgroundColorSpan
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.dp
import com.elnonia.ui.recyclerview.ContentItem
import com.elnonia.ui.recyclerview.ItemDefinition

open class PropertyTitleTypeItemDefinition(
    private val title: String,
    private val count: Int? = null,
    private val itemClick: () -> Unit
) : ItemDefinition {

    /**
     * Starts open; the arrow sits at 90 degrees when open and 0 degrees when closed.
     */
    var isOpened: Boolean = true

    override fun bind(itemView: View) {
        itemView.findViewById<TextView>(R.id.title)?.apply {
            text = title
        }
        val arrow = itemView.findViewById<AppCompatImageView>(R.id.image)

        itemView.findViewById<TextView>(R.id.count)?.apply {
            if (count == null) {
                // Clearing the count matters when a recycled view last showed a badge.
                text = ""
            } else {
                val sb = SpannableStringBuilder()
                sb.append(" ")
                val span = SpannableString(count.toString())
                span.setSpan(
                    RoundBackgroundColorSpan(
                        colorRes(R.color.base_7),
                        colorRes(R.color.text_muted_2),
                        6.dp
                    ), 0, count.toString().length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                sb.append(span)
                text = sb
            }

        }

        // Applies the current state, so a rebind of a closed group shows a closed arrow.
        setRotation(arrow)

        itemView.setOnClickListener {
            // The callback runs before the flip, so it observes the state from before the tap.
            itemClick.invoke()
            isOpened = !isOpened

            setRotation(arrow)
        }
    }

    private fun setRotation(arrow: View) {
        arrow.rotation = if (isOpened) 90f else 0f
    }

    override fun content(): Array<ContentItem<*>> =
        arrayOf(
            ContentItem(
                title
            ),

            ContentItem(count)
        )

    override fun key(): Any {
        // Two headers with the same title share a key.
        return title
    }

    override fun viewCreator(): (parent: ViewGroup) -> View = label@{
        return@label LayoutInflater.from(it.context)
            .inflate(R.layout.item_group_title, it, false)
    }
}
