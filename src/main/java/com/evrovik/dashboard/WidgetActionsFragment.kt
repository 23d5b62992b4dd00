/*
 * Shows a dialog whose content is a vertical column of tappable text rows, one per entry in
 * actions. Each pair gives a row's label and callback. The list is read only when the dialog
 * content is built, so actions must be set before the dialog is shown. Tapping a row runs its
 * callback and then dismisses the dialog.
 */
package com.evrovik.dashboard

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.evrovik.R
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.dp
import com.evrovik.base.widgets.dialog.ExpandableDialogFragment

class WidgetActionsFragment : ExpandableDialogFragment() {
    /**
     * Label and callback pairs in display order; an empty list produces an empty column that is
     * held at the minimum size set below.
     */
    var actions: List<Pair<CharSequence, () -> Unit>> = emptyList()

    override fun onCreateDialogContentView(dialog: FrameLayout): View {
        val actionsView = LinearLayout(dialog.context)
        actionsView.orientation = LinearLayout.VERTICAL
        val layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // A floor of 30dp high and 120dp wide keeps the column at a usable size with no actions or
        // with short labels.
        actionsView.minimumHeight = dp(30)
        actionsView.minimumWidth = dp(120)
        actionsView.layoutParams = layoutParams
        actions.forEach { pair ->
            val textView = TextView(dialog.context)
            textView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            textView.setPadding(dp(15), dp(12), dp(15), dp(12))
            textView.text = pair.first
            textView.setTextColor(colorRes(R.color.text_base))
            textView.setOnClickListener {
                pair.second.invoke()
                // The callback runs before dismiss(), so it executes while the dialog is still
                // showing.
                dismiss()
            }
            actionsView.addView(textView)
        }
        return actionsView
    }
}
