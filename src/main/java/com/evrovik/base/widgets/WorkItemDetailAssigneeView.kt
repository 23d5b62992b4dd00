/*
 * A compound view that shows a work item's assignee, or a prompt to set one. setAssignee switches
 * the same views between two arrangements. With a user, the avatar and name appear and a small
 * description sits below the name. Without a user, the avatar gets empty content, the name is
 * gone, and a larger prompt lines up with the avatar's top.
 */
package com.evrovik.base.widgets

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.evrovik.base.R
import com.evrovik.base.databinding.ItemWorkItemDetailAssigneeBinding
import com.evrovik.base.model.data.User
import com.evrovik.base.tools.gone
import com.evrovik.base.tools.visible

class WorkItemDetailAssigneeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
    ): FrameLayout(
    context, attrs, defStyleAttr
) {

    /**
     * Inflates the layout and attaches it to this FrameLayout during construction.
     */
    private val binding = ItemWorkItemDetailAssigneeBinding.inflate(LayoutInflater.from(context), this, true)

    fun setAssignee(assignee: User?) {
        if (assignee != null) {
            binding.assigneeImageView.displayContent(assignee.displayName, assignee.avatar)
            binding.assigneeNameTextView.visible()
            binding.assigneeNameTextView.text = assignee.displayName

            binding.assigneeDescriptionTextView.setText(R.string.assignee)
            // getDimension returns pixels, so the size is set with COMPLEX_UNIT_PX rather than sp.
            binding.assigneeDescriptionTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, binding.assigneeDescriptionTextView.resources.getDimension(R.dimen.font_size_sm))
            // The layout params are changed in place. The cast throws unless the description's
            // parent is a ConstraintLayout.
            val constraintSet = binding.assigneeDescriptionTextView.layoutParams as ConstraintLayout.LayoutParams
            // One top constraint is cleared before the other is set, so the view keeps a single
            // top anchor; the else branch does the reverse.
            constraintSet.topToTop = ConstraintLayout.LayoutParams.UNSET
            constraintSet.topToBottom = R.id.assigneeNameTextView

        } else {
            // Null name and avatar are passed so the image view shows its empty state instead of
            // the previous user's avatar.
            binding.assigneeImageView.displayContent(null, null)
            binding.assigneeNameTextView.gone()

            binding.assigneeDescriptionTextView.setText(R.string.setup_assignee)
            binding.assigneeDescriptionTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, binding.assigneeDescriptionTextView.resources.getDimension(R.dimen.font_size_lg))
            val constraintSet = binding.assigneeDescriptionTextView.layoutParams as ConstraintLayout.LayoutParams
            constraintSet.topToTop = R.id.assigneeImageView
            constraintSet.topToBottom = ConstraintLayout.LayoutParams.UNSET
        }
    }

}
