/*
 * Pairs each indent direction constant with the lowercase string it carries.
 */
package com.evrovik.base.text.rich

/**
 * 缩进的类型
 */
enum class Indents(val value: String) {
    INCREASE("increase"), DECREASE("decrease")
}
