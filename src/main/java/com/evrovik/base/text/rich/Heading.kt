package com.evrovik.base.text.rich

/**
 * 标题级别, ZERO 为正文; value 为编辑器使用的字符串, toString 给出 value.
 */
enum class Heading(val value: String) {
    ZERO("paragraph"), ONE("heading-1"), TWO("heading-2"), THREE("heading-3"), FOUR("heading-4");

    override fun toString() = value
}
