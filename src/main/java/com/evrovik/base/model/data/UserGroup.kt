/*
 * Stores a user group's id, name and avatar in the Room table user_group, keyed by id.
 */
package com.evrovik.base.model.data

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "user_group")
data class UserGroup(
    @PrimaryKey val id: String,
    val name: String,
    val avatar: String
)
