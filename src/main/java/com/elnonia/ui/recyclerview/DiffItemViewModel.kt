/*
 * Gives item view models a reflective content() that takes every field value as a diffable
 * property, including fields of superclasses. Fields whose names end in _skip are left out.
 * create() builds a model whose only field is its key, so its content is empty.
 */
package com.elnonia.ui.recyclerview

import com.elnonia.common.Default
import java.util.UUID

/**
 * item的数据model
 */
interface DiffItemViewModel: ItemViewModel {

    override fun content(): Array<ContentItem<*>> {
        val contents = mutableListOf<ContentItem<*>>()
        // 过滤掉skip属性（旨在排除key字段）
        getAllFields(this)
            .filter {
                !it.name.endsWith("_skip")
            }
            .forEach { field ->
                field.isAccessible = true
                contents.add(ContentItem(field.get(this)))
            }
        return contents.toTypedArray()
    }

    companion object {

        @Default
        fun create(): DiffItemViewModel {
            return object : DiffItemViewModel {
                /**
                 * Each created model gets its own random key; the _skip suffix keeps the key out
                 * of content().
                 */
                val key_skip = UUID.randomUUID()
                override fun key(): UUID {
                    return key_skip
                }
            }
        }
    }
}
