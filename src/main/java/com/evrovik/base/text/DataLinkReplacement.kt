/*
 * Pairs a regex with a function that maps each match to the spans set over it.
 */
package com.evrovik.base.text

import kotlin.text.MatchResult
import kotlin.text.Regex

class DataLinkReplacement(
    val regex: Regex,
    val replacement: (MatchResult) -> Array<Any>
)
