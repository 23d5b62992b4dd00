/*
 * Reuses the base space category row, built with an empty list and an empty lambda. After binding,
 * it restyles the title group as a non-clickable block on a rounded, filled background.
 */
package com.evrovik.wiki

import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.gone
import com.evrovik.base.widgets.ScopeIndicator
import com.evrovik.base.widgets.Select
import com.evrovik.base.widgets.advanced.SpaceCategoryItemDefinition

class SpaceSettingCategoryItemDefinition(category: Select) : SpaceCategoryItemDefinition(category, listOf(), {}) {

    override fun bind(itemView: View) {
        super.bind(itemView)
        val titleGroup : ConstraintLayout = itemView.findViewById(R.id.edit_group_group)
        // The safe call skips hiding the scope indicator when the layout has no such view.
        itemView.findViewById<ScopeIndicator>(R.id.scope_indicator)?.gone()
        titleGroup.isClickable = false
        // Stroke and fill use the same colour, so the one-dp border blends into the fill.
        val titleBackground =  GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadius = 4.dp().toFloat()
            setStroke(1.dp(), R.color.base_6.colorRes())
            setColor(R.color.base_6.colorRes())
        }
        titleGroup.background = titleBackground
    }
}
