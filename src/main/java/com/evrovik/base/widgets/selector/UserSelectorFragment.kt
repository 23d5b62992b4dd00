package com.evrovik.base.widgets.selector

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.evrovik.base.model.data.MiniUser
import java.util.UUID

/**
 * Every selector's adapter and callbacks are kept in these maps, keyed by the tag the selector
 * fragment is shown with.
 */
val adapters = mutableMapOf<String, UserSelectorAdapter>()
val singleSelectCallbacks = mutableMapOf<String, (MiniUser) -> Unit>()
val singleNullableSelectCallbacks = mutableMapOf<String, (MiniUser?) -> Unit>()
val multiSelectCallbacks = mutableMapOf<String, (List<MiniUser>) -> Unit>()
fun Fragment.selectNullableUser(
    adapter: UserSelectorAdapter,
    selectedUser: MiniUser? = null,
    userGroupSelectable: Boolean = false,
    callback: (MiniUser?) -> Unit
) = createSingleUserSelector(adapter, true, selectedUser, userGroupSelectable, {}, callback)

fun Fragment.selectUser(
    adapter: UserSelectorAdapter,
    selectedUser: MiniUser? = null,
    userGroupSelectable: Boolean = false,
    callback: (MiniUser) -> Unit
) = createSingleUserSelector(adapter, false, selectedUser, userGroupSelectable, callback)

private fun Fragment.createSingleUserSelector(
    adapter: UserSelectorAdapter,
    isNullable: Boolean,
    selectedUser: MiniUser? = null,
    userGroupSelectable: Boolean = false,
    callback: (MiniUser) -> Unit = {},
    nullableCallback: (MiniUser?) -> Unit = {}
) {
    // A random UUID tag keeps selectors that are open at the same time from overwriting each
    // other's entries.
    val tag = UUID.randomUUID().toString()
    adapters[tag] = adapter
    singleSelectCallbacks[tag] = callback
    // Both callback maps get an entry, and the callback that was not passed is the empty default
    // {}.
    singleNullableSelectCallbacks[tag] = nullableCallback

    val fragment = adapter.onCreateUserSelectorFragment()

    Bundle().let { bundle ->
        fragment.arguments?.let { bundle.putAll(it) }

        bundle.putBoolean("UserSelector.multi", false)
        bundle.putBoolean("UserSelector.nullable", isNullable)
        bundle.putParcelable("UserSelector.selectedUser", selectedUser)
        // The application key is left out entirely when the adapter has no application.
        adapter.application?.let {
            bundle.putInt("UserSelector.application", it)
        }
        bundle.putBoolean("UserSelector.userGroupSelectable", userGroupSelectable)
        fragment.arguments = bundle
    }

    // This must be the same tag used as the map keys above.
    fragment.show(this, tag, true)
}

fun Fragment.selectUsers(
    adapter: UserSelectorAdapter,
    selectedUsers: Array<MiniUser> = arrayOf(),
    userGroupSelectable: Boolean = false,
    callback: (List<MiniUser>) -> Unit
) {
    val tag = UUID.randomUUID().toString()
    adapters[tag] = adapter
    multiSelectCallbacks[tag] = callback

    val fragment = adapter.onCreateUserSelectorFragment()
    Bundle().let { bundle ->
        fragment.arguments?.let { bundle.putAll(it) }

        bundle.putBoolean("UserSelector.multi", true)
        bundle.putParcelableArray("UserSelector.selectedUsers", selectedUsers)
        adapter.application?.let {
            bundle.putInt("UserSelector.application", it)
        }
        bundle.putBoolean("UserSelector.userGroupSelectable", userGroupSelectable)
        fragment.arguments = bundle
    }

    fragment.show(this, tag, true)
}
