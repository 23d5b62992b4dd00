/*
 * Presents content as a transparent-styled bottom sheet that opens fully expanded and is capped at
 * three quarters of the window height. onStart does the sizing: it keeps exactly one global layout
 * listener that shrinks the sheet whenever it grows past height, and on wide screens it fixes the
 * width and lifts the sheet above the system bars. Navigation bar icons switch to the light
 * appearance in onStart and back in onDestroyView.
 */
package com.evrovik.base.widgets

import android.app.Dialog
import android.content.Context
import android.graphics.Point
import android.os.Build
import android.os.Bundle
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.evrovik.base.R
import com.evrovik.base.tools.dp

@Deprecated(message = "use com.evrovik.base.widgets.dialog.BottomDialogFragment2")
open class BottomDialogFragment : BottomSheetDialogFragment() {

    private var layoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BottomSheetDialog(requireContext(), R.style.TransparentBottomSheetStyle)
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog as? BottomSheetDialog
        if (dialog != null) {
            dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
            val bottomSheet = dialog.delegate.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)
            if (bottomSheet != null) {
                // Cap the sheet at the fragment's height once laid out
                layoutListener?.let { bottomSheet.viewTreeObserver.removeOnGlobalLayoutListener(it) }
                val listener = ViewTreeObserver.OnGlobalLayoutListener {
                    if (bottomSheet.height > height) {
                        // Inside apply, height is the layout param, while the right side reads
                        // this fragment's cap.
                        bottomSheet.layoutParams = bottomSheet.layoutParams.apply { height = this@BottomDialogFragment.height }
                    }
                }
                // Kept so the next onStart can remove it, since onStart may run again after the
                // fragment restarts and listeners would otherwise pile up.
                layoutListener = listener
                bottomSheet.viewTreeObserver.addOnGlobalLayoutListener(listener)
                // isLand is true from a 500dp screen width, where the sheet is fixed at 500dp wide
                // instead of spanning the screen.
                if (isLand) {
                    bottomSheet.layoutParams.width = 500.dp
                }

                dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }

        view?.let { root ->
            ViewCompat.getWindowInsetsController(root)?.isAppearanceLightNavigationBars = true
            if (isLand) {
                root.setBackgroundResource(R.drawable.shape_bottom_sheet_background_land)
                ViewCompat.setOnApplyWindowInsetsListener(root) { _, insets ->
                    val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                    root.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                        // Recomputed on every insets dispatch so the wide-screen sheet floats 10dp
                        // above the navigation bar; the insets are returned unchanged for
                        // children.
                        bottomMargin = systemBars.bottom + 10.dp
                    }
                    insets
                }
            } else {
                root.setBackgroundResource(R.drawable.shape_bottom_sheet_background)
            }
        }
    }

    val isLand get() = (context?.resources?.configuration?.screenWidthDp ?: 0) >= 500

    open val height: Int
        get() {
            // Falls back to 1920 when there is no context; otherwise it is three quarters of the
            // window bounds on API 30 and later or of the display size before, so a 2400 pixel
            // tall window gives 1800.
            val windowManager = (context?.getSystemService(Context.WINDOW_SERVICE) as? WindowManager) ?: return 1920
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val bounds = windowManager.currentWindowMetrics.bounds
                (bounds.bottom - bounds.top) * 3 / 4
            } else {
                val size = Point()
                @Suppress("DEPRECATION")
                windowManager.defaultDisplay.getSize(size)
                size.y * 3 / 4
            }
        }

    fun close() {
        (dialog as? BottomSheetDialog)?.dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        view?.let { root ->
            ViewCompat.getWindowInsetsController(root)?.isAppearanceLightNavigationBars = false
        }

    }

}
