/*
 * Builds a styled EditText for decimal input: keys are limited to digits and '.', spacing and a
 * rounded light background are applied, a watcher strips surplus decimal points from just-inserted
 * text, and margins are set once a parent has laid the view out. The watcher's onTextChanged
 * records the inserted range, which afterTextChanged then reads, so the two callbacks share that
 * state in call order.
 */
package com.evrovik.workload

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.text.method.DigitsKeyListener
import android.view.ViewGroup
import android.widget.EditText
import com.evrovik.base.R
import com.evrovik.base.tools.cornerRadius
import com.evrovik.base.tools.dimenRes
import com.evrovik.base.tools.dp

fun doubleEditText(context: Context, text: String) = EditText(context).apply {
    inputType = InputType.TYPE_NUMBER_FLAG_DECIMAL
    // The key listener accepts only these characters, so signs and exponents cannot be typed.
    keyListener = DigitsKeyListener.getInstance("0123456789.")
    val dimenXSmall: Int = dimenRes(R.dimen.spacing_h_sm).toInt()
    val dimenMedium: Int = dimenRes(R.dimen.spacing_h_md).toInt()
    setPadding(dimenXSmall, dimenMedium, dimenXSmall, dimenMedium)
    setText(SpannableStringBuilder(text))
    setBackgroundResource(R.drawable.shape_corners_sm_solid_light)
    cornerRadius(dp(2))
    addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(
            s: CharSequence?,
            start: Int,
            count: Int,
            after: Int,
        ) {
        }

        private var insertStart = 0
        private var insertEnd = 0

        // Stores where the latest insertion begins and ends; a pure deletion has count 0, which
        // gives an empty range.
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            insertStart = start
            insertEnd = start + count
        }
        // Editing s from here fires this watcher again; the nested call sees an empty inserted
        // range and leaves the text alone.
        override fun afterTextChanged(s: Editable?) {
            if (s.isNullOrEmpty()) return
            // Only one decimal point is allowed; drop newly inserted points when a second one appears
            val filter = StringBuilder()
            for (i in 0 until s.length) {
                val c = s[i]
                if (c == '.') {
                    filter.append(c)
                }
            }
            if (filter.length > 1) {
                val begin = insertStart
                // Scans backward from the end of the inserted range and deletes only dots typed in
                // this change until one remains; e.g. "1.5" plus a "." typed at index 3 gives
                // range 3..4, so index 3 is removed and the earlier point stays.
                var i = minOf(insertEnd, s.length) - 1
                var dots = filter.length
                while (dots > 1 && i >= begin) {
                    if (s[i] == '.') {
                        s.delete(i, i + 1)
                        dots--
                    }
                    i--
                }
            }
        }
    })
    post {
        // Posted so the parent has assigned layout params by then; the cast requires the parent's
        // params to be MarginLayoutParams.
        val mlp = this.layoutParams as ViewGroup.MarginLayoutParams
        mlp.topMargin = dp(20)
        mlp.marginStart = dp(16)
        mlp.marginEnd = dp(16)
        mlp.bottomMargin = dp(10)
        layoutParams = mlp
    }
}
