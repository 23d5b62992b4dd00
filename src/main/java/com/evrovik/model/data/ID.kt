package com.evrovik.model.data

/**
 * @property id 动态的id
 */
@JvmInline
value class ID(val id: String)
