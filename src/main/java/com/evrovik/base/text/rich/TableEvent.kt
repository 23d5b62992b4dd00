/*
 * Pairs a TableSelectType with an accompanying JSON value.
 */
package com.evrovik.base.text.rich

import org.json.JSONObject

data class TableEvent(
    val tableType: TableSelectType,
    val value: JSONObject
)
