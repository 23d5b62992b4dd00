/*
 * Bundles what a new work item starts from: its type, the project's id, name, color and icon, and
 * an optional location.
 */
package com.evrovik.agile.project

import com.evrovik.agile.model.data.WorkItemLocation
import com.evrovik.agile.model.data.WorkItemType

class CreateWorkItemAdapter(
    val workItemType: WorkItemType,
    val projectId: String,
    val projectName: String,
    val projectColor: String?,
    val projectIcon: String?,
    val location: WorkItemLocation?
)
