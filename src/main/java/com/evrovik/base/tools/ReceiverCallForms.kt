package com.evrovik.base.tools

import android.content.Context
import android.view.View
import android.widget.EditText

// The receiver forms of three helpers above, as the sign-in screens call them.

fun String.spannableString(vararg spans: Any) = spannableString(this, *spans)

fun View.enableViewByAllEditTexts(vararg editTexts: EditText) = enableViewByAllEditTexts(this, *editTexts)

fun Context.alterBuilder(onPositive: () -> Unit) = alterBuilder(this, onPositive = onPositive)
