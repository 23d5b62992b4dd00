/*
 * Pairs a date, stored as a Long, with whether it includes a time.
 */
package com.evrovik.base.model.data

data class PropertyDate(
    val date: Long,
    val withTime: Boolean
)
