/*
 * Keeps registered views at a fixed distance from the bottom of the screen while the scrolling
 * child is pushed below the CoordinatorLayout's bottom edge. After the base behavior repositions
 * the child, the extra overhang is added to each tracked view's original bottom margin. Original
 * margins are cached per view on first use, so that they can be restored.
 */
package com.evrovik.base.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.appbar.AppBarLayout
import java.lang.ref.WeakReference
import java.util.WeakHashMap

/**
 *
 * 固定与屏幕底边的距离 View
 *
 * */
class BottomStableBehavior : AppBarLayout.ScrollingViewBehavior {

    /**
     * Original bottom margin of each tracked view, recorded the first time it is adjusted; weak
     * keys let views be collected.
     */
    private val viewBottoms = WeakHashMap<View, Int>()

    constructor() : super()
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    private val stableViews = mutableListOf<WeakReference<View>>()

    /**
     * Registers a view once, pruning cleared references while it scans; a view already present
     * returns early.
     */
    fun addView(view: View) {
        val iterator = stableViews.iterator()
        while (iterator.hasNext()) {
            val reference = iterator.next()
            if (reference.get() == null) {
                iterator.remove()
                continue
            }
            if (reference.get() == view) {
                return
            }
        }

        stableViews.add(WeakReference(view))
    }

    override fun onDependentViewChanged(
        parent: CoordinatorLayout,
        child: View,
        dependency: View
    ): Boolean {
        val changed = super.onDependentViewChanged(parent, child, dependency)

        stableViews.forEach {
            val view = it.get()
            if (view == null)
                return@forEach

            val bottomMargin = viewBottoms.getOrPut(view) {
                (view.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0
            }

            // Overhang of the child below the parent. For example, child bottom 1900 and parent
            // height 1800 give 100, so a cached margin of 16 becomes 116; any value of zero or
            // less restores 16.
            var change = child.bottom - parent.height
            // Unlike the cached read above, this cast throws if the view's layout params lack
            // margins.
            val lp = view.layoutParams as ViewGroup.MarginLayoutParams
            lp.bottomMargin = if (change > 0) {
                bottomMargin + change
            } else {
                bottomMargin
            }
            view.layoutParams = lp
        }
        return changed
    }
}
