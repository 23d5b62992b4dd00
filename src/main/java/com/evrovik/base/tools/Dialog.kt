/*
 * Confirmation dialogs. alterBuilder returns an AlertDialog.Builder with a muted-color cancel
 * button and a confirm button, and each button runs its callback before dismissing. alter adds a
 * message and shows the dialog.
 */
package com.evrovik.base.tools

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import androidx.appcompat.app.AlertDialog
import com.evrovik.base.R
import com.elnonia.common.Elnonia

fun alter(
    message: CharSequence,
    context: Context = Elnonia.activityContext,
    onNegative: () -> Unit = {},
    onPositive: () -> Unit
) {
    alterBuilder(context, onNegative, onPositive).apply {
        setMessage(message)
        create().show()
    }
}

fun alterBuilder(
    context: Context = Elnonia.activityContext,
    onNegative: () -> Unit = {},
    onPositive: () -> Unit
) = AlertDialog.Builder(context).apply {
    SpannableString(R.string.cancel.stringRes()).apply {
        // The span covers the whole label, from 0 to length. The button takes a CharSequence, so
        // the color stays on the label.
        setSpan(ForegroundColorSpan(R.color.text_muted_2.colorRes()), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }.let {
        setNegativeButton(it) { dialog, _ ->
            onNegative.invoke()
            dialog.dismiss()
        }
    }
    setPositiveButton(R.string.sure) { dialog, _ ->
        onPositive.invoke()
        dialog.dismiss()
    }
}
