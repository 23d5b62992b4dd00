/*
 * Binds one selector row for a team, group or user candidate. The avatar shows an organization
 * icon for teams, the candidate's own name and icon for users, and for any other id the icon when
 * one is set or a group icon otherwise. The title joins a muted type label with the candidate name
 * in the base text color.
 */
package com.evrovik.base.widgets.selector

import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import com.evrovik.base.R
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.spannableString
import com.evrovik.base.tools.stringRes
import com.evrovik.base.widgets.AvatarView
import com.evrovik.base.widgets.Select
import com.evrovik.base.widgets.SelectorItemDefinition
import com.elnonia.ui.recyclerview.ContentItem

open class TeamGroupItemDefinition : SelectorItemDefinition<Select>() {

    override fun bindView(itemView: View) {
        val avatarView = itemView.findViewById<AvatarView>(R.id.avatar)
        val titleView = itemView.findViewById<TextView>(R.id.title)
        avatarView?.let {
            // Group ids take the else branch here, so a group with an empty or null icon falls
            // back to the group placeholder.
            when (candidate.id) {
                OrganizationType.TEAM.value -> {
                    avatarView.displayPlaceHolder(R.drawable.icon_organization_fill)
                }

                OrganizationType.USER.value -> {
                    avatarView.displayContent(candidate.name, candidate.icon)
                }

                else -> {
                    if (candidate.icon?.isNotEmpty() == true) {
                        avatarView.displayContent(candidate.name, candidate.icon)
                    } else {
                        avatarView.displayPlaceHolder(R.drawable.icon_group_fill)
                    }
                }
            }
        }
        titleView?.let {
            val sb = SpannableStringBuilder()
            // Unknown ids reuse the team label, so an id matching none of the three types still
            // reads as a team.
            val typeName = when (candidate.id) {
                OrganizationType.TEAM.value -> stringRes(R.string.member_team)
                OrganizationType.GROUP.value -> stringRes(R.string.member_group)
                OrganizationType.USER.value -> stringRes(R.string.member_user)
                else -> stringRes(R.string.member_team)
            }
            // There are two spaces on each side of the slash. For a group named Sales the finished
            // title is the group label followed by '  /  Sales', and only the label and slash
            // carry base_4.
            spannableString("$typeName  /  ")
                .apply {
                    setSpan(ForegroundColorSpan(colorRes(R.color.base_4)), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }.also {
                    sb.append(it)
                }

            sb.append(SpannableString(candidate.name).apply {
                setSpan(ForegroundColorSpan(colorRes(R.color.text_base)), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            })
            titleView.text = sb
        }
    }

    open override fun dataContentItems(): Array<ContentItem<*>> {
        return arrayOf()
    }
}
