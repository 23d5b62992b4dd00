/*
 * Fetches the editor templates of a scope and builds a list of EditorTemplate from the response's
 * data field, returning a new list on each call.
 */
package com.evrovik.base.model

import com.evrovik.base.model.data.EditorTemplate
import com.evrovik.base.model.data.EditorTemplateScope
import com.evrovik.base.model.data.toEditorTemplate
import com.evrovik.base.network.currentJson
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

/**
 * 获取设置的编辑模板
 */
internal class EditorTemplatesLoader(
    private val scope: EditorTemplateScope
) {

    suspend fun BaseServices.load(): List<EditorTemplate> {
        val response = getEditorTemplates(scope.value)

        return arrayListOf<EditorTemplate>().also { list ->
            Parser(ParserData(JsonDsl(), response.json)).get("data") {
                list.add(currentJson.toEditorTemplate())
            }
        }
    }

}
