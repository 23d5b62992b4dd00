/*
 * Option form row for choosing a broad object: it inflates the register-workload layout and, after
 * the base binding, gives the content field a 4dp-rounded outline.
 */
package com.evrovik.workload

import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.dp

class BroadObjectChooserItemDefinition(
    formItem: FormItem,
    private val enabled: Boolean = true,
    itemClick: (View) -> Unit
) : OptionItemDefinition(formItem, itemClick) {

    override fun bindContent(
        itemView: View,
        title: TextView,
        required: TextView,
        content: TextView
    ) {
        super.bindContent(itemView, title, required, content)
        // A fresh drawable is built on every bind, so a recycled view never keeps the previous
        // row's background.
        val drawable = GradientDrawable()
        drawable.shape = GradientDrawable.RECTANGLE
        drawable.cornerRadius = dp(4).toFloat()
        // Only disabled rows get a fill; enabled rows show just the 1dp outline with no fill color
        // set.
        if (!enabled) drawable.setColor(colorRes(R.color.base_7))
        drawable.setStroke(dp(1), colorRes(R.color.base_7))
        content.background = drawable
        // The row's enabled state follows the constructor flag, which defaults to true.
        itemView.isEnabled = enabled
    }

    override fun viewCreator(): (parent: ViewGroup) -> View =
        { LayoutInflater.from(it.context).inflate(R.layout.item_work_item_register_workload, it, false) }
}
