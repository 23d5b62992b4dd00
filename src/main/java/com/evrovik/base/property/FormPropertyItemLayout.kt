/*
 * Builds a ConstraintLayout row for one form property: a title at the start, a content or loading
 * view filling the middle, a right arrow at the end, a divider along the bottom, and a red " *"
 * after the title when the property is required. normalState and loadingState both go through
 * itemView and differ only in whether the caller's content view or loading view is added.
 * emptyState builds its own "nothing" text for the content slot instead. The arrow and divider get
 * generated ids before other views are constrained against them.
 */
package com.evrovik.base.property

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.google.android.flexbox.FlexboxLayout
import com.google.android.flexbox.JustifyContent
import com.evrovik.base.R
import com.evrovik.base.model.data.FormProperty
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.dimenRes
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.drawableRes
import com.evrovik.base.tools.stringRes

open class FormPropertyItemLayout(private val formProperty: FormProperty) : PropertyItemLayout {
    override fun normalState(title: TextView, content: View, loading: View): View {
        return itemView(title, content, loading, false)
    }

    override fun loadingState(title: TextView, content: View, loading: View): View {
        return itemView(title, content, loading, true)
    }

    override fun emptyState(title: TextView): View {
        val arrowRight = arrowRightView(title.context)

        val divide = dividerLine(title.context)

        // Unlike itemView, the content here is a local TextView that ends SPACING_H_LG before the
        // arrow rather than SPACING_H_SM.
        val content = TextView(title.context)
        content.layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ConstraintLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            marginStart = SPACING_H_LG
            marginEnd = SPACING_H_LG
            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            startToEnd = title.id
            endToStart = arrowRight.id
        }
        content.gravity = Gravity.CENTER_VERTICAL or Gravity.END
        content.text = stringRes(R.string.nothing)
        content.setTextColor(colorRes(R.color.text_desc))
        content.setTextSize(
            TypedValue.COMPLEX_UNIT_PX, dimenRes(R.dimen.font_size_md)
        )
        setTitleViewLayoutParams(title, content)
        val requiredView = newRequiredView(title, content)

        val rootView = rootView(title.context)

        rootView.removeAllViews()
        // addView throws IllegalStateException if the title already has a parent, so the title
        // passed in must be detached.
        rootView.addView(title)
        rootView.addView(requiredView)
        // isVisible = false makes the star GONE, so a row that is not required takes no space for
        // it.
        requiredView.isVisible = formProperty.isRequired

        rootView.addView(divide)
        rootView.addView(content)
        rootView.addView(arrowRight)

        return rootView
    }

    override fun type(): Any {
        // Combines the class with the property key, so rows with equal keys give equal type values
        // and rows with different keys give different ones.
        return "${FormPropertyItemLayout::class}-${formProperty.key}"
    }

    // region private

    /**
     * @param loading is valid when isLoading is true
     */
    private fun itemView(
        title: TextView, content: View, loading: View, isLoading: Boolean
    ): ViewGroup {
        setTitleViewLayoutParams(title, content)

        val divide = dividerLine(title.context)

        val arrowRight = arrowRightView(title.context)

        // Content is constrained between the title and the arrow, so the arrow must already have
        // its generated id when this runs.
        setContentLayoutParams(content, title, arrowRight)

        val requiredView = newRequiredView(title, content)

        val rootView = rootView(title.context)

        rootView.removeAllViews()
        // Children are added in a fixed order, and later children draw above earlier ones where
        // they overlap.
        rootView.addView(divide)
        rootView.addView(arrowRight)
        rootView.addView(title)
        rootView.addView(requiredView)
        requiredView.isVisible = formProperty.isRequired

        // Only one of loading and content is added, so the loading view takes the content slot
        // with whatever layout params it already carries.
        if (isLoading) {
            rootView.addView(loading)
        } else {
            rootView.addView(content)
        }
        return rootView
    }

    private fun rootView(context: Context): ViewGroup {
        val view = ConstraintLayout(context)
        view.layoutParams =
            ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        view.minHeight = 58.dp()
        return view
    }

    private fun arrowRightView(context: Context): View {
        val arrowRight = AppCompatImageView(context)
        // A generated id lets the content and the required star constrain against the arrow.
        arrowRight.id = View.generateViewId()
        val arrowRightLayoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT
        )
        arrowRightLayoutParams.marginEnd = SPACING_H_LG
        arrowRightLayoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
        arrowRightLayoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        arrowRightLayoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
        arrowRight.layoutParams = arrowRightLayoutParams
        arrowRight.setImageDrawable(drawableRes(R.drawable.icon_arrow_right))
        return arrowRight
    }

    private fun dividerLine(context: Context): View {
        val line = View(context)
        line.id = View.generateViewId()
        // Height 1 is in pixels, so the line stays one physical pixel thick. Its MATCH_CONSTRAINT
        // width runs from SPACING_H_LG after the parent's start to the parent's end.
        val layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, 1
        )
        layoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
        layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
        layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        layoutParams.marginStart = SPACING_H_LG
        line.layoutParams = layoutParams
        line.background = ColorDrawable(colorRes(R.color.divider_line))
        return line
    }

    private fun setTitleViewLayoutParams(title: TextView, content: View) {
        title.layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            marginStart = SPACING_H_LG
            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            endToStart = content.id
        }
        // Title width is capped at 150.dp() and two lines, with an ellipsis at the end, so long
        // titles leave room for the content.
        title.maxWidth = 150.dp()
        title.maxLines = 2
        title.ellipsize = TextUtils.TruncateAt.END
        title.setTextColor(colorRes(R.color.text_base))
        title.setTextSize(
            TypedValue.COMPLEX_UNIT_PX, dimenRes(R.dimen.font_size_md)
        )
    }

    private fun setContentLayoutParams(content: View, title: TextView, arrowRight: View) {
        content.layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            marginStart = SPACING_H_LG
            // The content ends SPACING_H_SM before the arrow, closer than the SPACING_H_LG used by
            // emptyState.
            marginEnd = SPACING_H_SM
            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            startToEnd = title.id
            endToStart = arrowRight.id
        }
        content.setPadding(0, 5.dp(), 0, 5.dp())
        // TextView content is right-aligned and vertically centred, and FlexboxLayout content
        // packs its children to the end. Any other view type keeps its own alignment.
        if (content is TextView) {
            content.gravity = Gravity.CENTER_VERTICAL or Gravity.END
        } else if (content is FlexboxLayout) {
            content.justifyContent = JustifyContent.FLEX_END
        }
    }

    /**
     * The star is centred vertically on the title and constrained between the title's end and the
     * content's start. ConstraintLayout therefore centres it in the gap left by the content's
     * marginStart.
     */
    fun newRequiredView(title: TextView, content: View): View {
        val view = TextView(title.context)
        view.layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.WRAP_CONTENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            topToTop = title.id
            bottomToBottom = title.id
            startToEnd = title.id
            endToStart = content.id
        }
        view.setPadding(0, 0, 0, 3.dp())
        // The span covers both characters, including the leading space, which colours the asterisk
        // red.
        val spannable = SpannableString(" *")
        spannable.setSpan(
            ForegroundColorSpan(colorRes(R.color.red)), 0, spannable.length, SPAN_EXCLUSIVE_EXCLUSIVE
        )
        view.text = spannable
        return view
    }

    // endregion private
}
