/*
 * Bundles a WorkItem with its properties and FullComment list; not a data class, so equality is by
 * reference.
 */
package com.evrovik.agile.model.data

import com.evrovik.base.model.data.FullComment

class FullWorkItem(
        val workItem: WorkItem,
        val properties: List<WorkItemProperty>,
        val fullComments: List<FullComment>,
)
