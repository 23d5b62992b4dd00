/*
 * Opens the sort bottom dialog from the current activity and passes onSort through to it.
 */
package com.evrovik.agile.project.action

import androidx.fragment.app.FragmentActivity
import com.elnonia.common.Elnonia

fun sort(sortType: Int, sortBy: String, onSort: (sortType: Int, sortBy: String) -> Unit) {
	(Elnonia.activityContext as? FragmentActivity)?.let {
		val dialog = SortBottomDialog(sortType, sortBy, onSort)
		dialog.show(it.supportFragmentManager)
	}
}
