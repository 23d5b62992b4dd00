/*
 * Builds a compact card for a property in a flow: a padded ConstraintLayout whose first child is a
 * rounded, semi-transparent background, followed by a single-line muted title and the content
 * below it. In the loading state, a 40×20dp loading view sits just after the title and is centred
 * on it vertically. The empty state shows a "nothing" label under the title instead of content.
 * Each call creates a new root and re-styles the title, content and loading views passed in. These
 * views need ids because the constraints refer to title.id.
 */
package com.evrovik.base.property

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.evrovik.base.R
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.cornerRadius
import com.evrovik.base.tools.dimenRes
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.stringRes
import com.evrovik.base.tools.withAlpha

class FlowPropertyItemLayout : PropertyItemLayout {
    override fun normalState(title: TextView, content: View, loading: View): View {
        // The normal and loading states differ only in whether the loading view is added.
        return itemView(title, content, loading, false)
    }

    override fun loadingState(title: TextView, content: View, loading: View): View {
        return itemView(title, content, loading, true)
    }

    override fun emptyState(title: TextView): View {
        setTitleLayoutParams(title)

        val rootView = title.context.rootView()
        rootView.addView(title)

        // The label starts at the title's start plus SPACING_H_MD, the same as the title's
        // horizontal padding, so its text lines up with the title text.
        val status = TextView(title.context).apply {
            layoutParams = ConstraintLayout.LayoutParams(40.dp, 20.dp).apply {
                marginStart = SPACING_H_MD
                topMargin = SPACING_V_XS
                startToStart = title.id
                topToBottom = title.id
            }
            setText(stringRes(R.string.nothing))
            setTextColor(colorRes(R.color.text_desc))
        }

        rootView.addView(status)
        return rootView
    }

    private fun itemView(
        title: TextView,
        content: View,
        loading: View,
        isLoading: Boolean
    ): ViewGroup {
        setTitleLayoutParams(title)
        setContentLayoutParams(content, title)
        setLoadingLayoutParams(loading, title)

        val rootView = title.context.rootView()
        rootView.addView(title)
        rootView.addView(content)
        // Added last, the loading view is drawn above the other children.
        if (isLoading) rootView.addView(loading)
        return rootView
    }

    private fun Context.rootView(): ConstraintLayout {
        // Constrained to all four parent edges at match-constraint size, this view fills the area
        // inside the root's padding. It is added first so it is drawn behind the title and
        // content.
        val background = View(this).apply {
            layoutParams = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
                ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
            ).apply {
                bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            }
            cornerRadius(6.dp)
            // The fill is the base_7 color passed through withAlpha(0.5f), drawn with 6dp corners.
            setBackground(ColorDrawable(colorRes(R.color.base_7).withAlpha(0.5f)))
        }
        return ConstraintLayout(this).apply {
            layoutParams = ViewGroup.MarginLayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
            )
            // The card is never narrower than 130dp, even when the title and content are short.
            // Padding uses SPACING_V_XS on all four sides, horizontal ones included.
            minWidth = 130.dp
            setPadding(
                SPACING_V_XS, SPACING_V_XS,
                SPACING_V_XS, SPACING_V_XS
            )
            addView(background)
        }
    }

    private fun setTitleLayoutParams(title: TextView) {
        // The title gets no constraints, so ConstraintLayout places it at the top-start corner,
        // and content and loading are positioned relative to it.
        title.layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.WRAP_CONTENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        )
        title.setPadding(SPACING_H_MD, SPACING_V_SM, SPACING_H_MD, SPACING_V_XS)
        title.setTextColor(colorRes(R.color.text_muted))
        title.ellipsize = TextUtils.TruncateAt.END
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimenRes(R.dimen.font_size_sm).toFloat())
        title.setSingleLine()
    }

    private fun setContentLayoutParams(content: View, title: TextView) {
        content.layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.WRAP_CONTENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            // Content starts at the title's start and uses the same SPACING_H_MD padding, so both
            // texts share one left edge.
            startToStart = title.id
            topToBottom = title.id
        }
        content.minimumHeight = 20.dp
        content.setPadding(SPACING_H_MD, SPACING_V_XS, SPACING_H_MD, SPACING_V_SM)
        // Only a TextView is forced onto one line; any other view keeps its own layout.
        if (content is TextView) content.setSingleLine()
    }

    private fun setLoadingLayoutParams(loading: View, title: TextView) {
        // Constraining both top and bottom to the title centres the loading view vertically on it,
        // placed right after the title's end.
        loading.layoutParams = ConstraintLayout.LayoutParams(40.dp, 20.dp).apply {
            marginStart = SPACING_H_MD
            topToTop = title.id
            bottomToBottom = title.id
            startToEnd = title.id
        }
    }

    /**
     * Returns the class object, so every instance of this layout reports the same type value.
     */
    override fun type(): Any = FlowPropertyItemLayout::class
}
