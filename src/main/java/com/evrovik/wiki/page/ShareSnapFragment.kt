package com.evrovik.wiki.page

import android.os.Bundle
import androidx.fragment.app.Fragment
import java.io.File
import java.util.LinkedHashMap
import java.util.UUID

/**
 * Screenshots keyed by a random UUID that travels in the dialog arguments. Nothing here removes
 * entries.
 */
val shareSnapMap: MutableMap<String, File> = LinkedHashMap()

fun shareSnap(
    fragment: Fragment,
    screenShot: File,
    sharePath: String,
    title: String
) {
    val uuid = UUID.randomUUID().toString()
    // Stored before show so the dialog can find the file by uuid.
    shareSnapMap[uuid] = screenShot
    ShareSnapFragment().apply {
        arguments =
            Bundle().apply {
                putString("com.evrovik.base.widgets.SameWindowDialogFragment.uuid", uuid)
                putString("ShareSnapFragment.share_path", sharePath)
                putString("ShareSnapFragment.title", title)
            }
    }.show(
        fragment, "ShareSnapFragment", true
    )
}
