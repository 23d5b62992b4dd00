/*
 * Registers the caller's callback under a fresh random key, then shows the whole-table pager
 * dialog with that key.
 */
package com.evrovik.base.text.rich.toolbars.table

import androidx.fragment.app.Fragment
import java.util.UUID

fun wholeTableDialog(fragment: Fragment, callback: (Argument) -> Unit) {
    val key = UUID.randomUUID().toString()
    getTableSelectMap()[key] = callback
    WholeTablePagerFragment().show(fragment, key, true)
}
