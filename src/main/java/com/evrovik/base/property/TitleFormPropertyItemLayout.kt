/*
 * Builds the view tree of a titled text-input row in code: a ConstraintLayout root holding the
 * title, a required marker and a bordered content box. Inside the box, an optional icon, the hint
 * text, a thin divider and the EditText are chained left to right with startToEnd on generated
 * ids, and the EditText stretches to the parent end. The normal, loading and empty states all go
 * through itemView. Only the empty state creates a fresh EditText, while the other two cast the
 * content view they are given.
 */
package com.evrovik.base.property

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.text.InputType
import android.util.TypedValue
import android.view.View
import android.view.View.generateViewId
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.ViewGroup.MarginLayoutParams
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.evrovik.base.R
import com.evrovik.base.model.data.FormProperty
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.dimenRes
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.drawableRes
import com.evrovik.base.tools.loge
import com.evrovik.base.tools.visible

open class TitleFormPropertyItemLayout(private val formProperty: FormProperty, private val icon: Int?, private val titleHint: String) :
    FormPropertyItemLayout(formProperty) {

    /**
     * The content view must be an AppCompatEditText, or the cast throws ClassCastException.
     */
    override fun normalState(title: TextView, content: View, loading: View): View = itemView(title, content as AppCompatEditText)

    override fun loadingState(title: TextView, content: View, loading: View): View = itemView(title, content as AppCompatEditText)

    /**
     * No content view is supplied here, so a new, empty EditText from the title's context is used.
     */
    override fun emptyState(title: TextView): View = itemView(title, AppCompatEditText(title.context))

    /**
     * The title gets its params first, then the content box is anchored below title.id, and the
     * required view is built from both before the root adds title, marker and box in that order.
     * The marker is always made visible.
     */
    private fun itemView(title: TextView, editText: AppCompatEditText): ViewGroup {
        setTitleLayoutParams(title)
        val contentLayout = contentLayout(title, editText)
        val requiredView = newRequiredView(title, contentLayout)
        val constraintLayout = rootView(title.context)
        constraintLayout.addView(title)
        constraintLayout.addView(requiredView)
        requiredView.visible()
        constraintLayout.addView(contentLayout)
        return constraintLayout
    }

    private fun rootView(context: Context): ViewGroup {
        val constraintLayout = ConstraintLayout(context)
        constraintLayout.layoutParams = MarginLayoutParams(MATCH_PARENT, WRAP_CONTENT)
        constraintLayout.setPadding(0, SPACING_V_XS, 0, SPACING_V_XS)
        return constraintLayout
    }

    private fun setTitleLayoutParams(title: TextView) {
        val layoutParams = ConstraintLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
        layoutParams.marginStart = SPACING_H_LG
        layoutParams.topMargin = SPACING_V_SM
        layoutParams.startToStart = ConstraintSet.PARENT_ID
        layoutParams.topToTop = ConstraintSet.PARENT_ID
        title.layoutParams = layoutParams
        // COMPLEX_UNIT_PX makes setTextSize read the value from dimenRes as raw pixels.
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, R.dimen.font_size_md.dimenRes())
        title.setTextColor(R.color.text_base.colorRes())
    }

    private fun contentLayout(title: TextView, editTextView: AppCompatEditText): View {
        val contentLayout = ConstraintLayout(title.context)
        // A MATCH_CONSTRAINT width with start and end tied to the parent fills the width minus
        // SPACING_H_LG on the left and SPACING_H_MD on the right.
        val layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ConstraintLayout.LayoutParams.WRAP_CONTENT)
        layoutParams.marginStart = SPACING_H_LG
        layoutParams.marginEnd = SPACING_H_MD
        layoutParams.topMargin = SPACING_V_SM
        layoutParams.bottomMargin = SPACING_V_SM
        layoutParams.startToStart = ConstraintSet.PARENT_ID
        layoutParams.endToEnd = ConstraintSet.PARENT_ID
        layoutParams.topToBottom = title.id
        layoutParams.bottomToBottom = ConstraintSet.PARENT_ID
        contentLayout.layoutParams = layoutParams
        contentLayout.background = R.drawable.bg_base6_stroke.drawableRes()
        // The box keeps at least 36dp of height, and each child is centred vertically by its top
        // and bottom constraints.
        contentLayout.minHeight = 36.dp()

        // setting hint image
        contentLayout.setPadding(SPACING_H_LG, 0, SPACING_H_LG, 0)
        val appCompatImageView = AppCompatImageView(contentLayout.context)
        // Generated ids are needed because the hint text anchors its start to this view's end.
        appCompatImageView.id = generateViewId()
        val iconParams = ConstraintLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
        iconParams.bottomToBottom = ConstraintSet.PARENT_ID
        iconParams.topToTop = ConstraintSet.PARENT_ID
        iconParams.startToStart = ConstraintSet.PARENT_ID
        appCompatImageView.layoutParams = iconParams
        // A bad icon resource is caught and logged, and a null icon sets nothing. In both cases
        // the wrap_content image has no drawable, and the hint starts SPACING_H_MD after it.
        try {
            this.icon?.let {
                appCompatImageView.setImageDrawable(it.drawableRes())
            }
        } catch (e: Exception) {
            loge("propertyItemLayout drawable error")
        }

        // setting hint text
        val textView = TextView(contentLayout.context)
        textView.id = generateViewId()
        val titleParams = ConstraintLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
        titleParams.bottomToBottom = ConstraintSet.PARENT_ID
        titleParams.topToTop = ConstraintSet.PARENT_ID
        titleParams.startToEnd = appCompatImageView.id
        titleParams.marginStart = SPACING_H_MD
        textView.layoutParams = titleParams
        textView.setTextColor(R.color.text_title.colorRes())
        textView.text = titleHint
        // setting separate line
        val separateLine = View(contentLayout.context)
        separateLine.id = generateViewId()
        // The divider is 1dp wide and 16dp tall, centred vertically and placed SPACING_H_LG after
        // the hint.
        val separateParams = ConstraintLayout.LayoutParams(1.dp(), 16.dp())
        separateParams.bottomToBottom = ConstraintSet.PARENT_ID
        separateParams.topToTop = ConstraintSet.PARENT_ID
        separateParams.startToEnd = textView.id
        separateParams.marginStart = SPACING_H_LG
        separateLine.layoutParams = separateParams

        separateLine.background = ColorDrawable(R.color.base_6.colorRes())


        // A MATCH_CONSTRAINT width between the divider and the parent end gives the EditText the
        // space that is left, and MATCH_PARENT height fills the box.
        val editTextParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ConstraintLayout.LayoutParams.MATCH_PARENT)
        editTextParams.bottomToBottom = ConstraintSet.PARENT_ID
        editTextParams.topToTop = ConstraintSet.PARENT_ID
        editTextParams.startToEnd = separateLine.id
        editTextParams.endToEnd = ConstraintSet.PARENT_ID
        editTextParams.marginStart = SPACING_H_LG
        editTextView.layoutParams = editTextParams
        // Removing the EditText's own background leaves the box's stroke drawable as the only
        // border.
        editTextView.background = null
        // Plain text input together with maxLines 1 keeps entry to a single line.
        editTextView.inputType = InputType.TYPE_CLASS_TEXT;
        editTextView.maxLines = 1

        editTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, R.dimen.font_size_md.dimenRes())
        contentLayout.addView(appCompatImageView)
        contentLayout.addView(textView)
        contentLayout.addView(separateLine)
        contentLayout.addView(editTextView)
        return contentLayout
    }

    /**
     * Subclasses also report this class unless they override type().
     */
    override fun type() = TitleFormPropertyItemLayout::class
}
