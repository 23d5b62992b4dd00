/*
 * Extends StartDriver with steps the auth screens need: tapping a link inside a text, ticking a
 * box, reading the current navigation destination and answering the captcha dialog, each ending
 * with idle(). findView is a plain tree search the tests use to reach views without an id.
 */
package com.evrovik.auth

import android.app.Activity
import android.content.DialogInterface
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.evrovik.start.StartDriver
import org.robolectric.shadows.ShadowDialog

/** Taps the [index]th link of a text (the clickable spans the auth screens build). */
fun StartDriver.tapLink(activity: Activity, textId: Int, index: Int) {
    val view = activity.findViewById<TextView>(textId)
    val text = view.text as Spanned
    // getSpans promises no reading order, so the spans are sorted by start, making index 0 the
    // first link in the text.
    text.getSpans(0, text.length, ClickableSpan::class.java).sortedBy { text.getSpanStart(it) }[index].onClick(view)
    idle()
}

fun StartDriver.tick(activity: Activity, id: Int) {
    // Only an unchecked box is clicked, so ticking one already checked leaves it checked.
    activity.findViewById<CompoundButton>(id).let { if (!it.isChecked) it.performClick() }
    idle()
}

fun StartDriver.destination(activity: AuthActivity): Int? =
    navController(activity, R.id.navHostFragment).currentDestination?.id

/** Types [code] into the captcha dialog showing now and confirms it. */
fun StartDriver.answerCaptcha(code: String) {
    var dialog: AlertDialog? = null
    waitFor("the captcha dialog") {
        // Only a showing AlertDialog holding the edit_text field counts, so other dialogs are
        // passed over until the captcha one appears.
        dialog = (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing && it.findViewById<View>(R.id.edit_text) != null }
        dialog != null
    }
    dialog!!.findViewById<EditText>(R.id.edit_text)!!.setText(code)
    dialog!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    idle()
}

/** The first view of [type] under [root]. */
fun <T : View> findView(root: View, type: Class<T>): T? = when {
    // Depth-first with the root checked first, so the first match in child order wins.
    type.isInstance(root) -> type.cast(root)
    root is android.view.ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { findView(root.getChildAt(it), type) }
    else -> null
}
