/*
 * Retypes an untyped NewValue through an unchecked cast, so a null argument fails at construction.
 */
package com.evrovik.agile.property

@Suppress("UNCHECKED_CAST")
open class NewValueDelegate<T>(newValue: NewValue<*>?) : NewValue<T> by (newValue as NewValue<T>)
