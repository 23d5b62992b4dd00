/*
 * Shows a long toast once a save finishes, appending the folder name in blue_200 after the
 * saved-to-system message; the progress value is never read, and calls with finished false do
 * nothing.
 */
package com.evrovik.base.file

import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.widget.Toast
import com.evrovik.base.R
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.stringRes
import com.elnonia.common.Elnonia
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal object SavedToastCallback : (Float, Boolean) -> Unit {
    override fun invoke(progress: Float, finished: Boolean) {
        if (finished) {
            val builder = SpannableStringBuilder().append(stringRes(R.string.has_saved_to_system))
            // The colour span runs from 0 to the string's length, so it covers the whole folder
            // text.
            val string = SpannableString("Download/EvroVik")
            string.setSpan(
                ForegroundColorSpan(colorRes(R.color.blue_200)),
                0, string.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            builder.append(string)
            // The toast is shown from a main-thread coroutine, whatever thread invokes this
            // callback.
            CoroutineScope(Dispatchers.Main).launch {
                Toast.makeText(Elnonia.activityContext, builder, Toast.LENGTH_LONG).show()
            }
        }
    }
}
