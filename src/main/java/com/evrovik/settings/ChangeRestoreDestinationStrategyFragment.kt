/*
 * Shows a dialog with one tappable text row per restore-destination strategy. Tapping a row saves
 * that strategy and then closes the dialog.
 */
package com.evrovik.settings

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.evrovik.R
import com.evrovik.base.router.RestoreDestinationStrategy
import com.evrovik.base.router.setRestoreDestinationStrategy
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.stringRes
import com.evrovik.base.widgets.dialog.ExpandableDialogFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ChangeRestoreDestinationStrategyFragment : ExpandableDialogFragment() {
    override fun onCreateDialogContentView(dialog: FrameLayout): View {
        return LinearLayout(context).apply {
            layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
            )
            orientation = LinearLayout.VERTICAL
            // The rows follow the enum's declaration order.
            RestoreDestinationStrategy.entries.forEach {
                addView(strategyItem(it))
            }
        }
    }

    private fun strategyItem(strategy: RestoreDestinationStrategy): View = TextView(context).apply {
        setPadding(15.dp, 12.dp, 15.dp, 12.dp)
        text = stringRes(strategy.titleRes)
        // This setter takes scaled pixels (sp), unlike the pixel unit used for the padding.
        textSize = 14f
        setTextColor(colorRes(R.color.text_base))
        setOnClickListener {
            // The save runs on Dispatchers.IO in a new scope. dismiss only happens after
            // setRestoreDestinationStrategy returns, and it switches back to Main because it
            // changes the UI.
            CoroutineScope(Dispatchers.IO).launch {
                setRestoreDestinationStrategy(strategy)
                withContext(Dispatchers.Main) {
                    dismiss()
                }
            }
        }
    }
}
