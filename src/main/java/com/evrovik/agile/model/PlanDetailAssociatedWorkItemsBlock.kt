/*
 * Fetches a plan's associated work items and converts them with an empty first argument and the
 * repository's list properties. It appends them to the caller's list.
 */
package com.evrovik.agile.model

import com.evrovik.agile.model.data.FullWorkItem
import com.evrovik.agile.model.data.parser.responseDataToFullWorkItems

internal suspend fun AgileServices.planDetailAssociatedWorkItemsBlock(planId: String, fullWorkItems: MutableList<FullWorkItem>) = getPlanAssociatedWorkItems(planId).data.responseDataToFullWorkItems("", AgileRepository.listWorkItemProperties).let { fullWorkItems.addAll(it) }
