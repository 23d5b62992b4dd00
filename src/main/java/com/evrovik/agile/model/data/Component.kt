/*
 * Holds a component's id, key, name and its project's id.
 */
package com.evrovik.agile.model.data

data class Component(val id: String, val key: String, val name: String, val projectId: String)
