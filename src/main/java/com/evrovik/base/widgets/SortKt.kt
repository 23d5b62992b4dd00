/*
 * Opens the sort dialog after storing the sort settings and callback in sortAdapterMap under a
 * fresh random uuid, which also becomes the dialog's argument and tag.
 */
package com.evrovik.base.widgets

import android.os.Bundle
import androidx.fragment.app.Fragment
import java.util.UUID

val sortAdapterMap = mutableMapOf<String, SortAdapter>()
fun sort(
    fragment: Fragment,
    sortType: Int,
    sortBy: String,
    conditions: Map<String, String>,
    onSort: (Int, String) -> Unit
) {
    val uuid = UUID.randomUUID().toString()
    sortAdapterMap[uuid] = SortAdapter(sortType, sortBy, conditions, onSort)
    val dialog = SortBottomDialog().apply {
        arguments = Bundle().apply { putString("SortBottomDialog.key", uuid) }
    }
    dialog.show(fragment, uuid, true)
}
