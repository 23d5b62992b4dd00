/*
 * Entry points that open the suite picker. Each registers a single-choice SelectorAdapter under a
 * fresh uuid, passes that uuid and the product id to a new SuiteSelector, and shows it with the
 * uuid as its tag. The two differ in whether an empty choice is allowed and how it reaches the
 * caller.
 */
@file:JvmName("SuiteSelectorKt")

package com.evrovik.ship.detail.action

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.evrovik.base.model.data.Property
import com.evrovik.base.widgets.SelectorAdapter
import com.evrovik.base.widgets.selectorAdapterMap
import com.evrovik.ship.model.data.Suite
import java.util.UUID

fun selectSuites(
    fragment: Fragment,
    productId: String,
    property: Property?,
    selected: Suite?,
    callback: (Suite) -> Unit
) {
    val uuid = UUID.randomUUID().toString()
    // With single = true, the callback forwards only the first chosen suite.
    selectorAdapterMap[uuid] = SelectorAdapter(
        hashSetOf(selected),
        single = true,
        nullable = false,
        property,
        callback = {
            callback.invoke(it[0])
        })
    val selector = SuiteSelector()
    selector.arguments = Bundle().apply {
        putString("com.evrovik.base.widgets.SameWindowDialogFragment.uuid", uuid)
        putString(SuiteSelector.PRODUCT_ID, productId)
    }
    selector.show(fragment, uuid, true)
}

fun selectNullableSuites(
    fragment: Fragment,
    productId: String,
    property: Property?,
    selected: Suite?,
    nullable: Boolean? = false,
    callback: (Suite?) -> Unit
) {
    val uuid = UUID.randomUUID().toString()
    // The caller decides nullable; an empty result list reaches the callback as null, otherwise
    // the first suite is passed.
    selectorAdapterMap[uuid] = SelectorAdapter(hashSetOf(selected), single = true, nullable = nullable, property, callback = {
        if (it.isEmpty()) {
            callback(null)
        } else {
            callback(it[0])
        }
    })
    val selector = SuiteSelector()
    selector.arguments = Bundle().apply {
        putString("com.evrovik.base.widgets.SameWindowDialogFragment.uuid", uuid)
        putString(SuiteSelector.PRODUCT_ID, productId)
    }
    selector.show(fragment, uuid, true)
}
