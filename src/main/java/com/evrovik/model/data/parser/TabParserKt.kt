/*
 * Lets a nullable JSONObject be parsed directly. Without a predicate, every set passing the
 * pinned-tab rule is accepted.
 */
@file:JvmName("TabParserKt")

package com.evrovik.model.data.parser

import com.evrovik.model.data.FullTab
import org.json.JSONObject

suspend fun JSONObject?.responseDataToFullTabs(predicate: suspend (Collection<FullTab>) -> Boolean = { true }): LinkedHashSet<FullTab>? {
    return TabParser().responseDataToFullTabs(this, predicate)
}
