/*
 * Supplies a "show more" row: a centered, padded TextView in the primary color and medium font
 * size. bind forwards each click to the callback passed in. The label string is read once, when
 * the definition is built, and is used as both the text and the transition name. content is empty
 * and key is the class.
 */
package com.evrovik.home

import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.evrovik.R
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.dimenRes
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.stringRes
import com.elnonia.ui.recyclerview.ContentItem
import com.elnonia.ui.recyclerview.ItemDefinition

internal class HomeAddMoreItemDefinition(private val itemClick: (View) -> Unit) : ItemDefinition {
    private val addText = stringRes(R.string.action_show_more)

    override fun bind(itemView: View) {
        // The label doubles as the transition name, so a shared-element transition can match this
        // view by it.
        itemView.transitionName = addText
        itemView.setOnClickListener {
            itemClick(it)
        }
    }

    override fun viewCreator(): (ViewGroup) -> View = {
        TextView(it.context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setPadding(30.dp, 12.dp, 30.dp, 12.dp)

            text = addText
            gravity = Gravity.CENTER

            setTextColor(colorRes(R.color.colorPrimary))
            // The dimension is applied in pixels (COMPLEX_UNIT_PX), so it is not scaled again as
            // sp.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, dimenRes(com.evrovik.base.R.dimen.font_size_md))
        }
    }

    override fun content(): Array<ContentItem<*>> = arrayOf()

    override fun key(): Any = HomeAddMoreItemDefinition::class
}
