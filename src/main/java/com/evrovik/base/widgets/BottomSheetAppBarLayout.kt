/*
 * Supplies an AppBarLayout behavior that refuses nested scrolls started from a direct coordinator
 * child with a BottomSheetBehavior, so scrolling inside a bottom sheet does not move the app bar.
 */
package com.evrovik.base.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior

class BottomSheetAppBarLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppBarLayout(context, attrs) {
    override fun getBehavior(): Behavior {
        // A new behavior instance is created on every call.
        return object : Behavior() {
            override fun onStartNestedScroll(parent: CoordinatorLayout, child: AppBarLayout, directTargetChild: View, target: View, nestedScrollAxes: Int, type: Int): Boolean {
                val lp = directTargetChild.layoutParams
                return !(lp is CoordinatorLayout.LayoutParams && lp.behavior is BottomSheetBehavior<*>) &&
                        super.onStartNestedScroll(parent, child, directTargetChild, target, nestedScrollAxes, type)
            }
        }
    }
}
