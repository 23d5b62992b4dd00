/*
 * Turns one IdeaWithProps into a list row. The title, state and assignee are parsed once, at
 * construction, from the idea's properties. bind wires click navigation and the long-press
 * handler, strikes through completed or closed titles, shows or hides the avatar, and rebuilds the
 * identifier and state chip as views laid out by the row's constraint Flow. recycle removes those
 * added views again. content and key give the values and the identity that describe the row.
 */
package com.evrovik.ship.item

import android.graphics.drawable.GradientDrawable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.StrikethroughSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.helper.widget.Flow
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.findFragment
import androidx.navigation.findNavController
import androidx.navigation.fragment.FragmentNavigatorExtras
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.transition.MaterialFadeThrough
import com.evrovik.base.item.CommonPropListItemDefinition
import com.evrovik.base.model.data.State
import com.evrovik.base.model.data.StateType
import com.evrovik.base.model.data.User
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.findParentFragment
import com.evrovik.base.tools.invisible
import com.evrovik.base.tools.toColor
import com.evrovik.base.tools.visible
import com.evrovik.base.tools.withAlpha
import com.evrovik.base.widgets.AvatarView
import com.evrovik.ship.R
import com.evrovik.base.router.ideaDetailDeepLink
import com.evrovik.ship.model.data.IdeaWithProps
import com.evrovik.ship.model.data.get
import com.elnonia.ui.recyclerview.ContentItem

/**
 * An idea row of the common property list: title, assignee, identifier and state; a click opens
 * the idea's detail, a long press calls onLongClick.
 */
