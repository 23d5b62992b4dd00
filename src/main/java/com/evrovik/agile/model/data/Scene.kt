package com.evrovik.agile.model.data

/**
 * type is kept as a raw Int, not a SceneType.
 */
data class Scene(
    val id: String,
    val description: String,
    val enabled: Boolean,
    val name: String,
    val permissions: String,
    val type: Int,
    val componentKey: String,
    val componentId: String,
    val projectId: String
)
