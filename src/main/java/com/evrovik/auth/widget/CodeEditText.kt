/*
 * A numeric code field that caps its input and calls onCodeComplete with the text whenever the
 * text reaches exactly length characters. The cap comes from the InputFilter, which is built from
 * length during init, when length is still 6. A later change to length therefore moves the
 * completion check but not the cap.
 */
package com.evrovik.auth.widget

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * The verification code field: digits only, [length] of them; [onCodeComplete] gets the code as
 * soon as the last digit is typed.
 */
class CodeEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.editTextStyle,
) : AppCompatEditText(context, attrs, defStyleAttr) {

    var length = 6

    var onCodeComplete: ((code: String) -> Unit)? = null

    init {
        inputType = InputType.TYPE_CLASS_NUMBER
        // The filter keeps the value length has at construction; assigning length afterwards does
        // not rebuild it.
        filters = arrayOf(InputFilter.LengthFilter(length))
        // Wide letter spacing spreads the digits apart.
        letterSpacing = 0.8f
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Fires on every edit that leaves exactly length characters, so deleting and
                // retyping the last digit calls onCodeComplete again; a null callback makes the
                // call a no-op.
                if (s != null && s.length == length) {
                    onCodeComplete?.invoke(s.toString())
                }
            }
        })
    }
}
