/*
 * Suspend wrapper that deletes a page by id through deletePage.
 */
package com.evrovik.wiki.model

suspend fun WikiServices.deletePageRequest(pageId: String) = deletePage(pageId)
