/*
 * Opens the user selector for one user or many. Each call registers a SelectorAdapter under a new
 * random uuid and passes that uuid as the fragment argument and tag.
 */
package com.evrovik.base.widgets

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.evrovik.base.model.data.User
import java.util.UUID

fun selectUser(fragment: Fragment, selectedUserId: String? = null, callback: (String) -> Unit) {
    val uuid = UUID.randomUUID().toString()

    // Preselection uses a placeholder User with only the id set, and a null id becomes an empty
    // string. The callback reports only the first selected user's id.
    selectorAdapterMap[uuid] = SelectorAdapter(
        selected = hashSetOf(
            User(
                selectedUserId.orEmpty(),
                "",
                "",
                ""
            )
        ),
        callback = { list -> callback(list[0].id) })

    UserSelector().apply {
        arguments = Bundle().apply {
            putString("com.evrovik.base.widgets.SameWindowDialogFragment.uuid", uuid)
        }
    }.show(fragment, uuid, true)
}

fun selectUsers(fragment: Fragment, selectedUserIds: Collection<String> = emptySet(), callback: (List<String>) -> Unit) {
    val uuid = UUID.randomUUID().toString()
    // With single = false several users can be picked, and every selected id is returned in list
    // order.
    selectorAdapterMap[uuid] = SelectorAdapter(
        selected = selectedUserIds.map { User(it, "", "", "") },
        single = false,
        callback = { list -> callback(list.map { it.id }) })

    UserSelector().apply {
        arguments = Bundle().apply {
            putString("com.evrovik.base.widgets.SameWindowDialogFragment.uuid", uuid)
        }
    }.show(fragment, uuid, true)
}
