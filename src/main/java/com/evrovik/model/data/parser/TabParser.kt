/*
 * Turns the "tabs" section of a response into an ordered set of full tabs, pinned ones first, or
 * null. The private put extension fills a local map with each array only if the array is entirely
 * valid. The pinned set is then checked, and the caller's predicate must finally accept the
 * result.
 */
package com.evrovik.model.data.parser

import com.evrovik.model.data.FullTab
import com.evrovik.model.data.TabEnum
import com.evrovik.model.data.toFullTabs
import com.evrovik.model.data.toTabEnum
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import org.json.JSONArray
import org.json.JSONObject

internal class TabParser {

    /**
     * Returns null for null data, for a missing or failing pinned set, or when the predicate
     * rejects the set. For example, two pinned entries that include NOTIFICATION pass, while five
     * do not.
     */
    suspend fun responseDataToFullTabs(data: JSONObject?, predicate: suspend (Collection<FullTab>) -> Boolean): LinkedHashSet<FullTab>? {
        data ?: return null

        val tabEnumMap = mutableMapOf<String, LinkedHashSet<TabEnum>>()

        Parser(ParserData(JsonDsl(), data))("tabs") {
            compareTo("pined" / "pinned") {
                tabEnumMap.put("pinned", it)
            }

            compareTo("others") {
                tabEnumMap.put("others", it)
            }
        }

        val pinnedTabEnums = tabEnumMap["pinned"] ?: linkedSetOf()
        val otherTabEnums = tabEnumMap["others"] ?: linkedSetOf()

        // Pinned tabs must contain the notification tab and hold at most four entries
        if (pinnedTabEnums.contains(TabEnum.NOTIFICATION) && pinnedTabEnums.size <= 4) {
            val fullTabs = linkedSetOf<FullTab>()
            fullTabs.addAll(pinnedTabEnums.toFullTabs(true))
            fullTabs.addAll(otherTabEnums.toFullTabs(false))

            if (predicate(fullTabs)) {
                return fullTabs
            }
        }

        return null
    }

    /**
     * Stores the array only if every element is a String matching a TabEnum value and no value
     * repeats. For example, a two-element array with one value twice yields a one-entry set, so
     * nothing is stored.
     */
    private fun MutableMap<String, LinkedHashSet<TabEnum>>.put(key: String, jsonArray: Any?) {
        if (jsonArray == null || jsonArray !is JSONArray) {
            return
        }

        val tabEnums = linkedSetOf<TabEnum>()

        for (index in 0 until jsonArray.length()) {
            val value = jsonArray.get(index)
            val contains = TabEnum.values().map { it.value }.contains(value)

            if (value is String && contains) {
                val tabEnum = value.toTabEnum()

                if (tabEnum != null) {
                    tabEnums.add(tabEnum)
                }
            }
        }

        if (tabEnums.size == jsonArray.length()) {
            // This resolves to the map's own put, because members take precedence over extensions,
            // so it does not recurse.
            put(key, tabEnums)
        }
    }
}
