/*
 * Room join row linking one idea, identified by id and location, to a property key, with all three
 * columns forming the primary key.
 */
package com.evrovik.ship.model.data

import androidx.room.Entity
import androidx.room.ColumnInfo

@Entity(tableName = "idea_property_relation", primaryKeys = ["idea_id", "idea_location", "property_key"])
class IdeaPropertyRelation(
    @ColumnInfo(name = "idea_id") val ideaId: String,
    @ColumnInfo(name = "idea_location") val ideaLocation: String,
    @ColumnInfo(name = "property_key") val keyForProperty: String
)
