/*
 * Asks the user for a number in a dialog and suspends until the dialog closes. The field is
 * prefilled from the property's value, and parsing that value also stores the result in
 * parsedValue. Pressing OK parses the text into an Int, Long or Double. The negative button or
 * cancelling the dialog cancels the coroutine, so the caller gets a CancellationException instead
 * of a value.
 */
package com.evrovik.base.property

import android.text.InputType
import android.view.ViewGroup
import com.evrovik.base.model.data.Property
import com.evrovik.base.tools.alterBuilder
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

open class NumberNewValueGetter(
    private val property: Property,
    private val parent: ViewGroup
) : NewValueGetter<Number> {

    override suspend fun getNewValue(): Number? {
        return suspendCancellableCoroutine { continuation ->
            val context = parent.context
            val text = editText(
                context, property.value?.let {
                    property.parsedValue = property.parseValue(it, Number::class)
                    property.parsedValue as? Number
                }?.toString() ?: ""
            )
            // The keyboard allows digits and a decimal point but no sign.
            text.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
            val builder = alterBuilder(parent.context, onNegative = {
                continuation.cancel()
            }, onPositive = {
                val textString = text.text.toString()
                val split = textString.split(".")
                if (split.size == 1) {
                    if (textString.isEmpty()) {
                        continuation.resume(null)
                    } else {
                        // Text outside the Int range, for example "3000000000", gives a Long or a Double.
                        continuation.resume(textString.toIntOrNull() ?: textString.toLongOrNull() ?: textString.toDouble())
                    }
                } else if (split.size == 2) {
                    // A fraction made only of zeros collapses to a whole number: "2.50" gives 2.5,
                    // while "2.00" gives Int 2.
                    if (split[1].any { it.toString() != "0" }) {
                        continuation.resume(textString.toDouble())
                    } else {
                        // "." alone gives null, like empty input.
                        continuation.resume(split[0].toIntOrNull() ?: split[0].toLongOrNull() ?: split[0].toDoubleOrNull())
                    }
                }
            })
            builder.setTitle(property.name)
            builder.setView(text)
            builder.setOnCancelListener {
                continuation.cancel()
            }
            builder.create().show()
        }
    }
}
