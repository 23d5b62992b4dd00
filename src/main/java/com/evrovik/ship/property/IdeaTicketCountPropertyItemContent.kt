/*
 * Shows a ticket count as "score/total" text alongside a green progress bar filled to the score's
 * share of the total.
 */
package com.evrovik.ship.property

import android.view.View
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import com.evrovik.base.tools.toColor
import com.evrovik.ship.R
import com.elnonia.ui.widgets.HorizontalProgressBar

class IdeaTicketCountPropertyItemContent(private val score:Int,private val total:Int): IdeaScorePropertyItemContent(score,total) {
    override fun type(): Any {
        return IdeaTicketCountPropertyItemContent::class
    }

    override fun bindContent(contentView: View, lifecycleOwner: LifecycleOwner) {
        // The parent sets the count text colour before the text is filled in below.
        super.bindContent(contentView, lifecycleOwner)
        contentView.findViewById<HorizontalProgressBar>(R.id.progress_bar1)?.apply {
            setProgressColor(toColor("#73d879"))
            // A zero total leaves the bar empty instead of dividing by zero. For example, 3 of 4
            // gives 0.75.
            setProgress(if(total == 0) 0f else score.toFloat() / total.toFloat())
        }
        contentView.findViewById<TextView>(R.id.count)?.text = "${score}/${total}"
    }
}
