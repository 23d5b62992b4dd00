/*
 * Theme options, each carrying the lowercase string kept as its value.
 */
package com.evrovik.base.text.rich.theia

enum class TheiaTheme(val value: String) {
    PREFERS("prefers"), LIGHT("light"), DARK("dark")
}
