/*
 * A serializable swimlane record with an id, a name and a system flag.
 */
package com.evrovik.agile.model.data

import java.io.Serializable

data class Swimlane(
    val id: String,
    val name: String,
    val isSystem: Boolean
):Serializable
