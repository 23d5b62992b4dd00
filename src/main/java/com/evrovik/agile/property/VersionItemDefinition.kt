/*
 * Shows a property's version as plain text and lets the user pick another version of the work
 * item. The version is parsed once when the definition is built. newValue suspends on the picker,
 * sends the chosen version's id, and stores its JSON as the property value.
 */
package com.evrovik.agile.property

import android.view.View
import android.view.ViewGroup
import com.evrovik.agile.detail.action.selectVersion
import com.evrovik.agile.model.data.Property
import com.evrovik.agile.model.data.Version
import com.evrovik.agile.model.data.toJson
import com.evrovik.agile.model.data.toPropertyValue
import com.elnonia.ui.recyclerview.ContentItem
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import org.json.JSONObject

class VersionItemDefinition(property: Property) : CommonPropertyItemDefinition(property) {

    override var newValue: NewValue<*> = object : CommonNewValue<Version>() {
        // `version` is declared after this object but is read only when the picker opens, by which
        // time it holds the parsed value.
        override suspend fun getNewValue(itemView: View): Version = suspendCoroutine {
            selectVersion(property.workItemId, version) { version ->
                it.resume(version)
            }
        }

        override fun toRequestValue(newValue: Version): Any {
            return newValue.id
        }

        override fun toPropertyValue(newValue: Version): JSONObject {
            return toPropertyValue(newValue.toJson())
        }

    }

    // The parsed value is also cached on the property.
    val version: Version? = property.value?.let {
        // With no stored value nothing is parsed or cached, and version stays null.
        property.parseValue(it, Version::class).also { parsed -> property.parsedValue = parsed } as? Version
    }

    override fun createContentView(parent: ViewGroup): View {
        return parent.textContent()
    }

    override fun bindContentView(contentView: View) {
        // With a null version the text view keeps whatever text it already had.
        version?.let {
            contentView.textBinding().text.text = it.name
        }
    }

    override fun contentViewContent(): List<ContentItem<*>> {
        // Only the version id is given as content, and it is null when no version is set.
        return listOf(
            ContentItem(
                version?.id
            )
        )
    }

}
