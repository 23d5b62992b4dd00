package com.evrovik.ship.model.data

/**
 * A ticket's channel (property "channel_id"), read by toChannel from "_id" and "name".
 */
data class Channel(
    val id: String,
    val name: String
)
