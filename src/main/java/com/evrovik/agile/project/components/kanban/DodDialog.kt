package com.evrovik.agile.project.components.kanban

import android.os.Bundle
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
class DodDialog() : SimpleBottomDialogFragment("DoD") {

    // The text goes in the arguments, which the fragment manager keeps when it builds the dialog
    // again through the no-argument constructor.
    constructor(dod: String) : this() {
        arguments = Bundle().apply { putString(DOD, dod) }
    }

    private val dod: String get() = arguments?.getString(DOD).orEmpty()

    override fun createContentView(): View {
        val tv = TextView(context)
        tv.setPadding(dp(15), dp(12), dp(15), dp(12))
        tv.setTextColor(colorRes(R.color.text_base))
        tv.textSize = 16f
        tv.text = dod
        return tv
    }

    companion object {
        private const val DOD = "DodDialog.dod"
    }
}
