/*
 * Fetches the property tag options from WorkloadServices and, for each parser callback on the
 * "value" key, appends a Tag converted from currentJson().
 */
package com.evrovik.workload.model

import com.evrovik.base.model.data.Tag
import com.evrovik.base.model.data.toTag
import com.evrovik.base.network.currentJson
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

internal suspend fun WorkloadServices.loadPropertyTagOptions(tags: MutableList<Tag>) {
    val jsonObject = getPropertyTagOptions()
    // The tags list is only appended to, so a second call adds the same tags again.
    Parser(ParserData(JsonDsl(), jsonObject.data)).get("value") {
        tags.add(currentJson().toTag())
    }
}
