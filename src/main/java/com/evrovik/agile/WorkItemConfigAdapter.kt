/*
 * Groups the callbacks for loading states and work items with an optional set of filter categories
 * to offer.
 */
package com.evrovik.agile

import com.evrovik.base.network.Response

class WorkItemConfigAdapter constructor(
    val workItemsCallback: (workItemWrapper: HashMap<String, Any>) -> Unit,
    val initStates: (suspend () -> List<FilterSelectorItemEntity>),
    val getWorkItemsCallback: suspend (workItemsRequest: WorkItemsRequest, filterType: Int) -> Response,
    val filterOption: Set<SelectorFilterType>?
)
