/*
 * Lets the user pick a version for the property's work item, starting from the owner's current
 * version, and turns the pick into its id for the request and its JSON form for the property
 * value.
 */
package com.evrovik.agile.property

import android.view.View
import com.evrovik.agile.detail.action.selectVersion
import com.evrovik.agile.model.data.Property
import com.evrovik.agile.model.data.Version
import com.evrovik.agile.model.data.toJson
import com.evrovik.agile.model.data.toPropertyValue
import org.json.JSONObject
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class VersionNewValue(private val owner: VersionPropertyItemDefinition, private val property: Property) : CommonPropertyItemDefinition.CommonNewValue<Version>() {
    override suspend fun getNewValue(itemView: View): Version {
        // Suspends until the selectVersion callback delivers the chosen version.
        return suspendCoroutine { continuation ->
            selectVersion(property.workItemId, owner.version) {
                continuation.resume(it)
            }
        }
    }

    override fun toRequestValue(newValue: Version): Any {
        return newValue.id
    }

    override fun toPropertyValue(newValue: Version): JSONObject {
        return newValue.toJson().toPropertyValue()
    }
}
