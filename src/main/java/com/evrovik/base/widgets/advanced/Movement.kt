/*
 * Opens the movement dialog for a project and gives labels a red star suffix. moveProject stores
 * the adapter in the shared movementMap under a new random UUID. It then passes that UUID to
 * MovementFragment, both in the arguments bundle and as the second argument to show.
 */
package com.evrovik.base.widgets.advanced

import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import androidx.fragment.app.Fragment
import com.evrovik.base.R
import com.evrovik.base.tools.colorRes
import java.util.UUID

// Pending movement requests, keyed by the dialog's uuid
val movementMap = mutableMapOf<String, MovementAdapter>()

fun moveProject(fragment: Fragment, movementAdapter: MovementAdapter) {
    // A random UUID per call means two open requests never overwrite each other's entry in the
    // map.
    val uuid = UUID.randomUUID().toString()
    movementMap[uuid] = movementAdapter

    val movementFragment = MovementFragment()
    val bundle = Bundle()
    bundle.putString("com.evrovik.base.widgets.SameWindowDialogFragment.uuid",uuid)
    movementFragment.arguments = bundle
    movementFragment.show(fragment,uuid,true)
}

fun String.appendStar(): CharSequence {
    val builder = SpannableStringBuilder()
    builder.append(this)
    // The star is a separate span, so only " *" (indices 0 to 2) turns red and the receiver's text
    // keeps its own colour.
    val starSpannable = SpannableString(" *")
    starSpannable.setSpan(
        ForegroundColorSpan(colorRes(R.color.red)),
        0,
        starSpannable.length,
        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
    )
    builder.append(starSpannable)
    return builder
}
