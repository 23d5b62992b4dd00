/*
 * Opens the company selector from a fragment: a fresh uuid keys a SelectorAdapter in the shared
 * selectorAdapterMap, the same uuid goes into the dialog's arguments and is its show tag, and the
 * chosen company is both recorded in companyMap and passed to the caller's callback.
 */
@file:JvmName("CompanySelectorKt")

package com.evrovik.ship.detail.action

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.evrovik.base.model.data.Property
import com.evrovik.base.widgets.SelectorAdapter
import com.evrovik.base.widgets.selectorAdapterMap
import com.evrovik.ship.model.data.Company
import java.util.UUID

const val COMPANY_TAG = "COMPANY_SELECTOR"

/**
 * Shared across calls; after a pick it holds the first selected company's id under COMPANY_TAG, or
 * null when nothing was chosen.
 */
val companyMap: HashMap<String, String?> = hashMapOf()

fun selectCompany(
    fragment: Fragment,
    foreignId: String,
    property: Property?,
    company: Company?,
    callback: (Company?) -> Unit
) {
    val uuid = UUID.randomUUID().toString()
    selectorAdapterMap[uuid] = SelectorAdapter(hashSetOf(company), true, true, property, emptyList(), callback = {
        companyMap[COMPANY_TAG] = it.firstOrNull()?.id
        callback(it.firstOrNull())
    })
    val dialog = CompanySelector()
    val args = Bundle()
    args.putString("com.evrovik.base.widgets.SameWindowDialogFragment.uuid", uuid)
    args.putString(CompanySelector.FOREIGN_ID, foreignId)
    dialog.arguments = args
    dialog.show(fragment, uuid, true)
}
