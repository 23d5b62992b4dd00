/*
 * Renders a competitors score as a bar and a label. The parent's binding runs first, and then this
 * class draws over the same views. It tints the progress bar with a fixed color, fills it to score
 * divided by total, and writes the score followed by the unit string.
 */
package com.evrovik.ship.property

import android.view.View
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import com.evrovik.base.tools.stringRes
import com.evrovik.base.tools.toColor
import com.evrovik.ship.R
import com.elnonia.ui.widgets.HorizontalProgressBar

class IdeaCompetitorsPropertyItemContent(
    private val score: Int,
    private val total: Int,
) : IdeaScorePropertyItemContent(score, total) {
    override fun bindContent(contentView: View, lifecycleOwner: LifecycleOwner) {
        super.bindContent(contentView, lifecycleOwner)

        // Both lookups use safe calls, so a layout without either view simply skips that step.
        contentView.findViewById<HorizontalProgressBar>(R.id.progress_bar1)
            ?.apply {
                setProgressColor("#f6c659".toColor())

                // A zero total gives an empty bar rather than NaN (0/0) or Infinity; otherwise
                // score 3 and total 4 give 0.75.
                setProgress(
                    if(total == 0) 0f
                    else score.toFloat() / total
                )
            }

        contentView.findViewById<TextView>(R.id.count)?.text = "$score${stringRes(R.string.score_unit)}"
    }

    /**
     * Returns this class's own KClass rather than the parent's, so each subclass reports a
     * distinct type key.
     */
    override fun type(): Any {
        return IdeaCompetitorsPropertyItemContent::class
    }
}
