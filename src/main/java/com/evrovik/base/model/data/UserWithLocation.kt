/*
 * Room table row that pairs a user ID with one location.
 */
package com.evrovik.base.model.data

import androidx.room.Entity

/**
 * The composite key lets one user have many locations while keeping each user-location pair
 * unique.
 */
@Entity(tableName = "user_with_location", primaryKeys = ["userId", "location"])
data class UserWithLocation(
    val userId: String,
    val location: String
)
