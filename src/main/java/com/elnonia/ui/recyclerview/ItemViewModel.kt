package com.elnonia.ui.recyclerview

/**
 * item的数据model
 */
interface ItemViewModel {

    /**
     * 索引唯一key
     */
    fun key(): Any?

    /**
     * itemView的属性列表
     */
    fun content(): Array<ContentItem<*>>
}
