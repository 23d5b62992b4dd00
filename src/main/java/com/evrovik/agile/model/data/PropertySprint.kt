/*
 * Wraps a project sprint as an Optional, showing its name as text and its status color as color.
 */
package com.evrovik.agile.model.data

import com.evrovik.base.model.data.Optional

data class PropertySprint(
    override val id: String,
    val name: String,
    val projectId: String,
    val start: Int,
    val due: Int,
    val status: Int,
    val statusName: String,
    val statusColor: String
) : Optional {
    override val text = name
    override val color = statusColor
    override val icon = ""

}
