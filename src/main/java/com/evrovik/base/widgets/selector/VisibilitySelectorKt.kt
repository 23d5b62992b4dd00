/*
 * Holds the two fixed visibility options and the call that opens VisibilitySelector to pick one of
 * them. selectVisibility stores a SelectorAdapter in the shared selectorAdapterMap under a fresh
 * random UUID. It then puts that UUID into the dialog's arguments, so the dialog can look up the
 * same adapter.
 */
@file:JvmName("VisibilitySelectorKt")

package com.evrovik.base.widgets.selector

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.evrovik.base.R
import com.evrovik.base.model.data.Application
import com.evrovik.base.tools.stringRes
import com.evrovik.base.widgets.Select
import com.evrovik.base.widgets.SelectorAdapter
import com.evrovik.base.widgets.selectorAdapterMap
import java.util.UUID

/**
 * Holds the private entry ("2") first and the public entry ("1") second; the string resources are
 * read when this top-level value is initialised.
 */
val visibilityGroup = listOf(
        Select(
                "2",
                "#cacaca",
                R.string.pilot_visibility_private.stringRes(),
                "visibility_private",
                R.string.pilot_visibility_private_desc.stringRes()
        ),
        Select(
                "1",
                "#cacaca",
                R.string.pilot_visibility_public.stringRes(),
                "visibility_public",
                R.string.pilot_visibility_public_desc.stringRes()
        )
)

fun selectVisibility(
        fragment: Fragment,
        application: Application,
        selected: Select,
        callback: (Select) -> Unit
) {
    val uuid = UUID.randomUUID().toString()
    // The adapter starts with the current selection already chosen.
    selectorAdapterMap[uuid] = SelectorAdapter(
            hashSetOf(selected),
            true,
            false
    ) {
        // An empty result never reaches the callback, and when there are several only the first
        // element is passed on.
        if (it.isNotEmpty()) {
            callback.invoke(it[0])
        }
    }
    VisibilitySelector().apply {
        arguments = Bundle().apply {
            putString("com.evrovik.base.widgets.SameWindowDialogFragment.uuid", uuid)
            // Passes the application as its plain string value.
            putString("VisibilitySelector.application", application.value)
        }
    }.show(fragment, uuid, true)
}
