/*
 * Stores a work item's property as a Room row and turns its JSON values into typed objects.
 * Reading a value first asks the Property superclass to parse it. Only when that returns null does
 * this class pick a converter, chosen by the numeric type and, for some types, by rawKey. Most
 * branches pass the caller's expectedClass and the class they would build to expect, and any
 * branch with no converter returns null. copy rebuilds the row with a new type and hands the new
 * object to copyVariablesIntoNew.
 */
package com.evrovik.agile.model.data

import com.evrovik.base.model.data.Cascade
import com.evrovik.base.model.data.Option
import com.evrovik.base.model.data.Property
import com.evrovik.base.model.data.PropertyDate
import com.evrovik.base.model.data.PropertyType
import com.evrovik.base.model.data.RangeDate
import com.evrovik.base.model.data.State
import com.evrovik.base.model.data.Tag
import com.evrovik.base.model.data.User
import com.evrovik.base.model.data.toCascade
import com.evrovik.base.model.data.toOption
import com.evrovik.base.model.data.toPropertyDate
import com.evrovik.base.model.data.toRangeDate
import com.evrovik.base.model.data.toState
import com.evrovik.base.model.data.toTag
import com.evrovik.base.model.data.toUser
import kotlin.reflect.KClass
import org.json.JSONObject
import androidx.room.Index
import androidx.room.Entity

/**
 * Rows are keyed by key plus foreignItemId, so one property key can appear once per foreign item,
 * and each of the two columns is also indexed on its own.
 */
@Entity(
    tableName = "property",
    primaryKeys = ["key", "foreignItemId"],
    indices = [Index("key"), Index("foreignItemId")],
    // The parse caches and the JSON form of valueString are not columns.
    ignoredColumns = ["_valueString", "value", "_value", "parsedValue"]
)
/**
 * Every constructor argument is forwarded unchanged, in the same order, to Property.
 */
class WorkItemProperty(
    key: String,
    name: String,
    propertyKey: String,
    rawKey: String,
    type: Int,
    id: String,
    foreignItemId: String,
) : Property(
    key,
    name,
    propertyKey,
    rawKey,
    type,
    id,
    foreignItemId
) {

    /**
     * Keeps key, name, propertyKey, rawKey, id and foreignItemId, swaps only the type, and runs
     * copyVariablesIntoNew on the new object before returning it.
     */
    override fun copy(type: Int): Property
        = WorkItemProperty(
            this.key, this.name, this.propertyKey, this.rawKey, type, this.id, this.foreignItemId
        ).also { copyVariablesIntoNew(it) }

    override fun jsonToValue(jsonObject: JSONObject, expectedClass: KClass<*>?): Any? {
        // A non-null result from the superclass wins, and the type switch below runs only when
        // that call returns null.
        return super.jsonToValue(jsonObject, expectedClass) ?: kotlin.run {
            // type is matched against PropertyType values, and several types share one converter:
            // MEMBER and MEMBERS both build User.
            when (type) {
                PropertyType.MEMBER.value, PropertyType.MEMBERS.value -> expect(expectedClass, User::class) {
                    jsonObject.toUser()
                }
                PropertyType.STATE.value -> expect(expectedClass, State::class) {
                    jsonObject.toState()
                }
                PropertyType.TAGS.value -> expect(expectedClass, Tag::class) {
                    jsonObject.toTag()
                }
                PropertyType.VERSION.value -> expect(expectedClass, PropertyVersion::class) {
                    jsonObject.toPropertyVersion()
                }
                PropertyType.SELECT.value, PropertyType.MULTI_SELECT.value, PropertyType.PRIORITY.value -> {
                    // For select-style types, rawKey overrides the converter. The keys "type" and
                    // "project_id" build a work item type or a project directly, without going
                    // through expect, so expectedClass has no effect on them.
                    when (rawKey) {
                        "type" -> jsonObject.toWorkItemType()
                        "project_id" -> jsonObject.toProject()
                        else -> expect(expectedClass, Option::class) {
                            // Any other select key becomes an Option built with this property's
                            // optionStyle.
                            jsonObject.toOption(optionStyle)
                        }
                    }
                }
                PropertyType.DATE.value -> expect(expectedClass, PropertyDate::class) {
                    jsonObject.toPropertyDate()
                }
                PropertyType.DATE_RANGE.value -> expect(expectedClass, RangeDate::class) {
                    jsonObject.toRangeDate()
                }
                PropertyType.PHASE.value -> expect(expectedClass, ParentPlan::class) {
                    jsonObject.toParentPlan()
                }
                PropertyType.KANBAN.value -> expect(expectedClass, PropertyKanban::class) {
                    jsonObject.toPropertyKanban()
                }
                PropertyType.ITERATION.value -> expect(expectedClass, PropertySprint::class) {
                    jsonObject.toPropertySprint()
                }
                // NATIVE_CUSTOM has no default converter: only the four rawKey values listed here
                // produce a value, and any other key yields null.
                PropertyType.NATIVE_CUSTOM.value -> {
                    when (rawKey) {
                        "sprint_state" -> expect(expectedClass, PropertySprint::class) {
                            jsonObject.toPropertySprint()
                        }
                        "version_state" -> expect(expectedClass, PropertyVersion::class) {
                            jsonObject.toPropertyVersion()
                        }
                        "parent" -> expect(expectedClass, WorkItemParent::class) {
                            jsonObject.toWorkItemParent()
                        }
                        "broad_type" -> expect(expectedClass, WorkItemType::class) {
                            jsonObject.toWorkItemType()
                        }
                        else -> null
                    }
                }
                // Single and multi cascade selects both parse to Cascade.
                PropertyType.CASCADE_SELECT.value, PropertyType.CASCADE_MULTI_SELECT.value -> {
                    expect(expectedClass, Cascade::class) {
                        jsonObject.toCascade()
                    }
                }
                else -> null
            }
        }
    }

}
