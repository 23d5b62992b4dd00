package com.evrovik.agile.model.data

import java.io.Serializable

import org.json.JSONObject

/**
 * isSubmitted and isDeleted are Int flags, not Boolean; deliverables and workItemJson may be null.
 */
data class Deliverable(
        val id: String,
        val name: String,
        val projectId: String,
        val createdAt: Long,
        val createdBy: String,
        val updatedAt: Long,
        val updatedBy: String,
        val isSubmitted: Int,
        val isDeleted: Int,
        val refId: String,
        val refTitle: String,
        val deliverables: DeliverableDetail?,
        val workItemJson: JSONObject?
) : Serializable
