/*
 * Keeps a view enabled only while every given EditText holds text. The state is set at once and
 * again after each edit in any of the fields, and with no EditTexts the view is always enabled.
 */
package com.evrovik.base.tools

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText

fun enableViewByAllEditTexts(anchor: View, vararg editTexts: EditText) {
    anchor.isEnabled = editTexts.all { it.text.isNotEmpty() }
    editTexts.forEach {
        it.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                anchor.isEnabled = editTexts.all { it.text.isNotEmpty() }
            }
        })
    }
}

@JvmName("enableViewByAllEditTextsOf")
fun View.enableViewByAllEditTexts(vararg editTexts: EditText) = enableViewByAllEditTexts(this, *editTexts)
