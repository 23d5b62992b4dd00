/*
 * Base dialog that puts an optional subclass-built title at the top and, under it, a Flow holding
 * one inflated item per DialogAction. The Flow wraps the items into aligned rows. A click reports
 * the action's id to onActionListener. Once the view is laid out, onViewCreated sets the dialog
 * width to a whole number of 84dp columns inside 80% of the parent width, capped at 600dp, and
 * only then calls super. actions and onActionListener are read when the content view is built, so
 * set them first.
 */
package com.evrovik.base.widgets.dialog

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.helper.widget.Flow
import androidx.constraintlayout.widget.ConstraintLayout
import com.evrovik.base.R
import com.evrovik.base.databinding.FragmentActionDialogBinding
import com.evrovik.base.databinding.ItemActionBinding
import com.evrovik.base.tools.FragmentViewBindingProperty
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.stringRes
import kotlin.math.min

abstract class ActionDialogFragment : ContainerTransformDialogFragment() {

    private val binding by FragmentViewBindingProperty(FragmentActionDialogBinding::class.java, null)

    /**
     * Read only in onCreateContentView, so later changes are not shown.
     */
    var actions = arrayListOf<DialogAction>()
    var onActionListener: ((Int) -> Unit)? = null

    /**
     * The Flow gap and the width calculation in onViewCreated share this value and must stay
     * equal.
     */
    private val actionHorizontalGap = dp(2)

    abstract fun onCreateTitleLayout(dialog: ConstraintLayout): View?

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Keeps this instance, with actions and listener, across configuration changes.
        retainInstance = true
    }

    override fun onCreateContentView(parent: ViewGroup): View {
        // 标题布局
        onCreateTitleLayout(binding.actionDialog)?.also { titleLayout ->
            titleLayout.id = R.id.action_dialog_title
            // A width of 0 with start and end tied to the parent stretches the title across the
            // dialog.
            titleLayout.layoutParams = ConstraintLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                constrainedHeight = true
            }
            binding.actionDialog.addView(titleLayout)
        }

        // 动作布局
        binding.actionDialog.apply {
            val actionLayout = Flow(this@ActionDialogFragment.context).apply {
                id = R.id.action_dialog_action_flow
                layoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                    startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                    endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                    topToBottom = R.id.action_dialog_title
                    topMargin = dp(24)
                    constrainedHeight = true
                    // A bias of 0 pins the Flow to the start edge when it is narrower than the
                    // dialog.
                    horizontalBias = 0.0f
                }
                setWrapMode(Flow.WRAP_ALIGNED)
                setHorizontalGap(actionHorizontalGap)
                setVerticalGap(dp(12))
            }

            actions.forEach { action ->
                val view = ItemActionBinding.inflate(layoutInflater).apply {
                    // Flow positions children by id, so each action needs a distinct id before
                    // actionLayout.addView.
                    root.id = action.id
                    icon.setImageDrawable(action.icon)
                    title.text = action.title
                    // The delete action is recognised only by its title matching the string
                    // resource.
                    if (action.title == stringRes(R.string.delete)) {
                        title.setTextColor(colorRes(R.color.red))
                    }
                }.root.apply {
                    setOnClickListener {
                        onActionListener?.invoke(action.id)
                    }
                }
                // The item must be a child of the ConstraintLayout; the Flow only references it.
                binding.actionDialog.addView(view)
                actionLayout.addView(view)
            }

            addView(actionLayout)
        }

        return binding.root
    }

    override fun findTargetView(contentView: View): View = binding.actionDialog

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Posting waits for layout so parentView.width is no longer zero.
        view.post {
            val parentView = (view.parent as View)
            val parentMaxWidth = dp(600)
            val maxWidth = min(parentView.width.toFloat() * 8 / 10, parentMaxWidth.toFloat())
            val maxColumnCount =
                ((maxWidth - dp(30) + actionHorizontalGap) / (dp(84) + actionHorizontalGap)).toInt()
            // Three columns give 252 + 4 + 30 + 4 = 290dp.
            val w = dp(84) * maxColumnCount + (maxColumnCount - 1) * actionHorizontalGap + dp(15) * 2 + dp(4)
            binding.actionDialog.apply {
                layoutParams = (layoutParams as ConstraintLayout.LayoutParams).apply { width = w }
            }

            // Called inside the post, so the base setup sees the new width.
            super.onViewCreated(view, savedInstanceState)
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Drops the callback so it does not outlive the fragment.
        onActionListener = null
    }
}
