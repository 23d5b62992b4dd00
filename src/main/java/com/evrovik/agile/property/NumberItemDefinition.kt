/*
 * Turns a property's stored value into a number, shows it as text in a list row, and asks for a
 * new value through a dialog with a numeric text field. The number is parsed once at construction
 * and also stored in the property's parsedValue. The dialog's starting text, the row binding and
 * the item content all read that same parsed number.
 */
package com.evrovik.agile.property

import android.text.InputType
import android.view.View
import android.view.ViewGroup
import com.evrovik.agile.model.data.Property
import com.evrovik.base.tools.alterBuilder
import com.elnonia.ui.recyclerview.ContentItem
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

class NumberItemDefinition(property: Property) : CommonPropertyItemDefinition(property) {

    val number: Number? = property.value?.run {
        property.parseValue(this, Number::class).also { property.parsedValue = it } as? Number
    }

    override var newValue: NewValue<*>? = object : CommonNewValue<Number>() {

        override suspend fun getNewValue(): Number? {
            // With no number the field starts empty.
            val value = number?.toString() ?: ""
            return suspendCancellableCoroutine { continuation ->
                val content = editText(value)
                content.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_NUMBER_FLAG_SIGNED
                alterBuilder(negative = { continuation.cancel() }) {
                    val text = content.text.toString()
                    val textList = text.split(".")
                    when (textList.size) {
                        // The narrowest type wins: "42" becomes Int, "5000000000" overflows Int
                        // and becomes Long, and "1e3" parses only as Double 1000.0. Text that none
                        // of them accepts cancels the coroutine.
                        1 -> (text.toIntOrNull() ?: text.toLongOrNull() ?: text.toDoubleOrNull())?.let { continuation.resume(it) } ?: continuation.cancel()
                        2 -> {
                            // A fraction made of zeros only is kept as an integer
                            val isZeroSuffix = textList[1].all { it == '0' }
                            // For example, "12.00" and "12." both give Int 12, because an empty
                            // fraction also counts as all zeros, while "1.50" gives Double 1.5.
                            if (isZeroSuffix) (textList.first().toIntOrNull() ?: textList.first().toLongOrNull() ?: text.toDoubleOrNull())?.let { continuation.resume(it) } ?: continuation.cancel() else text.toDoubleOrNull()?.let { continuation.resume(it) } ?: continuation.cancel()
                        }
                        else -> {}
                    }
                }.apply {
                    setTitle(property.name)
                    setView(content)
                    // Dismissing the dialog with back or an outside tap also cancels, so the
                    // caller does not stay suspended.
                    setOnCancelListener { continuation.cancel() }
                }.create().show()
            }
        }
    }

    override fun createContentView(parent: ViewGroup): View = parent.textContent()

    override fun bindContentView(contentView: View) {
        // A null number leaves the view's existing text untouched.
        number?.also { contentView.textBinding().text.text = it.toString() }
    }

    override fun contentViewContent(): List<ContentItem<*>> {
        return listOf(
            ContentItem(number)
        )
    }
}
