/*
 * Holds a language code and a time-zone id together as one saved pair.
 */
package com.evrovik.base.tools

data class Localization(val language: String, val timezone: String)
