/*
 * Opens the language list dialog from this fragment, anchored at fromView.
 */
package com.evrovik.base.text.rich.toolbars

import android.view.View
import androidx.fragment.app.Fragment

fun Fragment.languageListDialog(fromView: View) {
    LanguageListToolBarDialogFragment().show(this, fromView)
}
