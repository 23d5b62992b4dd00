/*
 * Builds a two-column row for a property item: a ConstraintLayout with the title on the left up to
 * a vertical guideline at 29% of the width, and a second view on the right anchored to the title's
 * top. normalState and loadingState share itemView and differ only in whether the content or the
 * loading view is added. emptyState instead adds its own placeholder text. Each call creates a new
 * root and guideline and overwrites the layout params of the views passed in. Those views must not
 * already have a parent, since ViewGroup.addView throws in that case.
 */
package com.evrovik.base.property

import android.content.Context
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline

import com.evrovik.base.R
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.dimenRes
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.stringRes

open class RowPropertyItemLayout : PropertyItemLayout {
    override fun normalState(title: TextView, content: View, loading: View): View {
        return itemView(title, content, loading, false)
    }

    override fun loadingState(title: TextView, content: View, loading: View): View {
        return itemView(title, content, loading, true)
    }

    override fun emptyState(title: TextView): View {
        val guideLine = newGuideLine(title.context)
        setTitleLayoutParams(title, guideLine)
        val rootView = rootView(title.context)
        rootView.addView(title)
        rootView.addView(guideLine)
        val emptyTv = TextView(rootView.context).apply {
            // The fixed 40x20dp size matches the loading placeholder, so the empty and loading
            // rows take the same space.
            layoutParams = ConstraintLayout.LayoutParams(40.dp(), 20.dp()).apply {
                marginStart = SPACING_H_LG
                marginEnd = SPACING_H_LG
                startToEnd = guideLine.id
                // This constraint is anchored to the title's id, so the title view is expected to
                // carry a valid id.
                topToTop = title.id
            }

            gravity = Gravity.START or Gravity.CENTER_VERTICAL
            text = stringRes(R.string.nothing)
            setTextColor(R.color.text_desc.colorRes())
            setTextSize(TypedValue.COMPLEX_UNIT_PX, dimenRes(R.dimen.font_size_md))
        }
        rootView.addView(emptyTv)
        return rootView
    }

    open fun itemView(title: TextView, content: View, loading: View, isLoading: Boolean): ViewGroup {
        val guideLine = newGuideLine(title.context)
        setTitleLayoutParams(title, guideLine)
        setContentLayoutParams(title, content, guideLine)
        setLoadingLayoutParams(loading, title, guideLine)
        return rootView(title.context).apply {
            // Ensures only the views added below are present, even if an overriding rootView
            // returns a layout that already has children.
            removeAllViews()
            addView(title)
            addView(guideLine)
            if (isLoading) {
                addView(loading)
            } else {
                addView(content)
            }
        }
    }

    open fun rootView(context: Context): ConstraintLayout {
        return ConstraintLayout(context).apply {
            layoutParams = ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).also {
                it.marginStart = SPACING_H_SM
                it.marginEnd = SPACING_H_SM
            }
            // The 13dp top and bottom padding gives every row the same vertical spacing whatever
            // its content.
            setPadding(0, 13.dp(), 0, 13.dp())
        }
    }

    private fun newGuideLine(context: Context): Guideline {
        return Guideline(context).apply {
            // A fresh id is needed because the title, content and loading constraints reference
            // the guideline by id.
            id = View.generateViewId()
            layoutParams = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
            ).also {
                it.orientation = ConstraintLayout.LayoutParams.VERTICAL
            }
            // The guideline is a fraction of the row's width. For example, in a 360dp-wide row it
            // sits about 104dp from the start (360 × 0.29 = 104.4).
            setGuidelinePercent(0.29f)
        }
    }

    private fun setTitleLayoutParams(title: TextView, guideLine: Guideline) {
        title.apply {
            layoutParams = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
            ).also {
                it.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                it.endToEnd = guideLine.id
                it.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            }
            gravity = Gravity.START or Gravity.CENTER_VERTICAL
            ellipsize = TextUtils.TruncateAt.END
            setTextColor(R.color.text_paragraph.colorRes())
            setTextSize(TypedValue.COMPLEX_UNIT_PX, dimenRes(R.dimen.font_size_md))
            maxLines = 2
            minHeight = 22.dp()
        }
    }

    private fun setContentLayoutParams(title: TextView, content: View, guideLine: Guideline) {
        content.apply {
            // A width of zero is the same as MATCH_CONSTRAINT, so the content fills the space from
            // the guideline plus its margin to the parent's end.
            layoutParams = ConstraintLayout.LayoutParams(
                0.dp(),
                ConstraintLayout.LayoutParams.WRAP_CONTENT
            ).also {
                it.marginStart = SPACING_H_LG
                it.startToEnd = guideLine.id
                it.topToTop = title.id
                it.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            }
            minimumHeight = 22.dp()
        }
    }

    private fun setLoadingLayoutParams(loading: View, title: TextView, guideLine: Guideline) {
        loading.apply {
            layoutParams = ConstraintLayout.LayoutParams(
                40.dp(),
                20.dp(),
            ).also {
                it.marginStart = SPACING_H_LG
                it.marginEnd = SPACING_H_LG
                it.startToEnd = guideLine.id
                it.topToTop = title.id
                // Constraining both top and bottom to the title centres the loading view
                // vertically against the title.
                it.bottomToBottom = title.id
            }
        }
    }

    /**
     * Subclasses that do not override this report the same RowPropertyItemLayout class as their
     * type.
     */
    override fun type(): Any {
        return RowPropertyItemLayout::class
    }
}
