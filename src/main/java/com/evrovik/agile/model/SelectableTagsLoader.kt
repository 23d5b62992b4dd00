/*
 * Fetches one work item's selectable tags and appends each entry of the response's "value" array,
 * converted to a Tag, to the caller's list.
 */
package com.evrovik.agile.model

import com.evrovik.base.model.data.Tag
import com.evrovik.base.model.data.toTag
import com.evrovik.base.network.currentJson
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

internal class SelectableTagsLoader(
    private val workItemId: String,
    private val tags: MutableList<Tag>
) {

    suspend operator fun invoke(
        service: AgileServices
    ) {
        val response = service.getSelectableTags(workItemId)
        Parser(ParserData(JsonDsl(), response.data)).get("value") {
            // The list is never cleared here, so repeated calls accumulate.
            tags.add(currentJson().toTag())
        }
    }
}
