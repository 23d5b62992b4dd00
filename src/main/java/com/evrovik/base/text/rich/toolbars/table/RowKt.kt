/*
 * Opens the row table pager dialog and registers the callback in tableSelectMap under a fresh
 * random UUID, which is passed to show.
 */
package com.evrovik.base.text.rich.toolbars.table

import androidx.fragment.app.Fragment
import java.util.UUID

fun rowTableDialog(fragment: Fragment, callback: (Argument) -> Unit) {
    val key = UUID.randomUUID().toString()
    tableSelectMap[key] = callback

    RowTablePagerFragment().show(fragment, key, true)
}
