/*
 * Builds three kinds of UI helpers: drop-down style labels that end in a small muted superscript
 * arrow, a scrollable single-column list of clickable text rows, and a date picker that takes and
 * returns epoch seconds. The label helpers chain together: the colour-taking form tints the text,
 * then the CharSequence form appends a space and the arrow marker. The receiver-form extensions at
 * the end just forward to the plain functions.
 */
package com.evrovik.base.text.rich

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.SuperscriptSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.fragment.app.FragmentActivity

import com.google.android.material.datepicker.MaterialDatePicker
import com.evrovik.base.R
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.dimenRes
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.sp
import com.evrovik.base.tools.spannableString
import com.evrovik.base.widgets.LimitHeightScrollView

/**
 * 一些常用方法和静态属性
 */
private val dropDownSpanSize = sp(7)

/**
 * Tints the whole text with the resolved colour resource, then hands off to the CharSequence form
 * to append the arrow.
 */
fun dropDownTextSpan(text: String, @ColorRes color: Int = R.color.text_base): SpannableStringBuilder {
    val spannableString = SpannableString(text)
    spannableString.setSpan(
        ForegroundColorSpan(color.colorRes()),
        0,
        spannableString.length,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
    )
    return dropDownTextSpan(spannableString)
}

/**
 * The result is the text, one space, then the arrow, so "Status" becomes "Status ▼" with extra
 * styling only on the arrow.
 */
fun dropDownTextSpan(text: CharSequence): SpannableStringBuilder {
    return SpannableStringBuilder()
        .append(text)
        .append(" ")
        .append(dropDownSpannableString())
}

/**
 * The arrow is sized by dropDownSpanSize as an absolute size, given the muted colour and raised as
 * superscript. The exclusive flags keep these spans from spreading to text typed at either edge.
 */
private fun dropDownSpannableString(): SpannableString {
    val spannableString = "▼".spannableString(AbsoluteSizeSpan(dropDownSpanSize))
    spannableString.setSpan(
        ForegroundColorSpan(R.color.text_muted.colorRes()),
        0,
        spannableString.length,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
    )
    spannableString.setSpan(SuperscriptSpan(), 0, spannableString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    return spannableString
}

/**
 * Each pair becomes one full-width row that shows first, and a tap on the row passes second to
 * itemClick. An empty list yields a scroll view holding an empty column.
 */
fun containerScrollView(
    context: Context,
    contentArray: List<Pair<CharSequence, String>>,
    itemClick: (String) -> Unit
): LimitHeightScrollView {

    val scrollView = LimitHeightScrollView(context)
    scrollView.removeAllViews()
    scrollView.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)

    val linearLayout = LinearLayout(scrollView.context)
    linearLayout.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
    linearLayout.removeAllViews()
    linearLayout.orientation = LinearLayout.VERTICAL

    contentArray.forEach { pair ->
        val itemView = TextView(context)
        itemView.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        itemView.setPadding(dp(25), dp(18), dp(15), dp(18))
        itemView.gravity = Gravity.CENTER_VERTICAL
        itemView.setTextColor(R.color.text_base.colorRes())
        // The dimension value is applied as raw pixels.
        itemView.setTextSize(TypedValue.COMPLEX_UNIT_PX, R.dimen.font_size_md.dimenRes())
        itemView.text = pair.first
        itemView.setOnClickListener {
            itemClick(pair.second)
        }
        linearLayout.addView(itemView)
    }

    scrollView.addView(linearLayout)

    return scrollView
}


/**
 * @Param view 用于获取所在 Activity 的 View
 * @Param date 时间戳（秒）
 */
fun theiaDateFocusAction(view: View, date: Long, callback: ((Long) -> Unit)) {
    var context = view.context

    // Unwraps ContextWrapper layers until the first Activity is reached. If that Activity is not a
    // FragmentActivity, or no Activity is found, no picker is shown.
    var activity: FragmentActivity? = null
    while (context is ContextWrapper) {
        if (context is Activity) {
            activity = context as? FragmentActivity
            break
        }
        context = context.baseContext
    }
    if (activity != null) {
        // The input is in seconds but the picker wants milliseconds, so 1_700_000_000 becomes
        // 1_700_000_000_000. A date of 0 opens on the current time instead.
        val datePicker =
            MaterialDatePicker.Builder.datePicker()
                .setSelection(if (date == 0L) System.currentTimeMillis() else date * 1000)
                .build()
        datePicker.addOnPositiveButtonClickListener {
            val selection = datePicker.selection
            if (selection != null) {
                // Converts back to seconds; integer division drops any sub-second remainder.
                callback.invoke(selection / 1000)
            }
        }
        datePicker.show(activity.supportFragmentManager, null)
    }
}

/**
 * The receiver forms the callers use: "text".dropDownTextSpan() and
 * context.containerScrollView(items) { }.
 */
@JvmName("dropDownTextSpanOf")
fun CharSequence.dropDownTextSpan(): SpannableStringBuilder = dropDownTextSpan(this)

/**
 * Behaves the same as the plain function, with the receiver used as the context.
 */
@JvmName("containerScrollViewOf")
fun Context.containerScrollView(contentArray: List<Pair<CharSequence, String>>, itemClick: (String) -> Unit) =
    containerScrollView(this, contentArray, itemClick)
