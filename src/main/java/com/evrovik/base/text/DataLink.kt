/*
 * Turns mention markup in a string into styled spans without changing its characters. Each
 * DataLinkReplacement's regex is run over the text, its function maps every match to spans, and
 * those spans are set over the match. userReplacement is the default: it pairs a DataLinkSpan pill
 * with a ClickableSpan that adds no styling.
 */
package com.evrovik.base.text

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import kotlin.text.MatchResult
import kotlin.text.Regex

val userReplacement by lazy {
    DataLinkReplacement(regex = Regex("\\[@[0-9a-f]{32}\\|[^]]*]")) {
        val value = it.value.split("|")
        if (value.size < 2) return@DataLinkReplacement emptyArray()

        // Drops the leading "[@" from the first part.
        val id = value.first().substring(2)
        var detail = StringBuilder()
        for(i in 1 until value.size) {
            detail.append(value[i])
        }
        // drop the closing bracket
        val name = detail.toString().substring(0, detail.length - 1)

        // For a match of "[@", 32 hex digits and "|team]", the pill shows "@team".
        arrayOf(
            DataLinkSpan("@$name"),
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                }

                override fun updateDrawState(ds: TextPaint) {
                    // leaves the paint untouched so no link styling is applied
                }
            }
        )
    }
}

fun String.toDataLinkSpanned(replacements: List<DataLinkReplacement> = listOf(userReplacement)): Spanned {
    val sb = SpannableStringBuilder(this)

    replacements.forEach {
        val result: Sequence<MatchResult> = it.regex.findAll(sb)
        result.forEach {matchResult ->
            val spans = it.replacement(matchResult)
            spans.forEach {span ->
                val start = matchResult.range.first
                // MatchResult ranges are inclusive, so one is added to get the exclusive end that
                // setSpan expects.
                val end = matchResult.range.last + 1
                sb.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
    }

    return SpannedString.valueOf(sb)
}
