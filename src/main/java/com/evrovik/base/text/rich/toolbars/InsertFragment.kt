package com.evrovik.base.text.rich.toolbars

import android.view.View
import androidx.fragment.app.Fragment

/**
 * Passes this fragment and fromView to the dialog's show.
 */
fun Fragment.addMoreDialog(fromView: View) {
    AddMoreExpandableDialogFragment().show(this, fromView)
}
