/*
 * Builds a plain section heading row for a recycler list. viewCreator makes a 45dp TextView with
 * left padding, base text color and medium font size, and bind writes the title into it.
 */
package com.evrovik.discuss

import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.dimenRes
import com.evrovik.base.tools.dp
import com.elnonia.ui.recyclerview.ContentItem
import com.elnonia.ui.recyclerview.ItemDefinition

class GroupTitleItemDefinition(private val title: String) : ItemDefinition {
    override fun bind(itemView: View) {
        // Throws ClassCastException if the row was not made by viewCreator.
        itemView as TextView
        itemView.text = title
    }

    /**
     * Every instance returns the same key, whatever its title.
     */
    override fun key(): Any = "add_user_group_title"

    override fun viewCreator(): (ViewGroup) -> View = {
        val view = TextView(it.context)
        view.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            dp(45)
        )
        view.gravity = Gravity.CENTER_VERTICAL
        view.setPadding(dp(15), 0, 0, 0)
        view.setTextColor(colorRes(R.color.text_base))
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimenRes(R.dimen.font_size_md))
        view
    }

    override fun content(): Array<ContentItem<*>> = arrayOf()
}
