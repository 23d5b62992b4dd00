package com.evrovik.agile.project

import com.evrovik.base.property.NewValueSetter
import org.json.JSONObject

/**
 * The deliverable target's title row hands its text here; it is kept in the view model's titleMap
 * until the target is created or saved.
 */
internal class DeliverableTargetValueSetter(private val fragment: CreateDeliverableTargetFragment) : NewValueSetter {
    override suspend fun setNewValue(newValue: Any?, newPropertyValue: JSONObject?, newRequestValue: Any?) {
        fragment.viewModel.titleMap["title"] = newRequestValue
    }
}
