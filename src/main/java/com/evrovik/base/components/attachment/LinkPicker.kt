/*
 * Shows a LinkPickerFragment over a host fragment, storing the caller's callback in the shared
 * callbacks map under a random uuid that the fragment reads back from its arguments.
 */
package com.evrovik.base.components.attachment

import android.os.Bundle
import androidx.fragment.app.Fragment
import java.util.UUID

// Pending link callbacks, keyed by the uuid passed to each LinkPickerFragment.
val callbacks = mutableMapOf<String, (pair: Pair<String, String>) -> Unit>()

fun pickLink(
    hostFragment: Fragment,
    url: String? = null,
    content: String? = null,
    addLink: (pair: Pair<String, String>) -> Unit
) {
    val uuid = UUID.randomUUID().toString()
    callbacks[uuid] = addLink
    val attachFragment = LinkPickerFragment().apply {
        arguments = Bundle().apply {
            putString(LinkPickerFragment.UUID, uuid)
            // A null url or content skips prefilling the matching text field.
            putString(LinkPickerFragment.URL_ARGUMENT, url)
            putString(LinkPickerFragment.CONTENT_ARGUMENT, content)
        }
    }
    attachFragment.show(hostFragment, null, false)
}
