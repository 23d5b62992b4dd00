/*
 * Builds a LoadingToast and sets its text in one call.
 */
package com.evrovik.base.widgets

fun LoadingToast(text: String): LoadingToast {
    return LoadingToast().apply {
        this.text = text
    }
}
