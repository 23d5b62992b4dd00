package com.evrovik.ship.item

import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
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
import com.evrovik.base.text.CompactTypefaceSpan
import com.evrovik.base.text.spaceTextSpan
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.drawableRes
import com.evrovik.base.tools.findParentFragment
import com.evrovik.base.tools.iconMap
import com.evrovik.base.tools.invisible
import com.evrovik.base.tools.toColor
import com.evrovik.base.tools.visible
import com.evrovik.base.tools.withAlpha
import com.evrovik.base.widgets.AvatarView
import com.evrovik.ship.R
import com.evrovik.base.router.ticketDetailDeepLink
import com.evrovik.ship.model.data.TicketWithProps
import com.evrovik.ship.model.data.get
import com.elnonia.ui.recyclerview.ContentItem

/**
 * Shows one ticket as a list row. The title gets a leading icon and is struck through when the
 * ticket is done. The assignee gets an avatar. Identifier, state and vote chips are built in code
 * and placed through a ConstraintLayout Flow. Each property is parsed once, at construction, so
 * bind, content and key all read the same values for the life of this object.
 */
open class TicketItemDefinition(
    private val ticketWithProps: TicketWithProps, private val onLongClick: (View) -> Unit = {}
) : CommonPropListItemDefinition {
    // Each property value is parsed from its JSON and cached on the property
    protected val title: String = ticketWithProps.get("title")?.let { property ->
        property.value?.let { value ->
            property.parseValue(value, String::class).also { property.parsedValue = it } as? String
        }
    } ?: ""
    // This is null when the property is absent or does not parse to a State. In that case bind
    // leaves the title unstruck and adds no state chip.
    protected val state: State? = ticketWithProps.get("state_id")?.let { property ->
        property.value?.let { value ->
            property.parseValue(value, State::class).also { property.parsedValue = it } as? State
        }
    }
    protected val assignee: User? = ticketWithProps.get("assignee")?.let { property ->
        property.value?.let { value ->
            property.parseValue(value, User::class).also { property.parsedValue = it } as? User
        }
    }
    // The value is parsed as any Number and then truncated. For example, 3.7 becomes 3. A missing
    // value becomes 0, so the vote chip still shows "0".
    protected val voteCount: Int = ticketWithProps.get("vote_count")?.let { property ->
        property.value?.let { value ->
            property.parseValue(value, Number::class).also { property.parsedValue = it } as? Number
        }
    }?.toInt() ?: 0


    // The transition name is set first because onClick reads it back for both the deep link and
    // the shared-element pairing.
    override fun bind(itemView: View) {
        itemView.transitionName = ticketWithProps.ticket.id
        itemView.setOnClickListener { onClick(itemView) }
        itemView.setOnLongClickListener {
            onLongClick(itemView)
            // Returning true consumes the long press, so the click listener does not also fire for
            // the same gesture.
            return@setOnLongClickListener true
        }
        val title = itemView.findViewById<TextView>(R.id.title)
        val avatar = itemView.findViewById<AvatarView>(R.id.avatar)

        // If the layout has no R.id.title view, the whole title block is skipped.
        title?.let {
            val spannableStringBuilder = SpannableStringBuilder()
            val spannableString =
                SpannableString(iconMap["project-support"]?.unicode ?: "")
            // The icon font is loaded from assets again on every bind.
            val typeFace = Typeface.createFromAsset(title.context.assets, "iconfont.ttf")
            spannableString.setSpan(
                CompactTypefaceSpan(typeFace), 0, spannableString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannableString.setSpan(
                ForegroundColorSpan("#f6c659".toColor()),
                0,
                spannableString.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannableStringBuilder.append(spannableString)
            spannableStringBuilder.append(spaceTextSpan())
            // The local val named title shadows the field, so this.title is needed to get the
            // ticket text rather than the TextView.
            val titleText = SpannableString(this.title)
            // Completed and closed states get the muted colour and a strikethrough. Every other
            // state type gets the base colour, and so does a null state.
            if (state?.type == StateType.COMPLETED.key || state?.type == StateType.CLOSE.key) {
                it.setTextColor(R.color.text_muted_2.colorRes())
                titleText.setSpan(
                    StrikethroughSpan(), 0, titleText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            } else {
                it.setTextColor(R.color.text_base.colorRes())
            }
            spannableStringBuilder.append(titleText)
            it.text = spannableStringBuilder
        }

        avatar?.run {
            if (assignee != null) {
                visible()
                displayContent(assignee.displayName, assignee.avatar)
            } else {
                invisible()
            }
        }

        // The chips are rebuilt on every bind and added as siblings of the Flow, because a Flow
        // only positions views that share its parent.
        itemView.findViewById<Flow>(R.id.flow)?.run {
            // The cast assumes the Flow sits directly inside a ViewGroup, and it throws otherwise.
            // That parent is where the chips are added and later removed.
            val root = parent as ViewGroup
            val references = mutableListOf<View>()

            val identifier = TextView(root.context)
            identifier.layoutParams = ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // These fixed ids let a later bind or recycle find and remove the chips this bind
            // adds.
            identifier.id = R.id.common_prop_list_identifier
            identifier.text = ticketWithProps.ticket.wholeIdentifier
            identifier.textSize = 14f
            identifier.setTextColor(R.color.text_desc.colorRes())
            references.add(identifier)

            val stateView = TextView(root.context)
            var stateBackgroundColor = (state?.color ?: "").toColor()
            // Completed and closed states dim the chip background to 60% alpha here and the chip
            // text to 80% below. Other states keep their full colours.
            if (state?.type == StateType.COMPLETED.key) {
                stateBackgroundColor = stateBackgroundColor.withAlpha(0.6f)
            } else if (state?.type == StateType.CLOSE.key) {
                stateBackgroundColor = stateBackgroundColor.withAlpha(0.6f)
            }
            val stateBackgroundDrawable = GradientDrawable()
            stateBackgroundDrawable.shape = GradientDrawable.RECTANGLE
            stateBackgroundDrawable.cornerRadius = dp(12).toFloat()
            stateBackgroundDrawable.setColor(stateBackgroundColor)
            stateView.background = stateBackgroundDrawable
            stateView.layoutParams = ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
            stateView.setPadding(dp(10), dp(3), dp(10), dp(3))
            stateView.id = R.id.common_prop_list_state
            stateView.text = state?.name
            stateView.textSize = 11f
            stateView.maxEms = 7
            stateView.setSingleLine()
            stateView.ellipsize = TextUtils.TruncateAt.END
            var stateTextColor = R.color.white.colorRes()
            if (state?.type == StateType.COMPLETED.key) {
                stateTextColor = stateTextColor.withAlpha(0.8f)
            } else if (state?.type == StateType.CLOSE.key) {
                stateTextColor = stateTextColor.withAlpha(0.8f)
            }
            stateView.setTextColor(stateTextColor)
            // The state chip is always built, but it joins the row only when a state exists. The
            // order is therefore identifier, state, vote, or just identifier, vote.
            if (state != null) {
                references.add(stateView)
            }

            val vote = TextView(root.context)
            vote.background = R.drawable.bg_radius_stroke_gray.drawableRes()
            vote.layoutParams = ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
            vote.setPadding(dp(10), dp(2), dp(10), dp(2))
            vote.id = R.id.common_prop_list_vote
            vote.textSize = 14f
            vote.setTextColor(R.color.text_base.colorRes())
            val mdStringBuilder = SpannableStringBuilder()
            val mdSpannableString =
                SpannableString(iconMap["ship-vote"]?.unicode ?: "")
            val mdTypeFace = Typeface.createFromAsset(vote.context.assets, "iconfont.ttf")
            mdSpannableString.setSpan(
                CompactTypefaceSpan(mdTypeFace), 0, mdSpannableString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            mdSpannableString.setSpan(
                ForegroundColorSpan("#73D897".toColor()),
                0,
                mdSpannableString.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            mdStringBuilder.append(mdSpannableString)
            mdStringBuilder.append(" ")
            mdStringBuilder.append(voteCount.toString())
            vote.text = mdStringBuilder
            references.add(vote)

            // The Flow's references are cleared first. Then any chips left from an earlier bind of
            // this row are removed by their fixed ids, so a reused row never ends up with two
            // copies.
            referencedIds = intArrayOf()
            val lastIdentifier = root.findViewById<TextView>(R.id.common_prop_list_identifier)
            lastIdentifier?.let {
                root.removeView(lastIdentifier)
            }
            val lastStateView = root.findViewById<TextView>(R.id.common_prop_list_state)
            lastStateView?.let {
                root.removeView(lastStateView)
            }
            val lastVote = root.findViewById<TextView>(R.id.common_prop_list_vote)
            lastVote?.let {
                root.removeView(lastVote)
            }
            // Each view is added to the root and its id is appended in list order. With a state
            // present, the final referencedIds order is identifier, state, vote, and the Flow lays
            // the chips out in that order.
            references.forEachIndexed { _, view ->
                root.addView(view)
                referencedIds = referencedIds.plus(view.id)
            }
        }
    }

    // Recycle undoes bind's additions. For each id the Flow references, it finds the first child
    // of the root with that id and detaches it from both the root and the Flow.
    override fun recycle(itemView: View) {
        super.recycle(itemView)
        // Detach the views that bind added to the flow
        itemView.findViewById<Flow>(R.id.flow)?.run {
            val root = parent as ViewGroup
            referencedIds.forEach { id ->
                for (index in 0 until root.childCount) {
                    val child = root.getChildAt(index)
                    if (child.id == id) {
                        // The loop breaks right after removal because the child indices shift, and
                        // each id was added only once.
                        root.removeViewAt(index)
                        removeView(child)
                        break
                    }
                }
            }
        }
    }

    // These values describe what the row displays. The ticket identifier is not among them.
    override fun content(): Array<ContentItem<*>> {
        return arrayOf(
            ContentItem(this.title),
            ContentItem(this.state?.id),
            ContentItem(this.state?.color),
            ContentItem(this.state?.name),
            ContentItem(this.assignee),
            ContentItem(this.assignee?.displayName),
            ContentItem(this.assignee?.avatar),
            ContentItem(this.voteCount)
        )
    }

    // The key is the ticket id, the same value bind uses as the row's transition name.
    override fun key(): Any {
        return this.ticketWithProps.ticket.id
    }

    // Navigates to the ticket detail screen with a shared-element transition from this row.
    private fun onClick(itemView: View) {
        val controller = itemView.findNavController()
        // This looks for a NavHostFragment above the fragment that owns the row. It is used only
        // to reach the screen currently shown inside it.
        val navHostFragment = itemView.findFragment<Fragment>().findParentFragment<NavHostFragment>()
        // Setting fade-through exit and reenter transitions on the current screen makes it fade
        // while the row animates into the detail screen. When the screen returns, it fades back
        // in.
        navHostFragment?.childFragmentManager?.primaryNavigationFragment?.run {
            this.exitTransition = MaterialFadeThrough()
            this.reenterTransition = MaterialFadeThrough()
        }
        // The deep link carries the ticket id and transition name. The extras pair the row view
        // with that same name, so the detail screen can match it as the shared element.
        controller.navigate(
            ticketDetailDeepLink(ticketWithProps.ticket.id, transitionName = itemView.transitionName),
            null,
            FragmentNavigatorExtras(itemView to itemView.transitionName)
        )
    }
}
