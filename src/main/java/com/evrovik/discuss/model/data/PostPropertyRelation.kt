/*
 * Links one post, identified by id and location as in Post, to one property key; all three columns
 * form the primary key, so each link is stored once.
 */
package com.evrovik.discuss.model.data

import androidx.room.ColumnInfo
import androidx.room.Entity

@Entity(tableName = "post_property_relation", primaryKeys = ["post_id", "post_location", "property_key"])
data class PostPropertyRelation(
    @ColumnInfo(name = "post_id") val postId: String,
    @ColumnInfo(name = "post_location") val postLocation: String,
    @ColumnInfo(name = "property_key") val propertyKey: String,
)
