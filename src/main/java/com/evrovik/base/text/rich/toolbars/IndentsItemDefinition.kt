/*
 * Builds the indent row for the style list. This StyleItemDefinition passes 2 to its parent and
 * returns no content items. Each bind rebuilds its LinearLayout with two equal-width image
 * buttons, increase and decrease, and each button passes its Indents value to itemClick.
 */
package com.evrovik.base.text.rich.toolbars

import android.widget.ImageButton
import android.widget.LinearLayout
import com.evrovik.base.R
import com.evrovik.base.text.rich.Indents
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.drawableRes
import com.elnonia.ui.recyclerview.ContentItem

internal class IndentsItemDefinition(private val itemClick: (key: String) -> Unit) :
    StyleItemDefinition(2) {

    /**
     * Every instance returns the same constant key.
     */
    override fun key(): Any {
        return "IndentsItemDefinition"
    }

    override fun content(): Array<ContentItem<*>> = arrayOf()

    override fun bindInner(itemView: LinearLayout) {
        // Clearing first stops repeated binds of the same view from stacking extra buttons.
        itemView.removeAllViews()
        arrayOf(
            Indents.INCREASE.value to R.drawable.icon_theia_toolbar_indent_increase,
            Indents.DECREASE.value to R.drawable.icon_theia_toolbar_indent_decrease,
        ).forEach { (key, drawableId) ->
            ImageButton(itemView.context).run {
                setBackgroundColor(R.color.base_7.colorRes())
                // Zero width with weight 1 splits the row evenly between the two buttons.
                layoutParams = LinearLayout.LayoutParams(
                    0,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                ).apply {
                    weight = 1f
                }
                setImageDrawable(drawableId.drawableRes())
                setOnClickListener {
                    itemClick(key)
                }
                itemView.addView(this)
            }
        }
    }
}
