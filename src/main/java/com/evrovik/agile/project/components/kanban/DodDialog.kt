package com.evrovik.agile.project.components.kanban

import android.view.View
import android.widget.TextView
import com.evrovik.agile.R
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.dp
import com.evrovik.base.widgets.SimpleBottomDialogFragment

/**
 * Bottom sheet titled "DoD" whose only content is the given text, shown unchanged in a padded 16sp
 * TextView.
 */
class DodDialog(private val dod: String) : SimpleBottomDialogFragment("DoD") {
    override fun createContentView(): View {
        val tv = TextView(context)
        tv.setPadding(dp(15), dp(12), dp(15), dp(12))
        tv.setTextColor(colorRes(R.color.text_base))
        tv.textSize = 16f
        tv.text = dod
        return tv
    }
}
