/*
 * Builds loading-state views: a lambda that inflates the empty layout for a parent without
 * attaching it, and a failure creator holding an error hint.
 */
package com.evrovik.base.widgets

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.evrovik.base.R

fun emptyViewCreator(): (ViewGroup) -> View = {
    LayoutInflater.from(it.context).inflate(R.layout.item_loading_state_empty, it, false)
}

fun failureViewCreator(
    errorHint: CharSequence = ""
): FailureViewCreator = FailureViewCreator(errorHint)
