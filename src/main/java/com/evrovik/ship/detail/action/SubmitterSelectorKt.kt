/*
 * Opens the common selector for choosing a submitter: the current user becomes the preselected
 * Select, the user list is fetched lazily through requestCollection and converted to Select
 * entries, and only a non-null result is forwarded to the callback.
 */
@file:JvmName("SubmitterSelectorKt")

package com.evrovik.ship.detail.action

import androidx.fragment.app.Fragment
import com.evrovik.base.model.data.Property
import com.evrovik.base.model.data.User
import com.evrovik.base.widgets.CommonSelectorAdapter
import com.evrovik.base.widgets.Select
import com.evrovik.base.widgets.selectCommon

fun selectSubmitter(
    fragment: Fragment,
    property: Property?,
    user: User?,
    requestCollection: suspend () -> List<User>,
    callback: (Select) -> Unit
) {
    // With no user, id, name and avatar are all empty strings; the color slot is empty for every
    // submitter entry.
    val select: Select = Select(user?.id ?: "", "", user?.displayName ?: "", user?.avatar ?: "")
    val requestSelect: suspend () -> List<Select> = {
        val list = mutableListOf<Select>()
        list.addAll(requestCollection().map {
            // Fetched users with an empty avatar get "default.png"; the preselected entry above
            // keeps its avatar unchanged.
            val avatar = if ("" == it.avatar) {
                "default.png"
            } else {
                it.avatar
            }
            Select(it.id, "", it.displayName, avatar)
        })
        list
    }
    selectCommon(
        fragment,
        CommonSelectorAdapter(
            true,
            false,
            property,
            select,
            null,
            requestSelect
        ) { it?.let(callback) }
    )
}
