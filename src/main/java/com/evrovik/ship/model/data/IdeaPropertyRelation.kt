package com.evrovik.ship.model.data

/**
 * Links an idea, by id and location, to a property key.
 */
class IdeaPropertyRelation(
    val ideaId: String,
    val ideaLocation: String,
    val keyForProperty: String
)
