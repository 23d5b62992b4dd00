/*
 * Opens the tag picker as a multi-choice, nullable selection seeded with the caller's current
 * tags; the chosen list goes to the callback unchanged.
 */
@file:JvmName("TagSelectorKt")

package com.evrovik.ship.detail.action

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.evrovik.base.model.data.FormProperty
import com.evrovik.base.model.data.Property
import com.evrovik.base.model.data.Tag
import com.evrovik.base.widgets.SelectorAdapter
import com.evrovik.base.widgets.selectorAdapterMap
import java.util.UUID

fun selectTags(
    fragment: Fragment,
    productId: String,
    property: Property?,
    selectedTags: Collection<Tag>,
    callback: (List<Tag>) -> Unit
) {
    val uuid = UUID.randomUUID().toString()
    selectorAdapterMap[uuid] = SelectorAdapter(
        selectedTags,
        single = false,
        nullable = true,
        property,
        callback = {
            callback.invoke(it)
        })
    val selector = TagSelector()
    selector.arguments = Bundle().apply {
        putString("com.evrovik.base.widgets.SameWindowDialogFragment.uuid", uuid)
        putString(TagSelector.PRODUCT_ID, productId)
        // With no property the ticket id is null, which TagSelector reads back as an empty string.
        putString(TagSelector.TICKET_ID, property?.foreignItemId)
        // A FormProperty sets the flag that makes the view model load product tags instead of the
        // ticket's tags.
        putBoolean(TagSelector.IS_FORM, property is FormProperty)
    }
    selector.show(fragment, uuid, true)
}
