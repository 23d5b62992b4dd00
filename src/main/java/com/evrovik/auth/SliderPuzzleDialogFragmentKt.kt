/*
 * Opens the slider dialog over the current activity. A random uuid keys the caller's callback in
 * sliderCallbacks, and the dialog gets that uuid and the app id as arguments so it can find the
 * callback later.
 */
@file:JvmName("SliderPuzzleDialogFragmentKt")

package com.evrovik.auth

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.elnonia.common.Elnonia
import java.util.UUID

internal val sliderCallbacks = mutableMapOf<String, (ticket: String?, randstr: String?) -> Unit>()

fun openSliderPuzzle(appId: String, callback: (ticket: String?, randstr: String?) -> Unit) {
  (Elnonia.activityContext as? FragmentActivity)?.let {
    val uuid = UUID.randomUUID().toString()
    sliderCallbacks[uuid] = callback
    // 准备好dialog
    val dialog = SliderPuzzleDialogFragment()
    val bundle = Bundle()
    bundle.putString(SliderPuzzleDialogFragment.UUID, uuid)
    bundle.putString(SliderPuzzleDialogFragment.APP_ID, appId)
    dialog.arguments = bundle
    // 弹出dialog
    dialog.show(it.supportFragmentManager, null)
  }
}
