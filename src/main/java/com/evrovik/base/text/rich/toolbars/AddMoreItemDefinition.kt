/*
 * Describes a recycler item drawn as a Chip showing an icon and a title. viewCreator builds a
 * full-width, wrap-height chip, and bind styles it, sets its text and wires the click callback.
 * key gives the item its identity.
 */
package com.evrovik.base.text.rich.toolbars

import android.content.res.ColorStateList
import android.text.SpannableStringBuilder
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import com.google.android.material.chip.Chip
import com.evrovik.base.R
import com.evrovik.base.text.iconTextSpan
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.dimenRes
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.withAlpha
import com.elnonia.ui.recyclerview.ContentItem
import com.elnonia.ui.recyclerview.ItemDefinition

class AddMoreItemDefinition(
    private val unicode: String,
    private val title: String,
    private val itemClick: () -> Unit
) : ItemDefinition {
    /**
     * No content items are declared, so the item's appearance comes only from bind.
     */
    override fun content(): Array<ContentItem<*>> = emptyArray()

    override fun bind(itemView: View) {
        (itemView as Chip).run {
            chipCornerRadius = dp(8).toFloat()
            chipMinHeight = dp(50).toFloat()
            // The ripple is blue_500 at 10% alpha.
            rippleColor = ColorStateList.valueOf(withAlpha(R.color.blue_500, 0.1f))
            chipBackgroundColor = ColorStateList.valueOf(R.color.base_7.colorRes())
            setTextSize(TypedValue.COMPLEX_UNIT_PX, R.dimen.font_size_md.dimenRes())
            val builder = SpannableStringBuilder()
            // Two leading spaces open a gap before the icon-and-title span.
            builder.append("  ")
            builder.append(iconTextSpan(context, title, unicode))
            text = builder
            // Each bind replaces the previous listener, so a recycled chip calls only the current
            // itemClick.
            setOnClickListener {
                itemClick()
            }
        }
    }

    override fun viewCreator(): (ViewGroup) -> View = {
        Chip(it.context).apply {
            gravity = Gravity.NO_GRAVITY
            layoutParams = ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
    }

    /**
     * Every instance returns this same key regardless of title or unicode.
     */
    override fun key(): Any {
        return "AddMoreItemDefinition"
    }

}
