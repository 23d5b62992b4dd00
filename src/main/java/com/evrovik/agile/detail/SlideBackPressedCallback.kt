/*
 * Back-press callback for a bottom sheet, created disabled so it does not handle back presses
 * until it is enabled.
 */
package com.evrovik.agile.detail

import android.widget.FrameLayout
import androidx.activity.OnBackPressedCallback
import com.google.android.material.bottomsheet.BottomSheetBehavior

class SlideBackPressedCallback(private val behavior: BottomSheetBehavior<FrameLayout>) :
    OnBackPressedCallback(false) {
    override fun handleOnBackPressed() {
        if (behavior.state == BottomSheetBehavior.STATE_EXPANDED) {
            behavior.state = BottomSheetBehavior.STATE_HIDDEN
            // It disables itself after hiding the sheet, so the next back press goes to other
            // handlers; it does nothing unless the sheet is expanded.
            isEnabled = false
        }
    }
}
