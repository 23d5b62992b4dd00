/*
 * Builds a Feed from a JSON object. Enum fields fall back to AGILE, ADD_COMMENT or FEATURE when
 * nothing matches, missing strings become blank IDs, and JSON arrays become ID arrays.
 */
package com.evrovik.model.data

import com.evrovik.base.model.data.Application
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import org.json.JSONArray
import org.json.JSONObject

fun JSONObject.toFeed(): Feed = with(Parser(ParserData(JsonDsl(), this))) {
    Feed(
        application = Application.values().firstOrNull {
            // The lookup sits inside the predicate, so it runs again for each candidate checked; a
            // missing value compares as 0.
            it.key == (operation.directReturn("application", Int::class) ?: 0)
        } ?: Application.AGILE,
        data = ID(operation.directReturn("data", String::class) ?: ""),
        eventKey = FeedEvent.values().firstOrNull {
            it.event == (operation.directReturn("event_key", String::class) ?: "")
        } ?: FeedEvent.ADD_COMMENT,
        from = UID(operation.directReturn("from", String::class) ?: ""),
        ids = mutableListOf<ID>().also { list ->
            "ids".compareTo { value ->
                (value as? JSONArray)?.let { array ->
                    for (i in 0 until array.length()) {
                        // Only a JSONArray value is read: ["a","b"] gives [ID("a"), ID("b")] in
                        // order, and any other value leaves ids empty.
                        list.add(
                            ID(array.getString(i))
                        )
                    }
                }
            }
        }.toTypedArray(),
        recipients = mutableListOf<ID>().also { list ->
            "recipients".compareTo { value ->
                (value as? JSONArray)?.let { array ->
                    for (i in 0 until array.length()) {
                        // Same walk as for ids, over recipients.
                        list.add(
                            ID(array.getString(i))
                        )
                    }
                }
            }
        }.toTypedArray(),
        type = FeedType.values().firstOrNull {
            // FEATURE is the only FeedType, so every feed ends up as FEATURE whether or not the
            // type matches.
            it.type == (operation.directReturn("type", String::class) ?: "")
        } ?: FeedType.FEATURE,
        scope = operation.directReturn("scope", Int::class) ?: 0
    )
}
