package com.evrovik.base.tools

import android.content.Context
import android.text.SpannableString
import android.view.View
import android.widget.EditText

// The receiver forms of three helpers above, as the sign-in screens call them.

fun String.spannableString(vararg spans: Any): SpannableString = spannableString(content = this, *spans)

fun View.enableViewByAllEditTexts(vararg editTexts: EditText) = enableViewByAllEditTexts(anchor = this, *editTexts)

fun Context.alterBuilder(onPositive: () -> Unit) = alterBuilder(this, onPositive = onPositive)
