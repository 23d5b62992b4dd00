/*
 * Holds a date property value as read from the date and with_time fields.
 */
package com.evrovik.agile.model.data

data class PropertyDate(
    val date: Long,
    val withTime: Boolean //是否包含具体时间
)
