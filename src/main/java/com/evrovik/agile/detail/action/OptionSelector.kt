/*
 * Single and multiple option pickers for a property. Each call form registers a SelectorAdapter in
 * selectorAdapterMap under a fresh random uuid, holding the current selection, the option loader
 * and the callback. It then shows an OptionSelector whose arguments carry that same uuid, the
 * property id and the option style, so the map key and the bundle value must match. The fragment
 * turns the property id and style into its view model. The forms without a fragment find the
 * current navigation destination and do nothing when none exists.
 */
package com.evrovik.agile.detail.action

import com.evrovik.base.model.data.Option
import com.evrovik.base.property.OptionStyle
import com.evrovik.base.widgets.Selector
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.evrovik.agile.model.AgileRepository
import com.evrovik.base.model.data.Property
import com.evrovik.base.widgets.SelectorAdapter
import com.evrovik.base.widgets.selectorAdapterMap
import java.util.UUID
import androidx.fragment.app.FragmentActivity
import com.elnonia.common.Elnonia

class OptionSelector : Selector<Option, OptionSelectorItemDefinition, OptionSelectorViewModel>() {

    companion object {
        const val PROPERTY_ID_ARGUMENT = "property_id_argument"
        const val PROPERTY_OPTION_STYLE = "property_option_style"
    }

    /**
     * Lazy, so the arguments are read only once the fragment has them; a missing id gives "".
     */
    private val propertyId: String by lazy { arguments?.getString(PROPERTY_ID_ARGUMENT) ?: "" }
    /**
     * Bundle.getInt returns 0 for an absent key, so the NORMAL fallback applies only when there
     * are no arguments at all.
     */
    private val optionStyle: Int by lazy { arguments?.getInt(PROPERTY_OPTION_STYLE) ?: OptionStyle.NORMAL.value }

    override fun createViewModel(): OptionSelectorViewModel {
        return OptionSelectorViewModel(uuid, propertyId, optionStyle)
    }

    override fun createCandidateItemViewModel(): OptionSelectorItemDefinition {
        return OptionSelectorItemDefinition()
    }
}

/**
 * Single-choice form: the current selection, possibly null, is wrapped in a set, and the callback
 * receives the first chosen option or null when nothing is chosen.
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
    // A new uuid per call keeps pickers that are open at the same time from sharing one map entry.
    val uuid = UUID.randomUUID().toString()
    selectorAdapterMap[uuid] = SelectorAdapter(
        hashSetOf(selected),
        requestCollection = requestOptions,
        property = property,
        callback = {
            callback(it.firstOrNull())
        }
    )
    OptionSelector().apply {
        arguments = Bundle().apply {
            // These literal keys equal the companion constants, so renaming one side breaks the
            // lookup.
            putString("com.evrovik.base.widgets.SameWindowDialogFragment.uuid", uuid)
            putString("property_id_argument", propertyId)
            putInt("property_option_style", property?.optionStyle ?: OptionStyle.NORMAL.value)
        }
    }.show(fragment, uuid, true)
}

/**
 * Multiple-choice form: single = false allows several picks and nullable = false is passed on; the
 * callback receives the whole chosen list.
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
        selected, single = false,
        nullable = false,
        property = property,
        requestCollection = requestOptions,
        callback = {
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

/**
 * Opens over the current navigation destination with no Property; a null result is dropped, so the
 * callback sees only a real option.
 */
fun selectOption(propertyId: String, selected: Option?, callback: (Option) -> Unit) {
    // If the activity context is missing or isn't a FragmentActivity, nothing opens and the
    // callback never runs.
    val activity = Elnonia.activityContext as? FragmentActivity
    activity?.currentDestination()?.let {
        selectOption(it, propertyId, selected, null) { option ->
            if (option != null) {
                callback(option)
            }
        }
    }
}

/**
 * Multiple-choice form without a fragment; it silently does nothing when no destination is found.
 */
fun selectOptions(propertyId: String, selected: List<Option>, callback: (List<Option>) -> Unit) {
    val activity = Elnonia.activityContext as? FragmentActivity
    activity?.currentDestination()?.let {
        selectOptions(it, propertyId, selected, null, callback = callback)
    }
}

/**
 * The fragment shown by the activity's navigation host: the call forms without a fragment open
 * their picker over it.
 */
internal fun FragmentActivity.currentDestination(): Fragment? =
    supportFragmentManager.primaryNavigationFragment?.childFragmentManager?.primaryNavigationFragment
