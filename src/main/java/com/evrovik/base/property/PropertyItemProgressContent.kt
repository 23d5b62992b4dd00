/*
 * Shows an integer percentage as a SeekProgressBar inside a property item. createContentView
 * builds the bar once and strips its outer top and bottom margins and the bar's start margin.
 * bindContent then only pushes the current value onto that bar.
 */
package com.evrovik.base.property

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.LifecycleOwner
import com.evrovik.base.tools.dp
import com.evrovik.base.widgets.SeekProgressBar
import com.elnonia.ui.recyclerview.ContentItem

class PropertyItemProgressContent(private val progress: Int) : PropertyItemContent {
    override fun createContentView(parent: ViewGroup): View {
        return SeekProgressBar(parent.context).apply {
            binding.root.updateLayoutParams<FrameLayout.LayoutParams> {
                topMargin = 0
                bottomMargin = 0
            }
            binding.progressBar.updateLayoutParams<LinearLayout.LayoutParams> {
                marginStart = 0
            }
            // Only the end side gets padding (2dp), so the bar sits flush at the start and keeps a
            // small gap at the end.
            binding.progressBar.setPadding(
                0,
                0,
                2.dp,
                0
            )
        }
    }

    /**
     * The integer is turned into a fraction by dividing by 100, so 75 becomes 0.75f. The cast only
     * holds for a view built by createContentView.
     */
    override fun bindContent(
        contentView: View,
        lifecycleOwner: LifecycleOwner
    ) {
        (contentView as SeekProgressBar).setProgress(progress.toFloat() / 100)
    }

    /**
     * The progress value is the only item offered for comparison.
     */
    override fun diff(): List<ContentItem<*>> {
        return mutableListOf(ContentItem(progress))
    }

    /**
     * Returns the class itself, so every progress content reports the same type whatever its
     * value.
     */
    override fun type(): Any {
        return PropertyItemProgressContent::class
    }
}
