/*
 * Opens a multi-select user picker. It registers the adapter and the result callback under a fresh
 * random id, fills the selector fragment's arguments and shows the fragment under that same id.
 */
package com.evrovik.base.widgets.selector

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.evrovik.base.model.data.MiniUser
import java.util.UUID

fun selectGroupUser(
    fromFragment: Fragment,
    adapter: GroupUserSelectorAdapter,
    selectedUsers: Array<MiniUser> = emptyArray(),
    callback: (List<MiniUser>) -> Unit
) {
    val uuid = UUID.randomUUID().toString()

    adapters[uuid] = adapter
    multiSelectCallbacks[uuid] = callback

    adapter.onCreateUserSelectorFragment().apply selector@{
        val args = Bundle().apply {
            // Arguments already set by the adapter's factory are copied first, so the selector
            // keys put after them win on any clash.
            this@selector.arguments?.let { putAll(it) }
            putBoolean("UserSelector.multi", true)
            putParcelableArray("UserSelector.selectedUsers", selectedUsers)
            adapter.application?.let {
                putInt("UserSelector.application", it)
            }
        }

        arguments = args
        show(fromFragment, uuid, true)
    }
}
