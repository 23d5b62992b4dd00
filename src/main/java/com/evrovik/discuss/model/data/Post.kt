/*
 * A post row in Room, identified by its id and location together.
 */
package com.evrovik.discuss.model.data

import androidx.room.Entity

@Entity(tableName = "post", primaryKeys = ["id", "location"])
data class Post(
    val id: String,
    val location: String,
    val topicId: String,
    val parentId: String?,
)
