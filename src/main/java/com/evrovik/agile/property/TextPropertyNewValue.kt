/*
 * Builds the edit behaviour for a text property: a dialog that holds an edit field prefilled with
 * the definition's content. The call suspends until the user confirms, which resumes with the
 * field's text, or cancels, which cancels the coroutine. with(definition) supplies the outer
 * instance and editText. Dismissing the dialog always hides the soft keyboard.
 */
package com.evrovik.agile.property

import android.content.Context
import android.view.View
import com.evrovik.agile.model.data.Property
import com.evrovik.agile.property.CommonPropertyItemDefinition.CommonNewValue
import com.evrovik.base.tools.alterBuilder
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import android.view.inputmethod.InputMethodManager

// CommonNewValue is an inner class, so it is created with the definition as its outer instance.
fun TextPropertyNewValue(
    definition: TextPropertyItemDefinition,
    property: Property
): CommonNewValue<String> = with(definition) {
    object : CommonNewValue<String>() {
        override suspend fun getNewValue(itemView: View): String = suspendCancellableCoroutine { continuation ->
            editText(definition.content ?: "").apply {
                // The lambda passed as payload cancels the coroutine. The one passed as text
                // resumes it with the field's current text.
                alterBuilder(payload = {
                    continuation.cancel()
                }, text = {
                    continuation.resume(this.text.toString())
                }).also {
                    it.setTitle(property.name)
                    it.setView(this)

                    // Back press and outside taps also end the wait as a cancellation.
                    it.setOnCancelListener {
                        continuation.cancel()
                    }

                    // Here it is the builder. The keyboard is hidden with the edit field's window
                    // token.
                    it.setOnDismissListener { _ ->
                        (it.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).also { manager ->
                            manager.hideSoftInputFromWindow(this.windowToken, 0)
                        }
                    }

                    it.create().show()
                }
            }
        }
    }
}
