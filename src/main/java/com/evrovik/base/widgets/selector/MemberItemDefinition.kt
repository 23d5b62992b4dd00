/*
 * Describes one member row in a recycler list. It inflates the member layout and binds avatar,
 * name and an optional role label. An overflow menu offers setting the role or removing the
 * member. The row's key is the member's uid, and its content values are role and permission. Both
 * the menu and the removal prompt go through one CommonExpandableDialogFragment. setRole fires
 * straight from the menu, while onRemove runs only after the prompt's positive action. pilotName
 * is used only in the prompt's description text.
 */
package com.evrovik.base.widgets.selector

import android.graphics.drawable.GradientDrawable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.view.isVisible
import com.evrovik.base.R
import com.evrovik.base.components.attachment.CommonExpandableDialogFragment
import com.evrovik.base.databinding.ItemUserSelectorMemberBinding
import com.evrovik.base.text.RoundBackgroundColorSpan
import com.evrovik.base.text.iconTextSpan
import com.evrovik.base.tools.alter
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.iconMap
import com.evrovik.base.tools.invisible
import com.evrovik.base.tools.spannableString
import com.evrovik.base.tools.stringRes
import com.evrovik.base.tools.visible
import com.evrovik.base.tools.withAlpha
import com.elnonia.ui.recyclerview.ContentItem
import com.elnonia.ui.recyclerview.ItemDefinition

/**
 * permission decides whether the menu button appears; roleUser is split into member and role at
 * construction and not kept.
 */
internal class MemberItemDefinition(
    private val permission: Boolean,
    roleUser: RoleUser,
    private val pilotName: String,
    private val setRole: () -> Unit,
    private val onRemove: () -> Unit
) : ItemDefinition {
    private val member = roleUser.miniUser
    private val role = roleUser.role

    /**
     * At inflation the remove view gets the vertical more icon, so the button opens a menu instead
     * of removing right away.
     */
    override fun viewCreator(): (ViewGroup) -> View = { viewGroup ->
        LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.item_user_selector_member, viewGroup, false).also {
                val remove = it.findViewById<ImageView>(R.id.remove)
                remove.setImageResource(R.drawable.icon_more_vert_dark)
            }
    }

    /**
     * Two definitions for the same user share this key even when their role or permission differ.
     */
    override fun key(): Any = member.uid

    /**
     * Only role and permission are wrapped as content; display name and avatar are not among them.
     */
    override fun content(): Array<ContentItem<*>> = arrayOf(
        ContentItem(role),
        ContentItem(permission)
    )

    override fun bind(itemView: View) {
        val binding = ItemUserSelectorMemberBinding.bind(itemView)
        binding.avatar.displayContent(member.displayName, member.avatar)
        binding.name.text = member.displayName

        // Without permission the button is hidden, so neither role change nor removal can be
        // reached from this row.
        binding.remove.isVisible = permission

        // Kept because inside the dialog's apply block and its lambdas, this refers to the dialog
        // rather than the item.
        val definition = this

        binding.label.apply {
            val roleName = role?.name
            // A null role or a null role name hides the label with invisible(); otherwise it shows
            // the name on a 4dp rounded background.
            if (roleName == null) {
                invisible()
            } else {
                visible()
                // A new drawable is built on every bind, so each label gets its own background
                // instance.
                background = GradientDrawable().apply {
                    shape = GradientDrawable.RECTANGLE
                    setColor(R.color.base_7.colorRes())
                    cornerRadius = dp(4).toFloat()
                }
                setTextColor(R.color.text_muted_2.colorRes())
                text = role?.name
            }
        }
        // Each click builds a new menu dialog with two actions and shows it with the clicked view.
        binding.remove.setOnClickListener { view ->
            CommonExpandableDialogFragment().apply {

                // Named so that the action lambdas can dismiss this dialog and also call alter on
                // this same instance for the prompt.
                val dialog = this

                actions = (
                    arrayListOf<Pair<CharSequence, () -> Unit>>().apply {
                        // Each action pairs a label with an icon in front and its handler; a
                        // missing iconMap entry becomes an empty string instead of failing.
                        add(
                            iconTextSpan(
                                view.context,
                                R.string.set_role.stringRes(),
                                iconMap["settings"]?.unicode ?: ""
                            ) to {
                                // The menu closes before setRole runs.
                                dialog.dismiss()
                                definition.setRole()
                            }
                        )

                        add(
                            iconTextSpan(
                                view.context,
                                R.string.remove_member.stringRes(),
                                iconMap["trash"]?.unicode ?: ""
                            ) to {
                                // Prompt layout: the question, the member name as a red rounded
                                // chip, a blank line, then the muted pilot description and a
                                // trailing newline.
                                val content = SpannableStringBuilder().apply {

                                    append("${R.string.confirm_to_remove_member.stringRes()} ")
                                    append(
                                        spannableString(definition.member.displayName).apply {
                                            // The chip covers exactly the display name; with
                                            // INCLUSIVE_EXCLUSIVE, text inserted at its start
                                            // would join the span, while text at its end stays
                                            // outside.
                                            setSpan(
                                                RoundBackgroundColorSpan(
                                                    withAlpha(
                                                        R.color.red.colorRes(),
                                                        0.2f
                                                    ),
                                                    R.color.red.colorRes(),
                                                    dp(10),
                                                    dp(3)
                                                ),
                                                0,
                                                definition.member.displayName.length,
                                                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                                            )
                                        }
                                    )
                                    // The first appendLine ends the name's line and the second
                                    // adds one empty line before the description.
                                    appendLine()
                                    appendLine()
                                    append(
                                        spannableString(
                                            stringRes(
                                                R.string.pilot_remove_member_confirm_desc,
                                                definition.pilotName
                                            )
                                        ).apply {
                                            // The whole description is muted; EXCLUSIVE_EXCLUSIVE
                                            // keeps the color from spreading to the newline
                                            // appended at its end.
                                            setSpan(
                                                ForegroundColorSpan(R.color.text_muted_2.colorRes()),
                                                0,
                                                length,
                                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                            )
                                        }
                                    )
                                    appendLine()
                                }

                                // The prompt goes through alter on the same dialog; its positive
                                // action dismisses the dialog and then calls onRemove.
                                dialog.alter(content,
                                    positiveText = spannableString(R.string.sure.stringRes()).apply {
                                        // The confirm label is colored red over its full length.
                                        setSpan(
                                            ForegroundColorSpan(R.color.red.colorRes()),
                                            0,
                                            length,
                                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                        )
                                    },
                                    onPositive = {
                                        dialog.dismiss()
                                        definition.onRemove()
                                    }
                                )
                            }
                        )
                    }
                )

            }.show(view)
        }
    }
}
