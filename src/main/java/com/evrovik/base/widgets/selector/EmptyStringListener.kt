/*
 * Text callback that ignores every string it receives.
 */
package com.evrovik.base.widgets.selector

internal object EmptyStringListener : (String) -> Unit {
    override fun invoke(text: String) {

    }
}
