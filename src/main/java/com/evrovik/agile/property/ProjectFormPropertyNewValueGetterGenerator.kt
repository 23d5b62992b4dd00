/*
 * Supplies editors for a dynamic form's parent and type properties. Each override returns an
 * anonymous NewValueGetter. Its getNewValue suspends until a picker callback hands back a choice,
 * and its other two methods turn that choice into property JSON and a request value. Keys other
 * than "type" fall back to the base generator's select.
 */
package com.evrovik.agile.property

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.findFragment
import com.evrovik.agile.detail.action.selectCertainWorkItem
import com.evrovik.agile.model.data.WorkItemType
import com.evrovik.agile.selector.selectWorkItemType
import com.evrovik.base.model.data.Property
import com.evrovik.base.model.data.toPropertyValue
import com.evrovik.base.property.NewValueGetter
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import org.json.JSONObject

// 动态表单的父级和类型属性
class ProjectFormPropertyNewValueGetterGenerator(
    private val parentWorkItemType: WorkItemType,
    private val projectId: String,
    property: Property,
    viewGroup: ViewGroup
) : ProjectPropertyNewValueGetterGenerator(projectId, property, viewGroup) {
    override fun parent(): NewValueGetter<*> {
        return object : NewValueGetter<JSONObject?> {
            /**
             * Read once, when the getter is created, from the "value" field of the current JSON;
             * it is passed to the picker as the current parent.
             */
            val workItemWithProps: JSONObject? = property.value?.let {
                Parser(ParserData(JsonDsl(), it)).operation.directReturn("value", JSONObject::class)
            }

            /**
             * The coroutine resumes with whatever the callback delivers; a second callback would
             * make resume throw, and no callback leaves it suspended.
             */
            override suspend fun getNewValue() = suspendCoroutine { c ->
                selectCertainWorkItem(
                    viewGroup.findFragment<Fragment>(),
                    projectId,
                    parentWorkItemType,
                    workItemWithProps,
                    property
                ) {
                    c.resume(it)
                }
            }

            override fun toPropertyValue(newValue: JSONObject?): JSONObject {
                return newValue.toPropertyValue()
            }

            /**
             * Only the chosen item's "_id" is sent; a null choice is parsed as an empty object.
             */
            override fun toRequestValue(newValue: JSONObject?): Any? {
                return Parser(ParserData(JsonDsl(), newValue ?: JSONObject())).operation
                    .directReturn("_id", Any::class)
            }
        }
    }

    override fun select(): NewValueGetter<*> {
        // Only rawKey "type" gets a custom getter here.
        return when (property.rawKey) {
            "type" -> {
                object : NewValueGetter<WorkItemType?> {
                    val workItemType: WorkItemType? =
                        property.value?.let {
                            // Besides producing the preselected type, this caches the parsed
                            // result in property.parsedValue; a result that is not a WorkItemType
                            // becomes null.
                            val parsed = property.parseValue(it, WorkItemType::class)
                            property.parsedValue = parsed
                            parsed as? WorkItemType
                        }

                    override suspend fun getNewValue() = suspendCoroutine { c ->
                        selectWorkItemType(
                            viewGroup.findFragment<Fragment>(),
                            projectId,
                            false,
                            workItemType
                        ) { c.resume(it) }
                    }

                    override fun toPropertyValue(newValue: WorkItemType?): JSONObject {
                        // A null choice still goes through toPropertyValue, as a null JSON.
                        return newValue?.toJson().toPropertyValue()
                    }

                    override fun toRequestValue(newValue: WorkItemType?): Any? {
                        // The request carries only the type id, or null when nothing was chosen.
                        return newValue?.id
                    }
                }
            }
            else -> super.select()
        }
    }
}
