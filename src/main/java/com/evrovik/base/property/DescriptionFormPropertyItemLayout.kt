/*
 * Builds the view tree for a description property: a ConstraintLayout with the title above a
 * bordered content box. The normal and loading states give the same layout. The empty state
 * replaces the content with a blank FrameLayout that has the same border, so the title keeps its
 * position. Each call creates a new root and re-applies layout params and styling to the views
 * passed in. The constraints refer to title.id and content.id, so those views need real ids.
 */
package com.evrovik.base.property

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.evrovik.base.R
import com.evrovik.base.model.data.FormProperty
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.dimenRes
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.drawableRes

open class DescriptionFormPropertyItemLayout(
    private val formProperty: FormProperty
) : FormPropertyItemLayout(formProperty) {

    override fun normalState(title: TextView, content: View, loading: View): View {
        return itemView(title, content)
    }

    override fun loadingState(title: TextView, content: View, loading: View): View {
        // 描述不存在加载状态
        return itemView(title, content)
    }

    override fun emptyState(title: TextView): View {
        // The placeholder takes the place of content so that the title's bottomToTop constraint
        // still has a view to point at.
        val contentViewHolder = getContentViewHolder(title)

        setTitleViewLayoutParams(title, contentViewHolder)

        val rootView = title.context.rootView()
        rootView.removeAllViews()
        rootView.addView(title)
        rootView.addView(contentViewHolder)
        return rootView
    }

    private fun itemView(title: TextView, content: View): ViewGroup {
        setTitleViewLayoutParams(title, content)
        setContentViewLayoutParams(content, title)

        val rootView = title.context.rootView()
        rootView.removeAllViews()
        rootView.addView(title)
        rootView.addView(content)
        return rootView
    }

    private fun setTitleViewLayoutParams(title: TextView, content: View) {
        // A width of 0 means match constraint, so the title spans from parent start to parent end.
        // Its bottomToTop on content and content's topToBottom on title link the two views into a
        // vertical chain.
        title.layoutParams = ConstraintLayout.LayoutParams(0, ConstraintLayout.LayoutParams.WRAP_CONTENT)
            .apply {
                topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                bottomToTop = content.id
                marginStart = SPACING_H_LG
            }
        title.setTextColor(colorRes(R.color.text_base))
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimenRes(R.dimen.font_size_md).toFloat())
    }

    private fun setContentViewLayoutParams(content: View, title: TextView) {
        content.layoutParams = ConstraintLayout.LayoutParams(0, ConstraintLayout.LayoutParams.WRAP_CONTENT)
            .apply {
                topToBottom = title.id
                startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                marginStart = SPACING_H_LG
                marginEnd = SPACING_H_MD
                topMargin = SPACING_V_SM
                bottomMargin = SPACING_V_SM
            }
        // 5dp padding inside the stroked background plus a 36dp minimum height keep even an empty
        // box visible as a bordered field.
        val padding = 5.dp
        content.setPadding(padding, padding, padding, padding)
        content.background = drawableRes(R.drawable.bg_base6_stroke)
        content.minimumHeight = 36.dp
    }

    private fun getContentViewHolder(title: TextView): View {
        return FrameLayout(title.context).apply {
            // A generated id is unique within the hierarchy, so the title's constraint can refer
            // to this placeholder.
            id = View.generateViewId()
        }.also {
            setContentViewLayoutParams(it, title)
        }
    }

    /**
     * Returns a new, empty full-width root that wraps its height but is never shorter than 58dp.
     */
    private fun Context.rootView(): ViewGroup {
        return ConstraintLayout(this).apply {
            layoutParams = ViewGroup.MarginLayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
            )
            minHeight = 58.dp
        }
    }

    /**
     * Returns the class object, so every instance of this layout reports the same type value.
     */
    override fun type(): Any = DescriptionFormPropertyItemLayout::class
}
