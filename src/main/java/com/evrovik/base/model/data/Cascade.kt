/*
 * Holds one option of a cascading choice and builds its display label, either its own text or its
 * full ancestor path.
 */
package com.evrovik.base.model.data

import org.json.JSONArray
import org.json.JSONObject

data class Cascade(
    val id: String,
    val text: String,
    val parentId: String?,
    val parentIds: List<String>
) {
    /**
     * These flags sit outside the constructor, so data-class equals, hashCode and copy ignore
     * them.
     */
    var isPicked = false
    var isSelected = false


    fun getWholeText(property: Property): String {
        // Only a display_all_level of 1 with options present turns on the full path.
        return if (property.additionalInfo?.get("display_all_level") == 1 && property.options != null) {
            val separator = property.additionalInfo?.get("display_separator").toString()
            getParentPathsTitle(this, property.options!!, separator)
        } else {
            text
        }
    }

    /**
     * Looks up each parent id in options by "_id", in parentIds order, dropping ids with no match;
     * parents with texts "Asia" and "China", own text "Beijing" and separator "/" give
     * "Asia/China/Beijing".
     */
    private fun getParentPathsTitle(
        cascade: Cascade,
        options: JSONArray,
        separator: String
    ): String {
        val parentText = cascade.parentIds
            .mapNotNull { parentId ->
                val optionData = (0 until options.length()).asSequence()
                    .mapNotNull { index -> options.optJSONObject(index) }
                    .firstOrNull { item -> item.optString("_id", "") == parentId }
                optionData?.optString("text")
            }
        return (parentText + cascade.text).joinToString(separator)
    }
}
