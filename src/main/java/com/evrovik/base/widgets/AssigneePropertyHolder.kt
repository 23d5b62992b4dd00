/*
 * Shows an "assignee" field as a title line above a small avatar and a name. The three child views
 * are built and constrained in code in init, which ends by showing the unset state. Both
 * setAssignee overloads set the title and then pass a User or null to displayContent.
 * displayContent switches between a placeholder with a muted "not set" text and the user's avatar
 * and name.
 */
package com.evrovik.base.widgets

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.evrovik.base.R
import com.evrovik.base.model.data.Property
import com.evrovik.base.model.data.User
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.dimenRes
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.gone
import com.evrovik.base.tools.stringRes
import com.evrovik.base.tools.visible

class AssigneePropertyHolder @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Generated ids are needed because the ConstraintLayout rules below refer to these views by
     * id.
     */
    private val avatarView: AvatarView = AvatarView(context).apply { id = View.generateViewId() }
    private val titleView: TextView = TextView(context)
    private val avatarNameView: TextView = TextView(context).apply { id = View.generateViewId() }

    init {
        titleView.id = R.id.property_holder_title
        titleView.layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            leftToLeft = LayoutParams.PARENT_ID
            topToTop = LayoutParams.PARENT_ID
        }
        titleView.setSingleLine()
        titleView.ellipsize = TextUtils.TruncateAt.END
        titleView.gravity = Gravity.START or Gravity.CENTER_VERTICAL
        titleView.setPadding(0, 0, 0, 5.dp)
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
            dimenRes(R.dimen.font_size_md)
        )
        addView(titleView)

        // These constraints reference avatarNameView before it is added. This works because its id
        // is assigned when it is constructed. The avatar is centred vertically on the name row and
        // lines up with the title's start.
        avatarView.layoutParams = LayoutParams(30.dp, 30.dp).apply {
            topToTop = avatarNameView.id
            startToStart = titleView.id
            bottomToBottom = avatarNameView.id
        }
        addView(avatarView)

        // The name sits below the title and to the end of the avatar, and is pinned to the
        // parent's bottom.
        avatarNameView.layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            topToBottom = titleView.id
            startToEnd = avatarView.id
            bottomToBottom = LayoutParams.PARENT_ID
            marginStart = 5.dp
        }
        avatarNameView.minHeight = 35.dp
        avatarNameView.setPadding(0, 4.dp, 0, 4.dp)
        avatarNameView.gravity = Gravity.START or Gravity.CENTER_VERTICAL
        avatarNameView.setSingleLine()
        avatarNameView.ellipsize = TextUtils.TruncateAt.END
        addView(avatarNameView)
        setAssignee(user = null)
    }

    /**
     * A null property, or one without a value, shows the default title and the placeholder.
     * Otherwise the value is parsed as a User and the result is cached in property.parsedValue. A
     * parsed result that is not a User also gives the placeholder.
     */
    fun setAssignee(property: Property?) {
        titleView.text = property?.name ?: stringRes(R.string.assignee)
        val user: User? = property?.value?.let {
            val parsed = property.parseValue(it, User::class)
            property.parsedValue = parsed
            parsed as? User
        }
        displayContent(user)
    }

    /**
     * The title defaults to the assignee string when the caller gives none.
     */
    fun setAssignee(user: User?, assigneeTitle : String = stringRes(R.string.assignee)) {
        titleView.text = assigneeTitle
        displayContent(user)
    }

    private fun displayContent(user: User?) {
        // With no user, the initials text is hidden, the image is shown and the background is
        // cleared, so only the placeholder drawable appears.
        if (user == null) {
            avatarView.displayPlaceHolder()
            avatarView.binding.avatarNameTextView.gone()
            avatarView.binding.avatarImageView.visible()
            avatarView.binding.root.background = null
            avatarNameView.text = stringRes(R.string.un_setting)
            avatarNameView.setTextColor(colorRes(R.color.text_muted_2))
        } else {
            avatarView.displayContent(user.displayName, user.avatar)
            avatarNameView.text = user.displayName
            avatarNameView.setTextColor(colorRes(R.color.text_base))
        }
    }
}
