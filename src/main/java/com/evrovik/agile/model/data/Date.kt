/*
 * Holds a Long date value and a withTime value that defaults to 0.
 */
package com.evrovik.agile.model.data

data class Date(val date: Long, val withTime: Long = 0)
