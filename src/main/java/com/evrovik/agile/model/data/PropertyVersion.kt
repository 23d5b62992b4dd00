/*
 * Wraps a project version as an Optional, showing its name as text and its stage color as color.
 */
package com.evrovik.agile.model.data

import com.evrovik.base.model.data.Optional

data class PropertyVersion(
    override val id: String,
    val name: String,
    val projectId: String,
    val publishedAt: Int,
    val stageColor: String,
    val stageId: String,
    val stageName: String,
    val stageType: Int,
    val start: Int
) : Optional {
    override val text = name
    override val color = stageColor
    override val icon = ""
}
