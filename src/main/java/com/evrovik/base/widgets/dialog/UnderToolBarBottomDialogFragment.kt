/*
 * Sizes the bottom dialog's content layout to the root view height minus 56 dp and minus the top
 * system bar inset, then defers to the base pre-draw handling.
 */
package com.evrovik.base.widgets.dialog

import android.view.View
import androidx.core.view.WindowInsetsCompat
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.doOnApplyWindowInsets

abstract class UnderToolBarBottomDialogFragment : BottomDialogFragment2() {

    private var statusBarHeight = 0

    override fun onViewPreDraw(view: View) {
        bottomDialogBinding.contentLayout.run {
            layoutParams = layoutParams.apply {
                // On the first pass statusBarHeight is still 0; for example, a 2000 px view at
                // density 2 gets 2000 − 112 = 1888 px until insets arrive.
                height = view.height - 56.dp() - statusBarHeight
            }

            view.doOnApplyWindowInsets { _, windowInsets, _, _ ->
                val systemBars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
                // Only a changed top inset triggers a new height, and the insets are returned
                // unconsumed.
                if (statusBarHeight != systemBars.top) {
                    statusBarHeight = systemBars.top
                    layoutParams = layoutParams.apply {
                        height = view.height - 56.dp() - systemBars.top
                    }
                }

                return@doOnApplyWindowInsets windowInsets
            }
        }

        super.onViewPreDraw(view)
    }
}
