/*
 * One pager entry: a key of any type paired with its display title.
 */
package com.evrovik.base.widgets

data class PagerData(val key: Any, val title: String)
