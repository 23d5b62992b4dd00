/*
 * Shows a list of users inside a wrapping Flexbox container. With exactly one user and the single
 * flag set, it shows an avatar followed by a one-line name; otherwise it shows a row of avatars
 * only. createContentView builds the empty container, and bindContent fills it on every bind. diff
 * exposes the users and the flag for change detection, and type returns the class as a shared
 * view-type key.
 */
package com.evrovik.base.property

import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.lifecycle.LifecycleOwner

import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayout
import com.evrovik.base.R
import com.evrovik.base.model.data.MiniUser
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.dimenRes
import com.evrovik.base.tools.dp
import com.evrovik.base.widgets.AvatarView
import com.elnonia.ui.recyclerview.ContentItem

class PropertyItemUsersContent(
    private val users: List<MiniUser>,
    private val single: Boolean,
) : PropertyItemContent {

    /**
     * True only when there is exactly one user and single is set. Two users with the flag, or one
     * user without it, fall back to the avatar-only row.
     */
    private val userWithDisplayName = users.size == 1 && single

    override fun createContentView(parent: ViewGroup): View {
        return FlexboxLayout(parent.context).apply {
            flexWrap = FlexWrap.WRAP
        }
    }

    override fun bindContent(contentView: View, lifecycleOwner: LifecycleOwner) {
        when (contentView) {
            is FlexboxLayout -> {
                contentView.apply {
                    alignItems = AlignItems.CENTER
                    // The same view is rebound, so without this clear each bind would add another
                    // set of children.
                    this.removeAllViews()

                    if (userWithDisplayName) {
                        // userWithDisplayName guarantees one element here.
                        val user = users.firstOrNull() ?: return
                        val avatarView =
                            AvatarView(context).apply {
                                layoutParams =
                                    ViewGroup.LayoutParams(24.dp, 24.dp)
                                displayContent(
                                    user.displayName,
                                    user.avatar
                                )
                            }
                        addView(avatarView)
                        val textView = TextView(context).apply {
                            layoutParams = ViewGroup.MarginLayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                            ).apply {
                                marginStart =
                                    dimenRes(R.dimen.spacing_h_sm).toInt()
                            }
                            // Limits the name to about seven ems, so a longer name ends in an
                            // ellipsis on a single line.
                            maxEms = 7
                            ellipsize = TextUtils.TruncateAt.END
                            gravity = Gravity.START or Gravity.CENTER_VERTICAL
                            setSingleLine()
                            setTextColor(colorRes(R.color.text_base))
                            setTextSize(TypedValue.COMPLEX_UNIT_PX, dimenRes(R.dimen.font_size_md))
                            text = user.displayName
                        }

                        addView(textView)
                        // Returning here skips the avatar loop, so the lone user is not drawn
                        // twice.
                        return
                    }
                    users.forEach { user ->

                        AvatarView(context).apply {
                            // FlexboxLayout params make the margins take effect. The end margin
                            // separates avatars, and the 2dp top and bottom margins space wrapped
                            // rows apart.
                            layoutParams = FlexboxLayout.LayoutParams(
                                24.dp,
                                24.dp
                            ).apply {
                                marginEnd =
                                    dimenRes(R.dimen.spacing_h_sm).toInt()
                                topMargin = 2.dp
                                bottomMargin = 2.dp
                            }
                            displayContent(
                                user.displayName,
                                user.avatar
                            )
                        }.also {
                            addView(it)
                        }
                    }
                }
            }
        }
    }

    /**
     * Only users and single are compared, because userWithDisplayName is derived from them.
     */
    override fun diff(): List<ContentItem<*>> {
        return listOf(
            ContentItem(users),
            ContentItem(
                single
            )
        )
    }

    /**
     * Every instance reports the same class, so all user contents share one view type.
     */
    override fun type(): Any {
        return PropertyItemUsersContent::class
    }
}
