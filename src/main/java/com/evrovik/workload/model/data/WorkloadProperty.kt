/*
 * A Property subtype for workload queries that turns a JSON option into a typed value when the
 * base Property cannot. jsonToValue tries the superclass first and, only on a null result, picks a
 * converter by the numeric type code. copy rebuilds the property under another type code.
 */
package com.evrovik.workload.model.data

import com.evrovik.base.model.data.BroadObject
import com.evrovik.base.model.data.Property
import com.evrovik.base.model.data.PropertyDate
import com.evrovik.base.model.data.PropertyType
import com.evrovik.base.model.data.State
import com.evrovik.base.model.data.Tag
import com.evrovik.base.model.data.User
import com.evrovik.base.model.data.toBroadObject
import com.evrovik.base.model.data.toPropertyDate
import com.evrovik.base.model.data.toState
import com.evrovik.base.model.data.toTag
import com.evrovik.base.model.data.toUser
import com.evrovik.base.widgets.Select
import com.evrovik.base.widgets.toSelect
import org.json.JSONObject
import java.util.UUID
import kotlin.reflect.KClass

/**
 * key fills all three key-like Property arguments, and id fills both id slots. The default id is a
 * random UUID, so instances created without an id get distinct ids.
 */
class WorkloadProperty (key: String, name: String, type: Int, id: String = UUID.randomUUID().toString()) :
    Property(key, name, key, key, type, id, id) {

    override fun jsonToValue(jsonObject: JSONObject, expectedClass: KClass<*>?): Any? = run {

        var value =  super.jsonToValue(jsonObject, expectedClass)

        // The superclass result wins whenever it is non-null; the type-specific parsing below is
        // only a fallback.
        if (value == null) {
            when(type) {
                PropertyType.SELECT.value, PropertyType.MULTI_SELECT.value -> {
                    value = expect(expectedClass, BroadObject::class) {
                        // For select and multi-select types, project_id options become BroadObject
                        // and every other key becomes a Select.
                        if (this.rawKey == "project_id") jsonObject.toBroadObject() else jsonObject.toSelect()
                    }
                }

                PropertyType.MEMBER.value, PropertyType.MEMBERS.value -> {
                    value = expect(expectedClass, User::class) { jsonObject.toUser() }
                }

                PropertyType.DATE.value -> {
                    value = expect(expectedClass, PropertyDate::class) { jsonObject.toPropertyDate() }
                }

                PropertyType.STATE.value -> {
                    value = expect(expectedClass, State::class) { jsonObject.toState() }
                }

                PropertyType.TAGS.value -> {
                    value = expect(expectedClass, Tag::class) { jsonObject.toTag() }
                }

                // Version, kanban and iteration options all share the Select form.
                PropertyType.VERSION.value, PropertyType.KANBAN.value, PropertyType.ITERATION.value -> {
                    value = expect(expectedClass, Select::class) { jsonObject.toSelect() }
                }

                else -> {
                    // Unrecognised type codes skip the expect call and convert straight to Select,
                    // whatever expectedClass is.
                    value = jsonObject.toSelect()
                }
            }
        }

        value
    }

    /**
     * The copy keeps key and name but, with no id passed, gets a fresh random id.
     * copyVariablesIntoNew is then called with the new instance.
     */
    override fun copy(type: Int): Property = WorkloadProperty(key, name, type).also {
        this.copyVariablesIntoNew(it)
    }
}
