/*
 * Reuses SpaceCategoryItemDefinition's binding for a Select category, then turns the row into a
 * read-only box: scope indicator hidden, group not clickable, flat rounded background.
 */
package com.evrovik.agile.project

import android.graphics.drawable.GradientDrawable
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.evrovik.agile.R
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.gone
import com.evrovik.base.widgets.ScopeIndicator
import com.evrovik.base.widgets.Select
import com.evrovik.base.widgets.advanced.SpaceCategoryItemDefinition

internal class ProjectSettingCategoryItemDefinition(category: Select) :
    SpaceCategoryItemDefinition(category, emptyList(), {}) {
    override fun bind(itemView: View) {
        // Runs first so these changes override what the parent set; edit_group_group must exist,
        // because its lookup is not null-checked.
        super.bind(itemView)
        val layout = itemView.findViewById<ConstraintLayout>(R.id.edit_group_group)
        itemView.findViewById<ScopeIndicator>(R.id.scope_indicator)?.gone()
        layout.isClickable = false
        layout.background = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadius = 4.dp().toFloat()
            // Stroke and fill share base_6, so the 1dp border does not stand out.
            setStroke(1.dp(), R.color.base_6.colorRes())
            setColor(R.color.base_6.colorRes())
        }
    }
}
