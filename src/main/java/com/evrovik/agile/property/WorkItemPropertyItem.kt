/*
 * Builds the RecyclerView item definition for one work item property, either for display
 * (workItemPropertyItem) or inside a form (workItemFormPropertyItem). Each function picks a layout
 * from the layout type, property type or raw key, and hands project-specific value getter, content
 * generator and meta transformer objects to the shared propertyItem or formPropertyItem builder.
 * It then sets a value setter on the result. Display items also get clickability and fill flags.
 * Form items pass new values back through the caller's setNewValue callback.
 */
package com.evrovik.agile.property

import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView

import com.evrovik.agile.model.data.WorkItemType
import com.evrovik.base.model.data.FormProperty
import com.evrovik.base.model.data.Property
import com.evrovik.base.model.data.PropertyType
import com.evrovik.base.property.DescriptionFormPropertyItemLayout
import com.evrovik.base.property.FlowPropertyItemLayout
import com.evrovik.base.property.FormPropertyItemLayout
import com.evrovik.base.property.PropertyItemDefinition
import com.evrovik.base.property.PropertyLayoutType
import com.evrovik.base.property.RowPropertyItemLayout
import com.evrovik.base.property.TitleFormPropertyItemDefinition
import com.evrovik.base.property.TitleFormPropertyItemLayout
import com.evrovik.base.property.formPropertyItem
import com.evrovik.base.property.propertyItem

import org.json.JSONObject

fun workItemPropertyItem(
    projectId: String,
    property: Property,
    recyclerView: RecyclerView,
    lifecycleOwner: LifecycleOwner,
    layoutType: PropertyLayoutType
) = property.let { property ->

    val layout = if (layoutType == PropertyLayoutType.ROW) {
        RowPropertyItemLayout()
    } else {
        FlowPropertyItemLayout()
    }

    // The setter is created up front but only attached to the definition inside also, after
    // propertyItem has returned.
    val newValueSetter = ProjectPropertyNewValueSetter(property)

    propertyItem(
        property,
        recyclerView,
        layout,
        ProjectPropertyNewValueGetterGenerator(projectId, property, recyclerView),
        lifecycleOwner,
        ProjectPropertyItemContentGenerator(recyclerView.context, property),
        ProjectPropertyItemContentMetaTransformer()
    ).also { itemDefinition ->
        itemDefinition.newValueSetter = newValueSetter

        // Workload properties are never editable from here
        itemDefinition.clickable = when (property.rawKey) {
            "remaining_workload",
            "reported_workload",
            "estimated_workload" -> {
                false
            }
            else -> {
                // Every other property is clickable only when permission is exactly true, so a
                // null permission means the row cannot be clicked.
                property.permission == true
            }
        }

        // isFill is set only for flow layouts, and row layouts keep whatever propertyItem gave
        // them. For example, a TAGS property in a flow layout gets isFill true, while a plain text
        // property gets false.
        if (layout is FlowPropertyItemLayout) {
            itemDefinition.isFill = when (property.type) {
                PropertyType.TEXT_AREA.value,
                PropertyType.MULTI_SELECT.value,
                PropertyType.MEMBERS.value,
                PropertyType.TAGS.value,
                PropertyType.VERSION.value,
                PropertyType.STEPS.value -> {
                    true
                }
                else -> {
                    false
                }
            }
        }
    }
}

fun workItemFormPropertyItem(
    projectId: String,
    parentWorkItemType: WorkItemType,
    property: FormProperty,
    recyclerView: RecyclerView,
    lifecycleOwner: LifecycleOwner,
    titleIcon: Int?,
    titleHint: String,
    setNewValue: (property: String, rawNewValue: JSONObject?, newValue: Any?) -> Unit
): PropertyItemDefinition {

    // The branches are checked in order, so a TEXT_AREA property gets the description layout even
    // when its raw key is "title".
    val layout = when {
        property.type == PropertyType.TEXT_AREA.value -> {
            DescriptionFormPropertyItemLayout(property)
        }
        property.rawKey == "title" -> {
            TitleFormPropertyItemLayout(property, titleIcon, titleHint)
        }
        else -> {
            FormPropertyItemLayout(property)
        }
    }

    // Title properties get a dedicated definition built from the icon and hint instead of going
    // through formPropertyItem.
    val itemDefinition = if (property.rawKey == "title") {
        TitleFormPropertyItemDefinition(property, titleIcon, titleHint, recyclerView, lifecycleOwner)
    } else {
        formPropertyItem(property, recyclerView, lifecycleOwner,
            layout,
            ProjectFormPropertyNewValueGetterGenerator(parentWorkItemType, projectId, property, recyclerView),
            ProjectFormPropertyItemContentGenerator(parentWorkItemType, recyclerView.context, property),
            ProjectPropertyItemContentMetaTransformer()
        )
    }

    // This is set on both branches, so every form item reports new values through setNewValue.
    itemDefinition.newValueSetter = ProjectFormPropertyNewValueSetter(property, setNewValue)

    return itemDefinition
}