open class IdeaItemDefinition(
    private val ideaWithProps: IdeaWithProps, private val onLongClick: (View) -> Unit = {}
) : CommonPropListItemDefinition {

    // Parsing also stores the result in the property's parsedValue, so the shared IdeaWithProps is
    // changed. The title falls back to idea.title when the "title" property is missing, its value
    // is null, or it does not parse to a String.
    protected val title: String = ideaWithProps.get("title")?.let { property ->
        property.value?.let { value ->
            property.parseValue(value, String::class).also { property.parsedValue = it } as? String
        }
    } ?: ideaWithProps.idea.title

    // The state is null when "state_id" is missing, has no value or does not parse to a State. A
    // null state means no chip and no strikethrough.
    protected val state: State? = ideaWithProps.get("state_id")?.let { property ->
        property.value?.let { value ->
            property.parseValue(value, State::class).also { property.parsedValue = it } as? State
        }
    }

    // The assignee is null under the same conditions for "assignee", and then the avatar is
    // hidden.
    protected val assignee: User? = ideaWithProps.get("assignee")?.let { property ->
        property.value?.let { value ->
            property.parseValue(value, User::class).also { property.parsedValue = it } as? User
        }
    }

    override fun bind(itemView: View) {
        // The transition name is the idea id, so onClick can pair this view with the detail
        // screen's shared element.
        itemView.transitionName = ideaWithProps.idea.id
        itemView.setOnClickListener { onClick(itemView) }
        // Returning true consumes the long press, so the click listener does not also fire.
        itemView.setOnLongClickListener {
            onLongClick(itemView)
            true
        }
        itemView.findViewById<TextView>(R.id.title)?.let {
            val text = SpannableString(title)
            // The text color is set in both branches because row views are reused. Without the
            // else branch, a muted color from an earlier completed row would stay. A new
            // SpannableString on each bind means no stale strikethrough carries over.
            if (state?.type == StateType.COMPLETED.key || state?.type == StateType.CLOSE.key) {
                it.setTextColor(R.color.text_muted_2.colorRes())
                text.setSpan(StrikethroughSpan(), 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            } else {
                it.setTextColor(R.color.text_base.colorRes())
            }
            it.text = text
        }
        itemView.findViewById<AvatarView>(R.id.avatar)?.run {
            if (assignee != null) {
                visible()
                displayContent(assignee.displayName, assignee.avatar)
            } else {
                invisible()
            }
        }
        itemView.findViewById<Flow>(R.id.flow)?.run {
            val root = parent as ViewGroup
            val references = mutableListOf<View>()
            val identifier = TextView(root.context).apply {
                layoutParams = ConstraintLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
                )
                id = R.id.common_prop_list_identifier
                text = ideaWithProps.idea.wholeIdentifier
                textSize = 14f
                setTextColor(R.color.text_desc.colorRes())
            }
            references.add(identifier)
            if (state != null) {
                // Completed and closed states keep their own color, but with withAlpha(0.6f)
                // applied.
                var color = (state.color ?: "").toColor()
                if (state.type == StateType.COMPLETED.key || state.type == StateType.CLOSE.key) {
                    color = color.withAlpha(0.6f)
                }
                references.add(TextView(root.context).apply {
                    background = GradientDrawable().apply {
                        shape = GradientDrawable.RECTANGLE
                        cornerRadius = dp(12).toFloat()
                        setColor(color)
                    }
                    layoutParams = ConstraintLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    setPadding(dp(10), dp(3), dp(10), dp(3))
                    id = R.id.common_prop_list_state
                    text = state.name
                    textSize = 11f
                    maxEms = 7
                    setSingleLine()
                    ellipsize = TextUtils.TruncateAt.END
                    setTextColor(R.color.white.colorRes())
                })
            }
            // Before adding fresh views, the Flow's references are cleared and any leftover
            // identifier or state view is removed by its fixed id. This keeps a rebind without
            // recycle from stacking duplicates. For example, a row whose state became null loses
            // its old chip and references only the identifier.
            referencedIds = intArrayOf()
            listOf(R.id.common_prop_list_identifier, R.id.common_prop_list_state).forEach { id ->
                root.findViewById<View>(id)?.let { root.removeView(it) }
            }
            // Views are added to the Flow's parent and referenced by id in order, identifier first
            // and then state, which is the order the Flow lays them out.
            references.forEach { view ->
                root.addView(view)
                referencedIds = referencedIds.plus(view.id)
            }
        }
    }

    // recycle undoes bind's additions: each referenced view is removed from the parent layout and
    // from the Flow's references.
    override fun recycle(itemView: View) {
        super.recycle(itemView)
        itemView.findViewById<Flow>(R.id.flow)?.run {
            val root = parent as ViewGroup
            referencedIds.forEach { id ->
                root.findViewById<View>(id)?.let {
                    root.removeView(it)
                    removeView(it)
                }
            }
        }
    }

    // These are the values bind renders from the parsed properties. The identifier and the idea id
    // are not among them.
    override fun content(): Array<ContentItem<*>> {
        return arrayOf(
            ContentItem(this.title),
            ContentItem(this.state?.id),
            ContentItem(this.state?.color),
            ContentItem(this.state?.name),
            ContentItem(this.assignee?.displayName),
            ContentItem(this.assignee?.avatar)
        )
    }

    // The idea id identifies the row, and bind also uses it as the transition name.
    override fun key(): Any {
        return ideaWithProps.idea.id
    }

    // Before navigating, the primary fragment of the enclosing NavHostFragment gets fade-through
    // exit and reenter transitions. Navigation uses the idea's detail deep link with this row's
    // view as the shared element under its transition name. The method is open, so subclasses can
    // replace this behavior.
    open fun onClick(itemView: View) {
        val navHostFragment = itemView.findFragment<Fragment>().findParentFragment<NavHostFragment>()
        navHostFragment?.childFragmentManager?.primaryNavigationFragment?.run {
            exitTransition = MaterialFadeThrough()
            reenterTransition = MaterialFadeThrough()
        }
        itemView.findNavController().navigate(
            ideaDetailDeepLink(ideaWithProps.idea.id, transitionName = itemView.transitionName),
            null,
            FragmentNavigatorExtras(itemView to itemView.transitionName)
        )
    }
}
