/*
 * Hides an expanded bottom sheet on back press, then disables itself so later presses reach other
 * handlers.
 */
package com.evrovik.wiki.page

import android.widget.FrameLayout
import androidx.activity.OnBackPressedCallback
import com.google.android.material.bottomsheet.BottomSheetBehavior

class SheetBackPressedCallback(private val behavior: BottomSheetBehavior<FrameLayout>) : OnBackPressedCallback(false) {
    override fun handleOnBackPressed() {
        // While enabled in any other state, the press is taken and nothing happens.
        if (behavior.state == BottomSheetBehavior.STATE_EXPANDED) {
            behavior.state = BottomSheetBehavior.STATE_HIDDEN
            isEnabled = false
        }
    }
}
