/*
 * Property editor for multi-select values. It seeds the picker from the property's stored value,
 * then suspends until the selector's callback delivers the user's choice. The chosen items are
 * then converted two ways: into a JSON array of selects for the stored property value, and into a
 * plain list of ids for the request.
 */
package com.evrovik.workload.property

import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.findFragment

import com.evrovik.base.model.data.Property
import com.evrovik.base.model.data.toPropertyValue
import com.evrovik.base.property.NewValueGetter
import com.evrovik.base.widgets.CommonsSelectorAdapter
import com.evrovik.base.widgets.Select
import com.evrovik.base.widgets.selectCommons
import com.evrovik.base.widgets.toJson

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import org.json.JSONArray
import org.json.JSONObject

internal class SelectTypeNewValueGetter(
    property: Property,
    private val viewGroup: ViewGroup,
    private val requestCollection: suspend () -> List<Select>

) : NewValueGetter<List<Select>?> {

    /**
     * Parses the stored value as a list and caches it via setParsedValue; the result is empty when
     * there is no value or the parse result is not a List.
     */
    val selects = (property.value?.let { property.parseValue(it, List::class).also { property.setParsedValue(it) } as? List<Select> }).orEmpty()

    override suspend fun getNewValue(): List<Select> {
        // The coroutine stays suspended until the adapter callback fires. The callback rebuilds
        // each chosen item as a Select carrying only id, color, name and icon.
        return suspendCoroutine { continuation ->
            viewGroup.findFragment<Fragment>().selectCommons(
                CommonsSelectorAdapter(selected = selects, requestCollection = requestCollection) { it ->
                    continuation.resume(it.map { Select(id = it.id, color = it.color, name = it.name, icon = it.icon) })
                }
            )
        }
    }

    override fun toPropertyValue(newValue: List<Select>?): JSONObject {
        // A null selection is stored as an empty array rather than null.
        return JSONArray(newValue?.map { select -> select.toJson().toPropertyValue() } ?: emptyList<JSONObject>()).toPropertyValue()
    }

    override fun toRequestValue(newValue: List<Select>?): Any? {
        // The request carries only ids, for example two selects give a list of their two ids; null
        // stays null.
        return newValue?.map { select -> select.id }
    }

}
