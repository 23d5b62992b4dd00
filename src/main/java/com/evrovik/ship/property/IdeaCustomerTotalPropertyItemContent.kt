/*
 * Renders a customer-total score the same way as the competitors variant, differing only in the
 * bar color. After the parent binding, it fills the bar to score over total and labels it with the
 * score and unit.
 */
package com.evrovik.ship.property

import android.view.View
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import com.evrovik.base.tools.stringRes
import com.evrovik.base.tools.toColor
import com.evrovik.ship.R
import com.elnonia.ui.widgets.HorizontalProgressBar

class IdeaCustomerTotalPropertyItemContent(
    private val score: Int,
    private val total: Int
) : IdeaScorePropertyItemContent(score, total) {
    override fun bindContent(contentView: View, lifecycleOwner: LifecycleOwner) {
        super.bindContent(contentView, lifecycleOwner)

        // A missing progress bar or label is skipped silently because of the safe calls.
        contentView.findViewById<HorizontalProgressBar>(R.id.progress_bar1)
            ?.apply {
                setProgressColor("#FF9F73".toColor())

                // The guard returns 0 for a zero total; for example, score 2 of 8 fills a quarter
                // of the bar.
                setProgress(
                    if(total == 0) 0f
                    else score.toFloat() / total
                )
            }

        contentView.findViewById<TextView>(R.id.count)?.text = "$score${stringRes(R.string.score_unit)}"
    }

    /**
     * Yields this subclass's KClass, so it is not treated as the same type as its siblings.
     */
    override fun type(): Any {
        return IdeaCustomerTotalPropertyItemContent::class
    }
}
