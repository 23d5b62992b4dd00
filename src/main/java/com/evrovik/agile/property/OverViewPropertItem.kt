/*
 * Builds the property row used on the overview screen by passing propertyItem a divider layout,
 * the project value getter, content generator and meta transformer. It then replaces the value
 * setter with one bound to the widget, and makes the row clickable only when permission is true.
 */
package com.evrovik.agile.property

import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.evrovik.agile.model.data.WorkItemProperty
import com.evrovik.base.property.propertyItem

internal fun overViewPropertyItem(
    projectId: String,
    widgetId: String,
    permission: Boolean,
    workItemProperty: WorkItemProperty,
    recyclerView: RecyclerView,
    lifecycleOwner: LifecycleOwner
) = propertyItem(
    workItemProperty,
    recyclerView,
    OverViewPropertyItemLayout(),
    ProjectPropertyNewValueGetterGenerator(projectId, workItemProperty, recyclerView),
    lifecycleOwner,
    ProjectPropertyItemContentGenerator(recyclerView.context, workItemProperty),
    ProjectPropertyItemContentMetaTransformer()
).apply {
    // Assigned after construction, so it overrides whatever setter propertyItem gave the item.
    newValueSetter = OverViewPropertyNewValueSetter(widgetId, workItemProperty)
    clickable = permission
}
