/*
 * Expandable dialog that lists one clickable text row per entry in actions, stacked vertically in
 * a wrap-content LinearLayout. Clicking a row dismisses the dialog and queues that entry's onClick
 * to run as the closing transition starts.
 */
package com.evrovik.base.widgets.dialog

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.evrovik.base.R
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.dp

class ListExpandableDialogFragment : ExpandableDialogFragment() {
    /**
     * Must be filled before the view is created, because the rows are built once from its contents
     * at that point; it is cleared in onDestroy.
     */
    val actions = mutableListOf<ExpandableAction>()

    override fun onCreateDialogContentView(dialog: FrameLayout): View {
        return LinearLayout(dialog.context).apply {
            orientation = LinearLayout.VERTICAL
            val lp = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
            minimumHeight = dp(30)
            minimumWidth = dp(120)
            layoutParams = lp

            actions.forEach { (text, onClick) ->
                val textView = TextView(dialog.context).apply {
                    layoutParams =
                        ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                    minWidth = dp(150)
                    setPadding(dp(16), dp(12), dp(12), dp(12))
                    this.text = text
                    textSize = 16f
                    setTextColor(colorRes(R.color.text_base))
                    setOnClickListener {
                        // Passing false makes onClick run at the start of the closing transition
                        // rather than after it ends.
                        dismiss(false) {
                            onClick()
                        }
                    }
                }
                addView(textView)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        actions.clear()
    }
}
