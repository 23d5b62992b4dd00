/*
 * Builds the view model for one property row of the create form, with a value delegate that writes
 * each chosen value back to the view model.
 */
package com.evrovik.agile.project

import androidx.lifecycle.authScope
import com.evrovik.agile.model.data.Property
import com.evrovik.agile.property.NewValueDelegate
import com.evrovik.agile.property.generateItemDefinition

internal class PropertyItemViewModelCreator(val required: Boolean, private val property: Property, private val viewModel: CreateWorkItemViewModel) : () -> PropertyItemViewModel {

    override fun invoke(): PropertyItemViewModel {
        val definition = property.generateItemDefinition(viewModel.authScope)
        // Caches the chosen value, updates the property and reloads the form.
        definition.newValue = object : NewValueDelegate<Any?>(definition.newValue) {

            override suspend fun setNewValue(value: Any?) {
                // The cache takes the value's request form and the property takes its
                // property-value form. Reloading comes last, so it runs after both updates.
                viewModel.cacheValue(property.key, value.toRequestValue())
                property.value = value.toPropertyValue()
                viewModel.loadContent()
            }
        }
        return PropertyItemViewModel(required, definition)
    }
}
