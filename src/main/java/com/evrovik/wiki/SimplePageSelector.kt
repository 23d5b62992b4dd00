/*
 * Opens a page selector dialog over the given fragment and returns the user's choice through the
 * callback, linking dialog and adapter through a registry entry under a random key.
 */
package com.evrovik.wiki

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.evrovik.base.widgets.SelectorAdapter
import com.evrovik.base.widgets.selectorAdapterMap
import com.evrovik.wiki.model.data.Page
import java.util.UUID

fun selectPage(
    fragment: Fragment,
    single: Boolean,
    selected: List<Page>,
    callback: (selected: List<Page>) -> Unit
) {
    val key = UUID.randomUUID().toString()
    selectorAdapterMap[key] = SelectorAdapter(selected, single, false, callback = { callback(it) })

    val selector = MentionPageSelector()
    // The same key goes into the dialog's arguments and serves as its show tag, so it matches the
    // adapter entry stored above.
    selector.arguments = Bundle().apply { putString("com.evrovik.base.widgets.SameWindowDialogFragment.uuid", key) }
    selector.show(fragment, key, true)
}
