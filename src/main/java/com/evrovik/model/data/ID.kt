package com.evrovik.model.data

/**
 * @property id 动态的id
 *
 * No format check: toFeed builds one from a blank string when data is null.
 */
@JvmInline
value class ID(val id: String)
