/*
 * Fetches a project's tags and appends each element of the response's "value" array, in order, to
 * the caller-owned list as a Tag; existing entries are kept, so each call adds to them.
 */
package com.evrovik.agile.model

import com.evrovik.base.model.data.Tag
import com.evrovik.base.model.data.toTag
import com.evrovik.base.network.currentJson
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

internal class TagsLoader(
    private val projectId: String,
    private val tags: MutableList<Tag>
) {

    suspend fun load(services: AgileServices) {
        val response = services.getTags(projectId)
        val parser = Parser(ParserData(JsonDsl(), response.data))

        parser.get("value") {
            tags.add(currentJson().toTag())
        }
    }
}
