/*
 * Opens the single-table pager dialog after storing the callback in tableSelectMap under a fresh
 * random request key.
 */
package com.evrovik.base.text.rich.toolbars.table

import androidx.fragment.app.Fragment
import java.util.UUID

fun singleTableDialog(fragment: Fragment, callback: (Argument) -> Unit) {
    val requestKey = UUID.randomUUID().toString()
    tableSelectMap[requestKey] = callback
    SingleTablePagerFragment().show(fragment, requestKey, true)
}
