/*
 * Stores the callback in tableSelectMap under a random key, then shows the column table pager
 * dialog with that key.
 */
package com.evrovik.base.text.rich.toolbars.table

import androidx.fragment.app.Fragment

import java.util.UUID

fun colTableDialog(fragment: Fragment, callback: (Argument) -> Unit) {
    val key = UUID.randomUUID().toString()
    tableSelectMap[key] = callback
    ColumnTablePagerFragment().show(fragment, key, true)
}
