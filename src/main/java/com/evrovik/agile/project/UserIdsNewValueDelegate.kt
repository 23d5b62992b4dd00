/*
 * Applies a chosen list of user ids to a property through the view model's conversion, and only
 * after that reloads the form content.
 */
package com.evrovik.agile.project

import com.evrovik.agile.model.data.Property
import com.evrovik.agile.property.NewValue
import com.evrovik.agile.property.NewValueDelegate

internal class UserIdsNewValueDelegate(val viewModel: CreateWorkItemViewModel, val property: Property, value: NewValue<List<String>>) : NewValueDelegate<List<String>>(value) {

    override suspend fun setNewValue(newValue: List<String>) {
        viewModel.userIdsToPropertyValue(property, newValue)
        viewModel.loadContent()
    }
}
