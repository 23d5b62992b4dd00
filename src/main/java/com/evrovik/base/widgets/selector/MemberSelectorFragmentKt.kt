/*
 * Opens a member selector dialog by storing its adapter in a shared map under a random UUID and
 * passing only that key to the fragment.
 */
@file:JvmName("MemberSelectorFragmentKt")

package com.evrovik.base.widgets.selector

import android.os.Bundle
import androidx.fragment.app.Fragment
import java.util.UUID

val memberSelectorMap = mutableMapOf<String, MemberSelectorAdapter>()

fun selectMembers(fragment: Fragment, adapter: MemberSelectorAdapter) {
    val uuid = UUID.randomUUID().toString()
    memberSelectorMap[uuid] = adapter
    MemberSelectorFragment().apply {
        arguments = Bundle().apply {
            // The bundle holds only this key, so the adapter is reachable through
            // memberSelectorMap under it.
            putString("com.evrovik.base.widgets.SameWindowDialogFragment.uuid", uuid)
        }
    }.show(fragment, uuid, true)
}
