/*
 * Resizes the column RecyclerViews inside linearLayout to fit the number of visible levels, and
 * animates each width change over 150 ms. The first count columns share recyclerViewWidth equally,
 * but no more than three share it at once.
 */
package com.evrovik.base.widgets.selector

import android.view.View
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.ChangeBounds
import androidx.transition.TransitionManager
import com.evrovik.base.R
import com.evrovik.base.databinding.FragmentCascadeSelectorBinding
import com.evrovik.base.tools.dp
import kotlin.math.min

internal class ColumnWidthAdjuster(
    private val binding: FragmentCascadeSelectorBinding, private val recyclerViewWidth: Int
) :
    (Int?) -> Unit {
    override fun invoke(count: Int?) {
        binding.apply {
            linearLayout.children.forEachIndexed { index, view ->
                var rv = (view as RecyclerView)

                // Width is split among at most three columns. With recyclerViewWidth 900, count 2
                // gives 450 and count 5 gives 300. count must not be null.
                var nextWidth = (recyclerViewWidth / (min(count!!, 3)))

                TransitionManager.beginDelayedTransition(rv, ChangeBounds().apply {
                    duration = 150
                })

                if (index + 1 <= count) {
                    // Layout params are reassigned only when the width differs from the target.
                    if (rv.width != nextWidth) {
                        view.layoutParams = view.layoutParams.apply {
                            width = nextWidth
                        }
                    }


                } else {
                    // Columns beyond the current depth collapse to 1dp, except the last one
                    if (rv.width != 1.dp() && rv.id != R.id.recycler_view_last) {
                        view.layoutParams = view.layoutParams.apply {
                            width = 1.dp()
                        }

                    }

                }
            }
            // Up to three levels rest at the left edge; from four levels on, the view scrolls
            // right to show the deepest column.
            scrollView.post { scrollView.fullScroll(if (count!! < 4) View.FOCUS_LEFT else View.FOCUS_RIGHT) }

        }
    }
}
