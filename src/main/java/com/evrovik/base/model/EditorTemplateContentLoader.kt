/*
 * Fetches one editor template by id within a scope and converts the response data into an
 * EditorTemplate for the caller.
 */
package com.evrovik.base.model

import com.evrovik.base.model.data.EditorTemplate
import com.evrovik.base.model.data.toEditorTemplate

/**
 * 加载编辑器模板
 */
internal class EditorTemplateContentLoader(
    private val templateId: String,
    private val scope: String
) {

    suspend fun BaseServices.load(): EditorTemplate {
        val response = getEditorTemplateContent(templateId, scope)
        return response.data.toEditorTemplate()
    }

}
