/*
 * Links one page to a work item through a single-target "page" relation.
 */
package com.evrovik.wiki.model

import com.evrovik.base.model.BaseServices

suspend fun BaseServices.relatePageToWorkItem(workItemId: String, pageId: String) =
    addRelation("work_item", workItemId, "page", mapOf("target_ids" to arrayOf(pageId)))
