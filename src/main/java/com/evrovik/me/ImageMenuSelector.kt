/*
 * Shows a bottom sheet with two rows, "take photo" and "choose from gallery", split by a thin
 * divider line. Tapping a row closes the sheet and passes a choice code to the callback stored in
 * pickImageMap under this dialog's uuid. The uuid and an optional type are read from the fragment
 * arguments. The type only controls window insets on pause.
 */
package com.evrovik.me

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.view.ViewCompat

import com.evrovik.R
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.stringRes
import com.evrovik.base.widgets.dialog.BottomDialogFragment2

class ImageMenuSelector(
) : BottomDialogFragment2() {

    companion object {
      const val ARGS_UUID = "ImageMenuSelector.uuid"

      const val ARGS_TYPE = "ImageMenuSelector.type"
    }

    /**
     * Read lazily, so a missing argument throws only on first use: a row tap or onDestroy outside
     * a configuration change.
     */
    private val uuid: String by lazy { arguments?.getString(ARGS_UUID) ?: throw Exception() }

    /**
     * Null when the argument is absent; only the exact value "me" changes behaviour.
     */
    private val type: String? by lazy { arguments?.getString(ARGS_TYPE) }

    override fun onCreateBottomContentView(bottomContentLayout: ViewGroup): View {
        return bottomContentLayout.let { content ->
            LinearLayout(content.context).also {
                it.removeAllViews()
                it.orientation = LinearLayout.VERTICAL
                // 5dp padding above the first row and 15dp below the last.
                it.setPadding(0, dp(5), 0, dp(15))

                // 拍照
                TextView(it.context).let { choose ->
                    choose.text = com.evrovik.base.R.string.take_photo.stringRes()
                    choose.setTextColor(R.color.text_base.colorRes())
                    choose.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(58))
                    choose.gravity = Gravity.CENTER
                    it.addView(choose)
                    choose.setOnClickListener {
                        // The sheet is dismissed before the callback runs. The safe call makes a
                        // tap a no-op when no callback is stored for the uuid.
                        dismiss()
                        // Choice code 0 means take a photo; the gallery row sends 1.
                        pickImageMap[uuid]?.invoke(0)
                    }
                }

                // 分割
                View(it.context).also { view ->
                    view.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2)
                    // A 2px full-width line in the base_7 colour.
                    view.background = ColorDrawable(R.color.base_7.colorRes())
                    it.addView(view)
                }

                // 选择
                TextView(it.context).let { choose ->
                    choose.text = R.string.choose_from_gallery.stringRes()
                    choose.setTextColor(R.color.text_base.colorRes())
                    choose.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(58))
                    choose.gravity = Gravity.CENTER
                    it.addView(choose)
                    choose.setOnClickListener {
                        dismiss()
                        pickImageMap[uuid]?.invoke(1)
                    }
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Any other value, including null, leaves the insets unchanged.
        if (type == "me") {
            setWindowInsets(Color.BLACK)
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Drops the callback for this uuid so the map does not keep it after the dialog is gone,
        // but keeps it while the activity is being recreated so the restored dialog can use it.
        if (activity?.isChangingConfigurations != true) {
            pickImageMap.remove(uuid)
        }
    }
}
