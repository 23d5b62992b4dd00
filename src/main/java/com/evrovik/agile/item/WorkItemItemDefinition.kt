/*
 * Turns one work item and its property list into a list row. Property values are looked up by key
 * and parsed on first access through lazy fields, which bind, content and onClick all share. bind
 * fills the title with a type icon and state styling and shows or hides the assignee avatar. It
 * then rebuilds a Flow of chips for the identifier, state, start date and due date. Chips are
 * created fresh on each bind; old ones are removed by their fixed ids in bind and by the Flow's
 * referenced ids in recycle. onClick opens a detail screen with a shared-element transition keyed
 * by the item id.
 */
package com.evrovik.agile.item

import android.graphics.drawable.GradientDrawable
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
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
import com.evrovik.agile.R
import com.evrovik.agile.detail.PhaseItemDetailFragment
import com.evrovik.agile.model.data.WorkItem
import com.evrovik.agile.model.data.WorkItemType
import com.evrovik.base.item.CommonPropListItemDefinition
import com.evrovik.base.model.data.Property
import com.evrovik.base.model.data.PropertyDate
import com.evrovik.base.model.data.State
import com.evrovik.base.model.data.StateType
import com.evrovik.base.model.data.User
import com.evrovik.base.model.data.getByKey
import com.evrovik.base.router.workItemDetailDeepLink
import com.evrovik.base.text.CompactTypefaceSpan
import com.evrovik.base.text.iconSpan
import com.evrovik.base.text.spaceTextSpan
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.findParentFragment
import com.evrovik.base.tools.getIconFontTypeface
import com.evrovik.base.tools.getIconMap
import com.evrovik.base.tools.invisible
import com.evrovik.base.tools.spannableString
import com.evrovik.base.tools.timeSeconds
import com.evrovik.base.tools.toColor
import com.evrovik.base.tools.visible
import com.evrovik.base.tools.withAlpha
import com.evrovik.base.widgets.AvatarView
import com.elnonia.ui.recyclerview.ContentItem
import com.elnonia.ui.recyclerview.itemAsync

/**
 * Pairs one WorkItem with the properties describing it; the class and onClick are open so
 * subclasses can change what a tap does.
 */
