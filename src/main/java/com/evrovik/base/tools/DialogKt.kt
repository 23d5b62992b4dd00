/*
 * Builds two-button confirmation dialogs and handles DialogFragment sizing and closing. Every
 * alter variant ends in alterBuilder, which colors the negative label, wires each button to run
 * its callback and then dismiss, and returns the builder. Context.alter adds the message and shows
 * the dialog. The View, Fragment and top-level forms only choose a Context and forward; default
 * labels come from R.string.cancel and R.string.sure resolved against that context.
 */
package com.evrovik.base.tools

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.evrovik.base.R
import com.elnonia.common.Elnonia

/**
 * alter
 */
fun Context.alter(
        message: CharSequence,
        negativeText: String = stringRes(R.string.cancel, this),
        positiveText: CharSequence = stringRes(R.string.sure, this),
        onNegative: () -> Unit = {},
        onPositive: () -> Unit,
) {
    alterBuilder(this, negativeText, positiveText, onNegative, onPositive).apply {
        setMessage(message)
        create().show()
    }
}

/**
 * alter
 */
fun View.alter(
        message: CharSequence,
        negativeText: String = stringRes(R.string.cancel, context),
        positiveText: CharSequence = stringRes(R.string.sure, context),
        onNegative: () -> Unit = {},
        onPositive: () -> Unit,
) {
    context.alter(message, negativeText, positiveText, onNegative, onPositive)
}

/**
 * alter
 */
fun Fragment.alter(
        message: CharSequence,
        negativeText: String = context?.let { stringRes(R.string.cancel, it) } ?: "",
        positiveText: CharSequence = context?.let { stringRes(R.string.sure, it) } ?: "",
        onNegative: () -> Unit = {},
        onPositive: () -> Unit,
) {
    // When the fragment is detached its context is null, so no dialog is shown and neither
    // callback ever runs; the empty default labels cover the same case.
    context?.alter(message, negativeText, positiveText, onNegative, onPositive)
}

/**
 * alter builder
 */
fun alterBuilder(
        context: Context,
        negativeText: String = stringRes(R.string.cancel, context),
        positiveText: CharSequence = stringRes(R.string.sure, context),
        onNegative: () -> Unit = {},
        onPositive: () -> Unit,
): AlertDialog.Builder {
    return AlertDialog.Builder(context).run {
        setNegativeButton(
            SpannableString(negativeText).apply {
                // The span runs from 0 to length and covers the whole label. Its color is resolved
                // through colorRes's own default context, not the context passed here.
                setSpan(
                    ForegroundColorSpan(R.color.text_muted_2.colorRes()),
                    0,
                    length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
                )
            }) { dialog, which ->
            onNegative()
            dialog.dismiss()
        }
        setPositiveButton(positiveText) { dialog, which ->
            onPositive()
            dialog.dismiss()
        }
        // run returns the builder itself, so callers can add a message or more buttons before
        // create().
        this
    }
}

/**
 * dialog size
 */
fun DialogFragment.configureSize () {
    // The attributes are read, changed and assigned back, because the window applies layout params
    // on assignment; without a dialog or window the whole statement does nothing.
    dialog?.window?.attributes = dialog?.window?.attributes?.apply {
        // This is 500 dp in pixels at the system density, e.g. 1000 px at density 2.0.
        width = 500.dp()
        height = WindowManager.LayoutParams.MATCH_PARENT
    }
}

/**
 * close dialog
 */
fun DialogFragment.close () {
    // With no dialog the fragment is closed by navigating up instead; findNavController throws if
    // the fragment has no NavController.
    if (dialog == null) findNavController().navigateUp()
    else dismiss()

    (context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.run {
        // This uses the fragment view's window token; with no view the token passed is null.
        hideSoftInputFromWindow(view?.windowToken, 0)
    }
}

/**
 * alter on the current activity, for callers with no context of their own (view models)
 */
fun alter(
        message: CharSequence,
        onNegative: () -> Unit = {},
        onPositive: () -> Unit,
) {
    // There is no fallback context here, so a failure reading activityContext propagates to the
    // caller.
    Elnonia.activityContext.alter(message, onNegative = onNegative, onPositive = onPositive)
}

/**
 * The rename avoids a JVM signature clash with the top-level alterBuilder above, which takes the
 * same parameters once the receiver becomes the first argument.
 */
@JvmName("alterBuilderOf")
fun Context.alterBuilder(
        negativeText: String = stringRes(R.string.cancel, this),
        positiveText: CharSequence = stringRes(R.string.sure, this),
        onNegative: () -> Unit = {},
        onPositive: () -> Unit,
) = alterBuilder(this, negativeText, positiveText, onNegative, onPositive)
