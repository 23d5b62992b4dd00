/*
 * Renders a required category picker row: a label with a red star, and a tappable area with the
 * category's avatar or icon and a "type / name" title. A tap opens selectTeamGroup from the
 * hosting fragment. A pick redraws the views through setCategoryContentText and then calls
 * selectCallback. setCategoryContentText sits in the companion and needs only the three views and
 * a Select.
 */
package com.evrovik.base.widgets.advanced

import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.findFragment
import com.evrovik.base.R
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.drawableRes
import com.evrovik.base.tools.invisible
import com.evrovik.base.tools.spannableString
import com.evrovik.base.tools.stringRes
import com.evrovik.base.tools.visible
import com.evrovik.base.widgets.AvatarView
import com.evrovik.base.widgets.Select
import com.evrovik.base.widgets.selector.OrganizationType
import com.evrovik.base.widgets.selector.selectTeamGroup
import com.elnonia.ui.recyclerview.ContentItem
import com.elnonia.ui.recyclerview.ItemDefinition

open class SpaceCategoryItemDefinition(
    private val currentCategory: Select,
    private val meCategories: List<Select>,
    val selectCallback: (Select) -> Unit,
): ItemDefinition {

    /**
     * The expression is fixed, so every instance returns the same key, subclasses included.
     */
    override fun key() = SpaceCategoryItemDefinition::class

    override fun viewCreator(): (ViewGroup) -> View {
        return {
            // Passing the parent with attachToRoot false applies its layout params but leaves
            // attaching the view to the caller.
            LayoutInflater.from(it.context).inflate(R.layout.item_create_space_category, it, false)
        }
    }

    /**
     * Both the current category and the option list form the content, so a change to either one
     * changes the row's content.
     */
    override fun content(): Array<ContentItem<*>> {
        return arrayOf(ContentItem(
            currentCategory
        ),
            ContentItem(
                meCategories
            )
        )
    }

    override fun bind(itemView: View) {

        // Built again on every bind, so the label always ends with the red " *".
        itemView.findViewById<TextView?>(R.id.group)?.text = stringRes(R.string.belong_to).appendStar()

        val groupLayout = itemView.findViewById<ConstraintLayout>(R.id.edit_group_group)
        val groupAvatarView: AvatarView = itemView.findViewById(R.id.group_avatar_view)
        val groupIcon: AppCompatImageView = itemView.findViewById(R.id.group_icon)
        val groupTitleText: TextView = itemView.findViewById(R.id.group_title_text)
        groupLayout.setOnClickListener {
            // findFragment throws if the clicked view is not inside a fragment. The picker always
            // opens with the constructor's currentCategory, even after an earlier pick, because
            // that field is never reassigned.
            selectTeamGroup(it.findFragment(), currentCategory, meCategories) { category ->
                setCategoryContentText(groupAvatarView, groupIcon, groupTitleText, category)
                // The views are updated before the callback runs, so the row already shows the
                // pick when the caller reacts.
                selectCallback(category)
            }
        }

        // Draws the initial category on every bind, which replaces any earlier pick still shown in
        // a recycled view.
        setCategoryContentText(groupAvatarView, groupIcon, groupTitleText, currentCategory)
    }

    companion object {
        fun setCategoryContentText(
            avatarView: AvatarView,
            groupIcon: AppCompatImageView,
            groupTitleText: TextView,
            select: Select
        ) {
            // USER ids always show an avatar and TEAM ids always show the organization icon. Any
            // other id, a group included, depends on whether an icon is set.
            when (select.id) {
                OrganizationType.USER.value -> {
                    avatarView.visible()
                    groupIcon.invisible()
                    val name = select.name
                    val avatarUrl = select.icon
                    avatarView.displayContent(name, avatarUrl)
                }
                OrganizationType.TEAM.value -> {
                    avatarView.invisible()
                    groupIcon.visible()
                    groupIcon.setImageDrawable(drawableRes(R.drawable.icon_organization_fill))
                }
                else -> {
                    // A null or empty icon falls back to the group drawable instead of an avatar
                    // without an image.
                    if (select.icon.isNullOrEmpty()) {
                        avatarView.invisible()
                        groupIcon.visible()
                        groupIcon.setImageDrawable(drawableRes(R.drawable.icon_group_fill))
                    } else {
                        avatarView.visible()
                        groupIcon.invisible()
                        val name = select.name
                        val avatarUrl = select.icon
                        avatarView.displayContent(name, avatarUrl)
                    }
                }
            }

            val builder = SpannableStringBuilder()

            // Unknown ids get the team label, the same prefix as TEAM, even though their visuals
            // follow the group branch.
            val type = when (select.id) {
                OrganizationType.TEAM.value -> stringRes(R.string.member_team)
                OrganizationType.GROUP.value -> stringRes(R.string.member_group)
                OrganizationType.USER.value -> stringRes(R.string.member_user)
                else -> stringRes(R.string.member_team)
            }
            // The separator is inside typeSpan, so it takes the base_4 colour together with the
            // type. For a GROUP select named Design, the title is the group string plus "  /  " in
            // base_4, then "Design" in text_base.
            val typeSpan = spannableString(type + "  /  ")

            typeSpan.setSpan(
                ForegroundColorSpan(colorRes(R.color.base_4)),
                0,
                typeSpan.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            builder.append(typeSpan)
            builder.append()

            // The name gets its own span covering its full length, so its colour is independent of
            // the prefix.
            val textSpan = SpannableString(select.name)
            textSpan.setSpan(
                ForegroundColorSpan(colorRes(R.color.text_base)),
                0,
                textSpan.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            builder.append(textSpan)

            // Replaces the whole title on each call, so no text from a previous category remains.
            groupTitleText.text = builder
        }
    }
}
