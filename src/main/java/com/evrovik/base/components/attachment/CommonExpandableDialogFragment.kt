/*
 * Builds a vertical menu of text actions inside an expandable dialog. Each entry in actions
 * becomes one padded, full-width row. Tapping a row closes the dialog and then runs that row's
 * action.
 */
package com.evrovik.base.components.attachment

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.evrovik.base.tools.dp
import com.evrovik.base.widgets.dialog.ExpandableDialogFragment

open class CommonExpandableDialogFragment: ExpandableDialogFragment() {
    /**
     * Rows are built from this list as it stands when onCreateDialogContentView runs, so it must
     * be set before then.
     */
    var actions: List<Pair<CharSequence, () -> Unit>> = listOf()

    override fun onCreateDialogContentView(dialog: FrameLayout): View {
        return LinearLayout(dialog.context).apply layout@{
            orientation = LinearLayout.VERTICAL
            val params = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // The minimum size keeps the dialog from collapsing when actions is empty.
            minimumHeight = dp(30)
            minimumWidth = dp(120)
            layoutParams = params

            actions.forEach { pair ->
                TextView(dialog.context).apply {
                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    setPadding(dp(15), dp(12), dp(15), dp(12))
                    text = pair.first
                    setOnClickListener {
                        // dismiss is called before the action runs.
                        dismiss()
                        pair.second()
                    }
                    // this@layout names the LinearLayout, because plain this here is the TextView.
                    this@layout.addView(this)
                }
            }
        }
    }
}
