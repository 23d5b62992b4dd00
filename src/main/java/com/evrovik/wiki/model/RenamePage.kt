/*
 * Renames a page, passing the id and request body on unchanged.
 */
package com.evrovik.wiki.model

suspend fun WikiServices.renamePage(pageId: String, requestBody: Map<String, Any>) = renamePage(pageId, requestBody)
