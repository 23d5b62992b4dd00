/*
 * Holds one form field's title, hint, required flag, entered content and request values.
 */
package com.evrovik.workload

class FormItem(
    val key: String?,
    val title: String,
    hint: String?,
    var isRequired: Boolean,
    var content: CharSequence? = null,
    var requestValue: Any? = null,
    var extra: Any? = null,
) {
    val contentHint: String? = hint
}