open class WorkItemItemDefinition(
  private val workItem: WorkItem,
  private val properties: List<Property>
) : CommonPropListItemDefinition {

  /**
   * Finds the property with this key, parses its raw value into T and stores the parsed result
   * back on the property. Returns null when the property or its value is missing, or when the
   * parsed result is not a T. Being inline and reified lets T::class reach parseValue at runtime.
   */
  private inline fun <reified T> findValueByKey(key: String): T? {
    val property = properties.getByKey(key)
    val value = property?.value
    return if (property != null && value != null) {
      // The parsed value is stored on the property before the cast, so a result that is not a T is
      // still stored while the caller gets null.
      property.parseValue(value, T::class).also { property.setParsedValue(it) } as? T
    } else {
      null
    }
  }

  /**
   * Falls back to broad_title when title is missing or does not parse to a String; may still be
   * null.
   */
  protected val title by lazy {
    return@lazy findValueByKey<String>("title") ?: findValueByKey<String>("broad_title")
  }
  protected val assignee by lazy {
    return@lazy findValueByKey<User>("assignee")
  }
  /**
   * Never null: it falls back to broad_type, then to EPIC, so bind and onClick use it without null
   * checks.
   */
  protected val type by lazy {
    return@lazy findValueByKey<WorkItemType>("type")
      ?: findValueByKey<WorkItemType>("broad_type")
      ?: WorkItemType.EPIC
  }
  /**
   * May be null; every later check compares state?.type with a StateType key, so a null state
   * takes the plain, not-done branch.
   */
  protected val state by lazy {
    return@lazy findValueByKey<State>("state_id")
  }

  protected val start by lazy {
    return@lazy findValueByKey<PropertyDate>("start")
  }

  protected val due by lazy {
    return@lazy findValueByKey<PropertyDate>("due")
  }

  override fun bind(itemView: View) {
    // The transition name is the item id, and onClick passes it with the view as the shared
    // element for the detail screen.
    itemView.transitionName = workItem.id
    itemView.setOnClickListener {
      onClick(itemView)
    }

    itemView.findViewById<TextView>(R.id.title)?.also { textView ->
      itemAsync(this) { scope ->
        val builder = SpannableStringBuilder()
        // type is never null, so the icon glyph is always prepended, drawn in the icon font and
        // tinted with the type's color.
        type.let {
          val iconString = SpannableString(it.getIconUnicode()).also { iconSpannableString ->
            iconSpannableString.setSpan(
              CompactTypefaceSpan(textView.context.getIconFontTypeface()),
              0,
              iconSpannableString.length,
              Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            iconSpannableString.setSpan(
              ForegroundColorSpan(it.color.toColor()),
              0,
              iconSpannableString.length,
              Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
          }
          builder.append(iconString)
        }

        // A single space separates the icon from the title text.
        builder.append(" ".spannableString { })
        var titleColor: Int
        // A null title becomes an empty string, so the row then shows only the icon.
        val titleSS = SpannableString(title ?: "").also {
          // Completed and closed states get the same treatment, a muted color and a strikethrough
          // over the whole title. Any other state, or no state, uses the base text color.
          if (state?.type == StateType.COMPLETED.key) {
            titleColor = R.color.text_muted_2.colorRes()
            it.setSpan(
              StrikethroughSpan(),
              0,
              it.length,
              Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
          } else if (state?.type == StateType.CLOSE.key) {
            titleColor = R.color.text_muted_2.colorRes()
            it.setSpan(
              StrikethroughSpan(),
              0,
              it.length,
              Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
          } else {
            titleColor = R.color.text_base.colorRes()
          }
        }
        builder.append(titleSS)
        // The spannable is built inside itemAsync, and only the color and text assignments are
        // posted to the main thread for this itemView.
        val finalTitleColor = titleColor
        scope.main(this, itemView) {
          textView.setTextColor(finalTitleColor)
          textView.text = builder
        }
      }
    }

    // With no assignee the avatar is hidden through invisible(); otherwise it shows the display
    // name and avatar.
    itemView.findViewById<AvatarView>(R.id.avatar)?.also {
      val user = assignee
      if (user != null) {
        it.visible()
        it.displayContent(user.displayName, user.avatar)
      } else {
        it.invisible()
      }
    }

    itemView.findViewById<Flow>(R.id.flow)?.also { flow ->
      val parent = flow.parent as ViewGroup
      val items = mutableListOf<View>()
      // The identifier chip is always built and always comes first among the chips.
      TextView(parent.context).also {
        it.layoutParams = ConstraintLayout.LayoutParams(
          ConstraintLayout.LayoutParams.WRAP_CONTENT,
          ConstraintLayout.LayoutParams.WRAP_CONTENT
        )
        it.id = R.id.work_item_list_identifier
        it.text = workItem.wholeIdentifier
        it.textSize = 12f
        it.setTextColor(R.color.text_muted_2.colorRes())
        items.add(it)
      }
      TextView(parent.context).also {
        val background = GradientDrawable()
        background.shape = GradientDrawable.RECTANGLE
        background.cornerRadius = 12.dp().toFloat()
        // Completed or closed states fade the chip background to 0.6 alpha; for example, an opaque
        // state color drops to 60% opacity.
        var color = state?.color.orEmpty().toColor()
        if (state?.type == StateType.COMPLETED.key) {
          color = color.withAlpha(0.6f)
        } else if (state?.type == StateType.CLOSE.key) {
          color = color.withAlpha(0.6f)
        }
        background.setColor(color)

        it.background = background
        it.layoutParams = ConstraintLayout.LayoutParams(
          ConstraintLayout.LayoutParams.WRAP_CONTENT,
          ConstraintLayout.LayoutParams.WRAP_CONTENT
        )
        it.setPadding(10.dp(), 2.dp(), 10.dp(), 2.dp())
        it.id = R.id.work_item_list_state
        it.text = state?.name
        // maxEms 7, a single line and an end ellipsis cut a long state name instead of letting it
        // widen the row.
        it.maxEms = 7
        it.setSingleLine()
        it.ellipsize = TextUtils.TruncateAt.END
        it.textSize = 11f
        // The white text is likewise faded to 0.8 alpha for completed or closed states.
        var textColor = R.color.white.colorRes()
        if (state?.type == StateType.COMPLETED.key) {
          textColor = textColor.withAlpha(0.8f)
        } else if (state?.type == StateType.CLOSE.key) {
          textColor = textColor.withAlpha(0.8f)
        }
        it.setTextColor(textColor)
        // The chip is configured even without a state, but it is only added to the row when a
        // state exists.
        if (state != null) {
          items.add(it)
        }
      }
      // The start chip is added only for a non-zero date that passes the length check; otherwise
      // this TextView is never added to the row.
      TextView(parent.context).also {
        if (start != null) {
          val startDate = start!!.date
          // only dates given as a 10-digit timestamp in seconds are shown
          if (startDate != 0L && startDate.toString().length == 10) {
            it.layoutParams = ConstraintLayout.LayoutParams(
              ConstraintLayout.LayoutParams.WRAP_CONTENT,
              ConstraintLayout.LayoutParams.WRAP_CONTENT
            )
            it.id = R.id.work_item_list_start
            it.setPadding(8.dp(), 2.dp(), 8.dp(), 2.dp())
            val sb = SpannableStringBuilder()
            sb.append(
              parent.context.iconSpan(
                getIconMap()["start"]?.unicode ?: "",
                (R.color.text_desc).colorRes()
              )
            )
            sb.append(spaceTextSpan(5.dp()))
            sb.append(startDate.timeSeconds())
            it.text = sb
            it.textSize = 11f
            it.setTextColor((R.color.text_desc).colorRes())

            val shapeDrawable = GradientDrawable().also { shape ->
              shape.shape = GradientDrawable.RECTANGLE
              shape.cornerRadius = 8.dp().toFloat()
              shape.setColor((R.color.base_7).colorRes())
            }
            it.background = shapeDrawable
            items.add(it)
          }
        }
      }
      // The due chip follows the same rules as the start chip, using the "due" icon and the due
      // date.
      TextView(parent.context).also {
        if (due != null) {
          val dueDate = due!!.date
          if (dueDate != 0L && dueDate.toString().length == 10) {
            it.layoutParams = ConstraintLayout.LayoutParams(
              ConstraintLayout.LayoutParams.WRAP_CONTENT,
              ConstraintLayout.LayoutParams.WRAP_CONTENT
            )

            it.id = R.id.work_item_list_due
            it.setPadding(8.dp(), 2.dp(), 8.dp(), 2.dp())

            val sb = SpannableStringBuilder()
            sb.append(
              parent.context.iconSpan(
                getIconMap()["due"]?.unicode.orEmpty(),
                (R.color.text_desc).colorRes()
              )
            )
            sb.append(spaceTextSpan(5.dp()))
            sb.append(dueDate.timeSeconds())

            it.text = sb
            it.textSize = 11f
            it.setTextColor((R.color.text_desc).colorRes())

            val shapeDrawable = GradientDrawable().also { shape ->
              shape.shape = GradientDrawable.RECTANGLE
              shape.cornerRadius = 8.dp().toFloat()
              shape.setColor((R.color.base_7).colorRes())
            }
            it.background = shapeDrawable
            items.add(it)
          }
        }
      }
      // The Flow's references are cleared and the previous bind's chips are removed by their fixed
      // ids before the new ones go in, so a reused row does not collect duplicate chips.
      flow.referencedIds = intArrayOf()
      parent.findViewById<TextView>(R.id.work_item_list_identifier)?.also {
        parent.removeView(it)
      }
      parent.findViewById<TextView>(R.id.work_item_list_state)?.also {
        parent.removeView(it)
      }
      parent.findViewById<TextView>(R.id.work_item_list_start)?.also {
        parent.removeView(it)
      }
      parent.findViewById<TextView>(R.id.work_item_list_due)?.also {
        parent.removeView(it)
      }
      // Each chip is added to the parent before its id joins the Flow, in the order identifier,
      // state, start, due.
      items.forEach { view ->
        parent.addView(view)
        flow.referencedIds += view.id
      }
    }
  }

  /**
   * Removes every chip that the Flow currently references from both the parent and the Flow, so
   * the row's layout no longer holds them.
   */
  override fun recycle(itemView: View) {
    super.recycle(itemView)
    itemView.findViewById<Flow>(R.id.flow)?.also { flow ->
      val parent = flow.parent as ViewGroup
      flow.referencedIds.forEach { id ->
        for (childIndex in 0 until parent.childCount) {
          val childView = parent.getChildAt(childIndex)
          if (childView.id == id) {
            parent.removeViewAt(childIndex)
            flow.removeView(childView)
            break
          }
        }
      }
    }
  }

  /**
   * Lists the displayed values in a fixed order: title, type, assignee name, assignee avatar,
   * state, start and due. These are the same lazily parsed values that bind uses.
   */
  override fun content(): Array<ContentItem<*>> {
    return arrayOf(
      ContentItem(title),
      ContentItem(type),
      ContentItem(assignee?.displayName),
      ContentItem(assignee?.avatar),
      ContentItem(state),
      ContentItem(start),
      ContentItem(due)
    )
  }

  /**
   * The item id identifies this row, the same value used as its transition name.
   */
  override fun key(): Any {
    return workItem.id
  }

  open fun onClick(itemView: View) {
    val navController = itemView.findNavController()

    // Finds the NavHostFragment enclosing this row's fragment and gives its primary navigation
    // fragment fade-through exit and reenter transitions. If there is no such host, this step is
    // skipped.
    val fragment =
      (itemView.findFragment<Fragment>().findParentFragment(NavHostFragment::class.java) as? NavHostFragment)
        ?.childFragmentManager?.primaryNavigationFragment
    fragment?.exitTransition = MaterialFadeThrough()
    fragment?.reenterTransition = MaterialFadeThrough()

    // Navigates with no options, and the extras map this row's view to its transition name for the
    // shared-element animation.
    navController
      .navigate(
        // A phase or a milestone of a waterfall plan opens the plan item's own detail.
        if (type.realGroup == WorkItemType.PHASE.realGroup || type.realGroup == WorkItemType.MILESTONE.realGroup) {
          PhaseItemDetailFragment.deepLink(workItem.id, itemView.transitionName)
        } else {
          workItemDetailDeepLink(workItem.id, transitionName = itemView.transitionName)
        },
        null,
        FragmentNavigatorExtras(
          itemView to itemView.transitionName
        )
      )
  }

}
