/*
 * Opens the team/group selector from a fragment with one preselected value and reports a single
 * picked value back.
 */
@file:JvmName("TeamGroupSelectorKt")

package com.evrovik.base.widgets.selector

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.evrovik.base.widgets.Select
import com.evrovik.base.widgets.SelectorAdapter
import com.evrovik.base.widgets.selectorAdapterMap
import java.util.UUID

fun selectTeamGroup(fragment: Fragment, selected: Select, conditions: List<Select>, callback: (Select) -> Unit) {
    val uuid = UUID.randomUUID().toString()
    // The adapter goes under a fresh random uuid, which is reused in the arguments and as the
    // fragment tag. An empty result is dropped, and only its first element reaches callback.
    selectorAdapterMap[uuid] = SelectorAdapter(hashSetOf(selected), true, false, null, conditions, callback = {
        if (it.isNotEmpty()) {
            callback.invoke(it[0])
        }
    })
    TeamGroupSelector().also { selector ->
        selector.arguments = Bundle().apply {
            putString("com.evrovik.base.widgets.SameWindowDialogFragment.uuid", uuid)
        }
    }.show(fragment, uuid)
}
