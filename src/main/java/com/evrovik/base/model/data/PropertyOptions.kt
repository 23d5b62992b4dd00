/*
 * Room entity storing one property's options as a JSON array string, keyed by property id.
 */
package com.evrovik.base.model.data

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "property_options")
data class PropertyOptions(
    @PrimaryKey val propertyId: String,
    val options: String
)
