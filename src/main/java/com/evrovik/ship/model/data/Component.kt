package com.evrovik.ship.model.data

/**
 * isEnabled and id are nullable, so callers must handle either one being absent.
 */
data class Component(
    val key: String,
    val name: String,
    val identifier: String,
    val isEnabled: Boolean?,
    val id: String?
)
