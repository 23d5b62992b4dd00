@file:JvmName("MemberSelectorFragmentKt")

package com.evrovik.base.widgets.selector

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import java.util.UUID
import org.json.JSONObject

/**
 * Adapters wait here under a random id so the selector fragment can fetch one from its arguments.
 */
val memberSelectorMap = mutableMapOf<String, MemberSelectorAdapter>()

fun selectMembers(fragment: Fragment, adapter: MemberSelectorAdapter) {
    val uuid = UUID.randomUUID().toString()
    memberSelectorMap[uuid] = adapter
    MemberSelectorFragment().apply {
        arguments = Bundle().apply {
            // The same id is also used as the show tag below.
            putString("com.evrovik.base.widgets.SameWindowDialogFragment.uuid", uuid)
        }
    }.show(fragment, uuid, true)
}

fun JSONObject.toRole(): Role {
    val parser = Parser(ParserData(JsonDsl(), this))
    // A missing _id becomes an empty string, while every other absent field stays null.
    return Role(
        parser.operation.directReturn("_id", String::class) as String? ?: "",
        parser.operation.directReturn("name", String::class) as String?,
        parser.operation.directReturn("permissions_count", Int::class) as Int?,
        parser.operation.directReturn("is_system", Int::class) as Int?,
        parser.operation.directReturn("is_default", Int::class) as Int?,
        parser.operation.directReturn("description", String::class) as String?,
    )
}
