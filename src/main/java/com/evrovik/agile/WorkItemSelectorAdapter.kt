/*
 * Holds the settings for a work item selector: the single and changeProject flags, a suspend
 * function turning a parameter map into paged work items, and callbacks for one or several picks.
 */
package com.evrovik.agile

import com.evrovik.agile.model.data.WorkItemWithProps
import com.evrovik.base.model.PagingLiveData

class WorkItemSelectorAdapter(
        val single: Boolean, val changeProject: Boolean,
        val requestWorkItems: (suspend (Map<String, Any?>) -> PagingLiveData<WorkItemWithProps>),
        val singleWorkItemsCallback: (WorkItemWithProps) -> Unit,
        val multiWorkItemCallback: (List<WorkItemWithProps>) -> Unit
)
