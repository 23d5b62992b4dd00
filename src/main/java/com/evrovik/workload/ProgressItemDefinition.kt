/*
 * Shows a fraction as a green horizontal bar plus a percentage label. The row is keyed by its
 * class and compared only by its progress value.
 */
package com.evrovik.workload

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.evrovik.base.tools.toColor
import com.evrovik.workload.tools.correct
import com.elnonia.ui.recyclerview.ContentItem
import com.elnonia.ui.recyclerview.ItemDefinition
import com.elnonia.ui.widgets.HorizontalProgressBar

class ProgressItemDefinition(private val progress: Double) : ItemDefinition {

    override fun bind(itemView: View) {
        // Both views are looked up with safe calls, so a layout missing either one skips that part
        // without failing.
        itemView.findViewById<HorizontalProgressBar>(R.id.progress_bar)?.let {
            it.setProgressColor("#73d879".toColor())
            it.setProgress(progress.toDouble())
        }

        itemView.findViewById<TextView>(R.id.progress)?.let {

            // Progress is taken as a fraction: 0.42 is scaled to 42.0, passed through correct(),
            // and followed by " %".
            it.text = "${(progress * 100).correct()} %"
        }

    }

    override fun content(): Array<ContentItem<*>> {
        return arrayOf(
                ContentItem(progress)
        )
    }

    override fun key(): Any {
        return ProgressItemDefinition::class
    }

    override fun viewCreator(): (parent: ViewGroup) -> View {
        return { parent ->
            LayoutInflater.from(parent.context).inflate(R.layout.item_progress_register_workload, parent, false)

        }
    }


}
