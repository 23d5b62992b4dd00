/*
 * Unlinks a page from a work item through the generic relation-deletion call.
 */
package com.evrovik.wiki.model

import com.evrovik.base.model.BaseServices

suspend fun BaseServices.deletePageRelationFromWorkItem(
    workItemId: String,
    pageId: String
) = deleteRelation("work_item", workItemId, "page", pageId)
