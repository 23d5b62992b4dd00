/*
 * Shows a single version property as text by its name and plugs in VersionNewValue for editing it.
 * The version is parsed once at construction, and the parsed result is also written back to the
 * property's parsedValue.
 */
package com.evrovik.agile.property

import android.view.View
import android.view.ViewGroup
import com.evrovik.agile.model.data.Property
import com.evrovik.agile.model.data.Version
import com.elnonia.ui.recyclerview.ContentItem

class VersionPropertyItemDefinition(
    property: Property
) : CommonPropertyItemDefinition(property) {

    override var newValue: NewValue<*> = VersionNewValue(this, property)

    /**
     * Null when there is no value or the parsed result is not a Version.
     */
    val version: Version? = property.value?.let {
        property.parseValue(it, Version::class).also { parsed -> property.parsedValue = parsed } as? Version
    }

    override fun createContentView(parent: ViewGroup): View {
        return parent.textContent()
    }

    override fun bindContentView(contentView: View) {
        // With no version the view is left as created.
        version ?: return
        contentView.textBinding().text.text = version.name
    }

    /**
     * Only the version id is compared, so a renamed version with the same id counts as unchanged.
     */
    override fun contentViewContent(): List<ContentItem<*>> {
        return listOf(
            ContentItem(version?.id)
        )
    }
}
