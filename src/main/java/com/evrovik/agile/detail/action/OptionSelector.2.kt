package com.evrovik.agile.detail.action

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.evrovik.agile.model.AgileRepository
import com.evrovik.base.model.data.Option
import com.evrovik.base.model.data.Property
import com.evrovik.base.property.OptionStyle
import com.evrovik.base.widgets.SelectorAdapter
import com.evrovik.base.widgets.selectorAdapterMap
import java.util.UUID

/**
 * Opens a single-choice selector. A null selection is kept as a null entry in the initial set. The
 * callback gets the first chosen option, or null when nothing is chosen.
 */
fun selectOption(
    fragment: Fragment,
    propertyId: String,
    selected: Option?,
    property: Property?,
    requestOptions: (suspend () -> List<Option>) = {
        AgileRepository.fetchPropertyOptions(
            propertyId,
            property?.optionStyle ?: OptionStyle.NORMAL.value
        )
    },
    callback: (Option?) -> Unit,
) {
    // The same random uuid keys the adapter map, travels in the arguments and tags the dialog, so
    // each open gets its own adapter.
    val uuid = UUID.randomUUID().toString()
    selectorAdapterMap[uuid] = SelectorAdapter(
        hashSetOf(selected),
        requestCollection = requestOptions,
        propertyEntity = property,
        onSelect = {
            callback(it.firstOrNull())
        }
    )
    OptionSelector().apply {
        arguments = Bundle().apply {
            putString("com.evrovik.base.widgets.SameWindowDialogFragment.uuid", uuid)
            putString("property_id_argument", propertyId)
            // Falls back to NORMAL when no property is given, matching the default fetch.
            putInt("property_option_style", property?.optionStyle ?: OptionStyle.NORMAL.value)
        }
    }.show(fragment, uuid, true)
}

/**
 * Multi-choice variant. Deletion is turned off, and the callback gets the whole selected list.
 */
fun selectOptions(
    fragment: Fragment,
    propertyId: String,
    selected: List<Option?>,
    property: Property?,
    requestOptions: (suspend () -> List<Option>) = {
        AgileRepository.fetchPropertyOptions(
            propertyId,
            property?.optionStyle ?: OptionStyle.NORMAL.value
        )
    },
    callback: (List<Option>) -> Unit,
) {
    val uuid = UUID.randomUUID().toString()
    selectorAdapterMap[uuid] = SelectorAdapter(
        selected, multiple = true,
        deletable = false,
        propertyEntity = property,
        requestCollection = requestOptions,
        onSelect = {
            callback(it)
        })
    OptionSelector().apply {
        arguments = Bundle().apply {
            putString("com.evrovik.base.widgets.SameWindowDialogFragment.uuid", uuid)
            putString("property_id_argument", propertyId)
            putInt("property_option_style", property?.optionStyle ?: OptionStyle.NORMAL.value)
        }
    }.show(fragment, uuid, true)
}
