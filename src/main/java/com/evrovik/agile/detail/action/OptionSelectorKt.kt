@file:JvmName("OptionSelectorKt")

package com.evrovik.agile.detail.action

import androidx.fragment.app.FragmentActivity

import com.evrovik.base.model.data.Option
import com.elnonia.common.Elnonia

fun selectOption(propertyId: String, selected: Option?, callback: (Option) -> Unit) {
    // Nothing is shown if the current activity context is not a FragmentActivity.
    val activity = Elnonia.activityContext as? FragmentActivity
    activity?.let {
        // A null selection opens the picker with nothing checked.
        OptionSelector(propertyId, true, selected?.let { setOf(it) } ?: setOf()) {
            // The callback runs only when exactly one option comes back; an empty result is
            // dropped.
            if (it.size == 1) {
                callback(it[0])
            }
        }.show(it.supportFragmentManager, "OPTION_SELECTOR")
    }
}

fun selectOptions(propertyId: String, selected: List<Option>, callback: (List<Option>) -> Unit) {
    val activity = Elnonia.activityContext as? FragmentActivity
    activity?.let {
        OptionSelector(propertyId, false, selected, callback)
            .show(it.supportFragmentManager, "OPTION_SELECTOR")
    }
}
