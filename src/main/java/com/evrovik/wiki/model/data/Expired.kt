/*
 * Holds an expiry: a long date value and an integer with_time, both defaulting to 0 when read by
 * toExpired.
 */
package com.evrovik.wiki.model.data

data class Expired(
    val date: Long,
    val with_time: Int
)
