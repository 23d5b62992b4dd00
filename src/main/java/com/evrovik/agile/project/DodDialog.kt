package com.evrovik.agile.project

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.evrovik.agile.R
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.dp
import com.evrovik.base.widgets.SimpleBottomDialogFragment

/**
 * Passes "DoD" to the base dialog; the content is only the dod text, 16sp, padded.
 */
class DodDialog() : SimpleBottomDialogFragment("DoD") {

    // The text goes in the arguments, which the fragment manager keeps when it builds the dialog
    // again through the no-argument constructor.
    constructor(dod: String) : this() {
        arguments = Bundle().apply { putString(DOD, dod) }
    }

    private val dod: String get() = arguments?.getString(DOD).orEmpty()

    override fun createContentView(): View = TextView(context).apply {
        setPadding(dp(15), dp(12), dp(15), dp(12))
        setTextColor(colorRes(R.color.text_base))
        textSize = 16f
        text = dod
    }

    companion object {
        private const val DOD = "DodDialog.dod"
    }
}
