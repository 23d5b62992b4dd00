/*
 * pickImageMenu stores the callback in a shared map under a fresh random UUID. It shows an
 * ImageMenuSelector whose arguments carry that UUID and the optional type. The UUID also serves as
 * the tag.
 */
@file:JvmName("FullScreenImageFragmentKt")

package com.evrovik.me

import android.os.Bundle
import androidx.fragment.app.Fragment
import java.util.LinkedHashMap
import java.util.UUID

internal val pickImageMap: MutableMap<String, (Int) -> Unit> = LinkedHashMap()

fun pickImageMenu(
    fragment: Fragment,
    type: String? = null,
    callback: (resourceId: Int) -> Unit
) {
    val uuid = UUID.randomUUID().toString()
    pickImageMap[uuid] = callback
    ImageMenuSelector().apply {
        arguments = Bundle().apply {
            putString("ImageMenuSelector.uuid", uuid)
            putString("ImageMenuSelector.type", type)
        }
    }.show(fragment, uuid, true)
}
