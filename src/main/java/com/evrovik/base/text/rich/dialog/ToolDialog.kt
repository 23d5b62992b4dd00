/*
 * Extension functions that each open one rich-text toolbar popup from a fragment, anchored at the
 * tapped view, by creating a fresh popup and calling show with the fragment and anchor. Both color
 * entries share one picker popup, which is told through a bundle argument whether to edit font or
 * background color.
 */
package com.evrovik.base.text.rich.dialog

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.evrovik.base.text.rich.toolbars.ColorPickerFragment

fun Fragment.emojiDialog(fromView: View) {
    EmojiBoardExpandableDialogFragment().show(this, fromView)
}

fun Fragment.headingDialog(fromView: View) {
    HeadingListToolBarDialogFragment().show(this, fromView)
}

fun Fragment.alignDialog(fromView: View) {
    AlignToolBarDialogFragment().show(this, fromView)
}

fun Fragment.indentsDialog(fromView: View) {
    IndentsToolBarDialogFragment().show(this, fromView)
}

fun Fragment.fontColorDialog(fromView: View) {
    colorDialog(fromView, ColorPickerFragment.ColorType.FONT_COLOR.value)
}

fun Fragment.backgroundColorDialog(fromView: View) {
    colorDialog(fromView, ColorPickerFragment.ColorType.BG_COLOR.value)
}

private fun Fragment.colorDialog(fromView: View, colorType: String) {
    ColorPickerToolBarDialogFragment().apply {
        // Arguments are set before show so the popup has them when it is created.
        arguments = Bundle().apply {
            putString("ColorPickerToolBarDialogFragment.colorType", colorType)
        }
    }.show(this, fromView)
}
