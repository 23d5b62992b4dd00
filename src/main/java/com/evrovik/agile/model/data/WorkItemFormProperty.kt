/*
 * Turns a JSON object into a typed value for a work-item form property, picking the parser from
 * the property's numeric type code and, for some codes, from its rawKey. Each branch passes the
 * caller's expected class, the class it would build and a parsing lambda to the inherited expect
 * helper. A type code with no branch yields null. copy makes a new instance that differs only in
 * its type code, then runs copyVariablesIntoNew on it.
 */
package com.evrovik.agile.model.data

import com.evrovik.base.model.data.Cascade
import com.evrovik.base.model.data.FormProperty
import com.evrovik.base.model.data.Option
import com.evrovik.base.model.data.Property
import com.evrovik.base.model.data.PropertyDate
import com.evrovik.base.model.data.PropertyType
import com.evrovik.base.model.data.State
import com.evrovik.base.model.data.Tag
import com.evrovik.base.model.data.User
import com.evrovik.base.model.data.toCascade
import com.evrovik.base.model.data.toOption
import com.evrovik.base.model.data.toPropertyDate
import com.evrovik.base.model.data.toState
import com.evrovik.base.model.data.toTag
import com.evrovik.base.model.data.toUser

import org.json.JSONObject
import kotlin.reflect.KClass

/**
 * The constructor only forwards its arguments to FormProperty; this class adds the JSON conversion
 * and copy behaviour.
 */
class WorkItemFormProperty(
    key: String,
    name: String,
    propertyKey: String,
    rawKey: String,
    type: Int,
    id: String,
    foreignItemId: String,
    isRequired: Boolean,
    layout: Int,
    defaultValue: Any?,
    from: Int
) :
    FormProperty(
        key,
        name,
        propertyKey,
        rawKey,
        type,
        id,
        foreignItemId,
        isRequired,
        layout,
        defaultValue,
        from
    ) {

    /**
     * The branch depends only on the type and rawKey fields, not on jsonObject's contents. If a
     * code falls in no branch, or is NATIVE_CUSTOM with an unknown rawKey, the result is null.
     */
    override fun jsonToValue(jsonObject: JSONObject, expectedClass: KClass<*>?): Any? {
        return when (type) {
            PropertyType.MEMBER.value, PropertyType.MEMBERS.value -> {
                // Single and multiple member properties both parse one JSON object as a User.
                expect(expectedClass, User::class) { jsonObject.toUser() }
            }

            PropertyType.STATE.value -> {
                expect(expectedClass, State::class) { jsonObject.toState() }
            }

            PropertyType.TAGS.value -> {
                expect(expectedClass, Tag::class) { jsonObject.toTag() }
            }

            PropertyType.VERSION.value -> {
                // This parser is shared with the native "version_state" key below.
                expect(expectedClass, PropertyVersion::class) { jsonObject.toPropertyVersion() }
            }

            PropertyType.SELECT.value ,
            PropertyType.MULTI_SELECT.value,
            PropertyType.PRIORITY.value-> {
                // Every select-like code expects Option, even though two rawKeys build a work-item
                // type or a project instead.
                expect(expectedClass, Option::class) {
                    when {
                        // rawKey is checked before the generic path, so a select property keyed
                        // "type" never reaches toOption.
                        rawKey == "type" -> {
                            jsonObject.toWorkItemType()
                        }

                        rawKey == "project_id" -> {
                            jsonObject.toProject()
                        }

                        else -> {
                            // Only this path uses optionStyle.
                            jsonObject.toOption(optionStyle)
                        }
                    }
                }
            }

            PropertyType.DATE.value -> {
                expect(expectedClass, PropertyDate::class) { jsonObject.toPropertyDate() }
            }

            PropertyType.PHASE.value -> {
                expect(expectedClass, ParentPlan::class) { jsonObject.toParentPlan() }
            }

            PropertyType.KANBAN.value -> {
                expect(expectedClass, PropertyKanban::class) { jsonObject.toPropertyKanban() }
            }

            PropertyType.ITERATION.value -> {
                expect(expectedClass, PropertySprint::class) { jsonObject.toPropertySprint() }
            }

            PropertyType.CASCADE_SELECT.value, PropertyType.CASCADE_MULTI_SELECT.value -> {
                expect(expectedClass, Cascade::class) { jsonObject.toCascade() }
            }

            // Native custom properties have no single shape, so rawKey alone decides the parser
            // here.
            PropertyType.NATIVE_CUSTOM.value -> {
                when (rawKey) {
                    "parent" -> {
                        expect(expectedClass, WorkItemParent::class) { jsonObject.toWorkItemParent() }
                    }

                    "version_state" -> {
                        expect(expectedClass, PropertyVersion::class) { jsonObject.toPropertyVersion() }
                    }

                    "broad_type" -> {
                        // "broad_type" expects WorkItemType, while a select with rawKey "type"
                        // uses the same parser but expects Option.
                        expect(expectedClass, WorkItemType::class) { jsonObject.toWorkItemType() }
                    }

                    "sprint_state" -> {
                        expect(expectedClass, PropertySprint::class) { jsonObject.toPropertySprint() }
                    }

                    else -> {
                        // An unrecognised native key gives null instead of an error.
                        null
                    }
                }
            }

            else -> null
        }
    }

    /**
     * The parameter shadows the type property, so the new instance gets the passed code. For
     * example, copy(PropertyType.DATE.value) gives a property whose jsonToValue takes the DATE
     * branch.
     */
    override fun copy(type: Int): Property {
        val property = WorkItemFormProperty(
            key,
            name,
            propertyKey,
            rawKey,
            type,
            id,
            foreignItemId,
            isRequired,
            layout,
            defaultValue,
            from
        )

        // This runs after construction so whatever it transfers lands on the finished instance
        // before it is returned.
        copyVariablesIntoNew(property)

        return property
    }

}
