/*
 * Builds a full-width, centred blue text row for a recycler list whose label follows the opened
 * flag. Taps go to the given callback. The row never changes opened itself, and its label, content
 * and key are all read from the flag each time they are asked for.
 */
package com.evrovik.base.widgets

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.evrovik.base.R
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.dp
import com.elnonia.common.kotlin.Var
import com.elnonia.ui.recyclerview.ContentItem
import com.elnonia.ui.recyclerview.ItemDefinition

class SearchMoreItemsDefinition(
    private val openAndClose: Pair<String, String>,
    private val opened: Var<Boolean>,
    private val onClick: () -> Unit
) : ItemDefinition {

    /**
     * A null or false flag picks the first label: with Pair("More", "Less"), only opened true
     * shows "Less".
     */
    private val text get() = if (opened.value == true) openAndClose.second else openAndClose.first

    override fun viewCreator(): (parent: ViewGroup) -> View = { TextView(it.context) }

    override fun bind(itemView: View) {
        (itemView as TextView).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
            text = this@SearchMoreItemsDefinition.text
            setTextColor(colorRes(R.color.blue_500))
            setPadding(0, dp(12), 0, dp(12))
            setOnClickListener { this@SearchMoreItemsDefinition.onClick.invoke() }
        }
    }

    override fun content(): Array<ContentItem<*>> = arrayOf(ContentItem(text))

    /**
     * Keyed by its label, so toggling opened gives the row a new key.
     */
    override fun key(): Any = text
}
