/*
 * Shows a numeric property as text and lets the user edit it through a dialog. On construction the
 * property's raw value is parsed as a Number and the result is stored back on the property. When
 * an edit is requested, newValue suspends, shows a dialog with a signed-decimal input prefilled
 * with the current number, and resumes with the parsed number; dismissing or cancelling the dialog
 * cancels the coroutine instead.
 */
package com.evrovik.agile.property

import android.text.InputType
import android.view.View
import android.view.ViewGroup
import com.evrovik.agile.model.data.Property
import com.evrovik.base.tools.alterBuilder
import com.elnonia.ui.recyclerview.ContentItem
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

class NumberPropertyItemDefinition(property: Property) : CommonPropertyItemDefinition(property) {
    /**
     * Stays null without calling setParsedValue when the property has no raw value; a parsed
     * result that is not a Number also gives null.
     */
    val number: Number? = property.value?.let {
        property.parseValue(it, Number::class).also { v ->
            property.setParsedValue(v)
        } as? Number
    }

    override var newValue: NewValue<*> = object : CommonNewValue<Number>() {
        override suspend fun getNewValue(itemView: View): Number {
            return suspendCancellableCoroutine { cont ->
                val text = editText(number?.toString() ?: "")
                text.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL or
                        InputType.TYPE_NUMBER_FLAG_SIGNED
                alterBuilder(onDismiss = { cont.cancel() }, onText = {
                    val textString = text.text.toString()
                    val split = textString.split(".")
                    if (split.size == 1) {
                        // Narrowest type first: "42" gives Int 42, "5000000000" is too big for Int
                        // and gives Long, and "1e3" has no dot but parses only as Double 1000.0.
                        val parsed: Number? = textString.toIntOrNull() ?: textString.toLongOrNull()
                            ?: textString.toDoubleOrNull()
                        // Input that parses as no number cancels the coroutine, so the caller gets
                        // no value.
                        if (parsed != null) cont.resume(parsed) else cont.cancel()
                    } else if (split.size == 2) {
                        // a fraction made only of zeros is kept as an integer
                        if (split[1].all { it == '0' }) {
                            // "7.00" splits into "7" and "00" and gives Int 7; if the integer part
                            // exceeds Long, the whole text is read as a Double.
                            val parsed: Number? = split[0].toIntOrNull() ?: split[0].toLongOrNull()
                                ?: textString.toDoubleOrNull()
                            if (parsed != null) cont.resume(parsed) else cont.cancel()
                        } else {
                            // A real fraction such as "3.5" always becomes a Double.
                            cont.resume(textString.toDouble())
                        }
                    }
                }).also {
                    it.setTitle(property.name)
                    it.setView(text)
                    // Cancelling the dialog ends the suspended call the same way as dismissing it.
                    it.setOnCancelListener {
                        cont.cancel()
                    }
                    it.create().show()
                }
            }
        }
    }

    override fun createContentView(parent: ViewGroup): View {
        return parent.textContent()
    }

    override fun bindContentView(contentView: View) {
        // With no number the view keeps whatever text it already had.
        number?.let { contentView.textBinding().text.setText(it.toString()) }
    }

    override fun contentViewContent(): List<ContentItem<*>?> {
        return listOf(ContentItem(number))
    }
}
