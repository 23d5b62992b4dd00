package com.evrovik.model.data

/**
 * No format check: toFeed builds one from a blank string when data is null.
 */
@JvmInline
value class ID(val id: String)
