/*
 * One deliverable's typed entry; content holds the resolved file, link or page JSON, or null.
 */
package com.evrovik.agile.model.data

import org.json.JSONObject

data class DeliverableDetail(
        val dId: String,
        val type: Int,
        val updateAt: Long,
        val updateBy: String,
        val createAt: Long,
        val createBy: String,
        val targetId: String,
        val content: JSONObject?
)
