/*
 * Renders the header of a work-item detail list: a parent link, an editable title, a state chip,
 * the assignee avatar and start and due dates. The class parses the props it needs from a
 * WorkItemWithProps once, at construction, through parsedAs, and bind later wires each view to
 * those parsed values. Title, assignee and date edits go out through AgileRepository calls
 * launched in authScope. State changes go to the setState lambda instead. Every picker first asks
 * getPermission, passing the matching property's permission flag. For milestone types the start
 * slot shows and edits the due date.
 */
package com.evrovik.agile.detail

import android.graphics.Paint
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.style.TextAppearanceSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.findFragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.authScope
import androidx.navigation.findNavController
import androidx.navigation.fragment.FragmentNavigatorExtras
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.transition.MaterialFadeThrough
import com.evrovik.agile.R
import com.evrovik.agile.databinding.ItemWorkItemDetailHeaderBinding
import com.evrovik.agile.detail.action.selectState
import com.evrovik.agile.model.AgileRepository
import com.evrovik.agile.model.data.WorkItemParent
import com.evrovik.agile.model.data.WorkItemType
import com.evrovik.agile.model.data.WorkItemWithProps
import com.evrovik.agile.model.data.get
import com.evrovik.agile.selector.ProjectUserSelectorAdapter
import com.evrovik.base.model.data.Property
import com.evrovik.base.model.data.PropertyDate
import com.evrovik.base.model.data.State
import com.evrovik.base.model.data.StateType
import com.evrovik.base.model.data.User
import com.evrovik.base.model.data.toMiniUser
import com.evrovik.base.property.OptionStyle
import com.evrovik.base.router.workItemDetailDeepLink
import com.evrovik.base.text.CompactTypefaceSpan
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.findParentFragment
import com.evrovik.base.tools.iconMap
import com.evrovik.base.tools.invisible
import com.evrovik.base.tools.pickLimitDate
import com.evrovik.base.tools.spannableString
import com.evrovik.base.tools.stringRes
import com.evrovik.base.tools.timeSeconds
import com.evrovik.base.tools.toColor
import com.evrovik.base.tools.visible
import com.evrovik.base.widgets.AssigneePropertyHolder
import com.evrovik.base.widgets.PropertyHolder
import com.evrovik.base.widgets.selector.selectNullableUser
import com.elnonia.ui.recyclerview.ContentItem
import com.elnonia.ui.recyclerview.ItemDefinition
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * getPermission receives true only when the property exists and its permission flag is true; a
 * false result makes the tapped holder ignore the click.
 */
class WorkItemDetailHeaderItem(
    workItemWithProps: WorkItemWithProps,
    private val getPermission: (Boolean) -> Boolean,
    private val setState: (workItemId: String, state: State) -> Unit
) : ViewModel(), ItemDefinition {

    companion object {
        const val KEY = "workItemHeader"
    }

    /**
     * Every instance returns the same key, whatever work item it shows.
     */
    override fun key() = KEY

    /**
     * Lists the parsed values that bind draws from; the raw properties and their permission flags
     * are not part of it.
     */
    override fun content() = arrayOf(
        ContentItem(workItem),
        ContentItem(type),
        ContentItem(title),
        ContentItem(state),
        ContentItem(assignee),
        ContentItem(workItemParent),
        ContentItem(startDate),
        ContentItem(dueDate)
    )

    override fun bind(itemView: View) {
        val binding = ItemWorkItemDetailHeaderBinding.bind(itemView)

        // Clears the title's focus whenever the keyboard is hidden, including when it is dismissed
        // without the done action.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, insets ->
            if (!insets.isVisible(WindowInsetsCompat.Type.ime())) {
                binding.titleEditText.clearFocus()
            }
            insets
        }

        // With a parent, the header shows a tappable link; without one, the else branch below
        // resets the view.
        workItemParent?.let { parent ->
            binding.parentTitle.apply {
                // Uses the parent id as the shared-element name, so the detail screen opened for
                // that id can match it.
                transitionName = parent.id
                visible()

                text = SpannableStringBuilder().apply {
                    val icon = iconMap["icon_知识库_主页"]
                    append(
                        spannableString(
                            content = icon?.unicode ?: "",
                            CompactTypefaceSpan(
                                Typeface.createFromAsset(
                                    itemView.context.assets,
                                    "iconfont.ttf"
                                )
                            )
                        )
                    )

                    append(" ${parent.typeName}: ")

                    append(spannableString(parent.wholeIdentifier, TextAppearanceSpan(itemView.context, R.style.MutedTextAppearance)))
                    append(" ")
                    append(spannableString(parent.title, TextAppearanceSpan(itemView.context, R.style.TabTitleTextAppearance)))
                }

                // Before navigating, the current primary fragment of the enclosing NavHostFragment
                // gets fade-through exit and reenter transitions, so leaving this screen and
                // returning to it animates.
                setOnClickListener {
                    val controller = itemView.findNavController()

                    (itemView.findFragment<Fragment>()
                        .findParentFragment(NavHostFragment::class.java) as? NavHostFragment)?.let { host ->
                        host.childFragmentManager.primaryNavigationFragment?.let { fragment ->
                            fragment.exitTransition = MaterialFadeThrough()
                            fragment.reenterTransition = MaterialFadeThrough()
                        }
                    }

                    controller.navigate(
                        workItemDetailDeepLink(id = parent.id, transitionName = transitionName),
                        null,
                        FragmentNavigatorExtras(this to transitionName)
                    )
                }
            }
        } ?: binding.parentTitle.apply {
            visibility = View.GONE
            text = null
            setOnClickListener(null)
        }

        binding.titleEditText.apply {
            paint.isAntiAlias = true
            // Completed and closed states both get strikethrough and muted text; every other
            // state, or a missing one, clears the flag, because paintFlags persist on the view.
            if (state?.type == StateType.COMPLETED.key) {
                paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                setTextColor(R.color.text_muted_2.colorRes())
            } else if (state?.type == StateType.CLOSE.key) {
                paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                setTextColor(R.color.text_muted_2.colorRes())
            } else {
                paintFlags = paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
                setTextColor(R.color.text_title.colorRes())
            }
            setText(title)
            // setSingleLine keeps the keyboard's done action rather than a newline, while the next
            // two lines let long titles wrap across lines.
            setSingleLine()
            setHorizontallyScrolling(false)
            maxLines = Int.MAX_VALUE


            // Returns true for every editor action, so all of them are consumed; only done hides
            // the keyboard and saves the current text as the title.
            setOnEditorActionListener { _, i, _ ->
                if (i == EditorInfo.IME_ACTION_DONE) {
                    ViewCompat.getWindowInsetsController(binding.titleEditText)?.hide(WindowInsetsCompat.Type.ime())

                    authScope.launch {
                        AgileRepository.setTitle(
                            workItem.id,
                            text.toString()
                        )
                    }
                }
                true
            }
        }

        binding.stateHolder.apply {
            // A state without a color falls back to a white background.
            setPropertyInfo(state?.name, optionStyle = OptionStyle.AROUND_CORNER, backgroundColor = state?.color?.toColor() ?: R.color.white.colorRes())
            setOnClickListener {
                if (!getPermission(stateProperty?.permission == true)) {
                    return@setOnClickListener
                }

                // The picker opens only when a current state exists; the chosen state goes to
                // setState along with the work item id.
                state?.let { targetState ->
                    selectState(itemView.findFragment<Fragment>(), workItem.id, targetState) {
                        setState(workItem.id, it)
                    }
                }

            }
        }

        binding.avatarHolder.apply {
            setAssignee(assignee)
            setOnClickListener {
                if (!getPermission(assigneeProperty?.permission == true)) {
                    return@setOnClickListener
                }

                // Offers users of the work item's project, preselecting the current assignee; a
                // null selection is sent as a null uid.
                selectNullableUser(
                    this.findFragment(),
                    ProjectUserSelectorAdapter(workItem.projectId),
                    assignee?.toMiniUser()
                ) { user ->
                    authScope.launch(Dispatchers.Default) {
                        AgileRepository.setAssignee(workItem.id, user?.uid)
                    }
                }
            }
        }

        binding.startTimeHolder.apply {
            // A stored 0L counts as no date, so the holder gets null instead of a formatted time.
            setPropertyInfo(startDate?.date?.takeIf { it != 0L }?.timeSeconds())
            setOnClickListener {
                if (!getPermission(startDateProperty?.permission == true)) {
                    return@setOnClickListener
                }

                // The start picker is bounded above by the due date. For example, with start 100
                // and due 500 it gets untilDate 500, while the due picker below gets preDate 100.
                // A missing date is passed as 0L.
                pickLimitDate(itemView, preDate = 0L, untilDate = dueDate?.date ?: 0L, currentDate = startDate?.date ?: 0L) { date ->
                        authScope.launch(Dispatchers.Default) {
                            AgileRepository.setDateTime(workItem.id, "start", PropertyDate(date, false))
                        }
                    }
            }
        }

        binding.endTimeHolder.apply {
            setPropertyInfo(dueDate?.date?.takeIf { it != 0L }?.timeSeconds())
            setOnClickListener {
                if (!getPermission(dueDateProperty?.permission == true)) {
                    return@setOnClickListener
                }

                pickLimitDate(itemView, untilDate = 0L, preDate = startDate?.date ?: 0L, currentDate = dueDate?.date ?: 0L) { date ->
                        authScope.launch(Dispatchers.Default) {
                            AgileRepository.setDateTime(workItem.id, "due", PropertyDate(date, false))
                        }
                    }
            }
        }

        // Must run after the start holder setup above, because it replaces that holder's title,
        // value and click listener. invisible keeps the end slot's space in the layout.
        if (type.realGroup == WorkItemType.MILESTONE.realGroup) {
            binding.endTimeHolder.invisible()
            binding.startTimeHolder.apply {
                setHolderTitle(R.string.due_time.stringRes())
                setPropertyInfo(dueDate?.date?.takeIf { it != 0L }?.timeSeconds())
                setOnClickListener {
                    if (!getPermission(dueDateProperty?.permission == true)) {
                        return@setOnClickListener
                    }

                    // Uses the same bounds and "due" key as the end holder's picker, so a
                    // milestone edits its due date here.
                    pickLimitDate(itemView, untilDate = 0L, preDate = startDate?.date ?: 0L, currentDate = dueDate?.date ?: 0L) { date ->
                            authScope.launch(Dispatchers.Default) {
                                AgileRepository.setDateTime(workItem.id, "due", PropertyDate(date, false))
                            }
                        }
                }
            }
        }
    }

    /**
     * Inflates without attaching, leaving the list to add the view to its parent.
     */
    override fun viewCreator(): (ViewGroup) -> View = {
        ItemWorkItemDetailHeaderBinding.inflate(
            LayoutInflater.from(it.context),
            it,
            false
        ).root
    }

    /**
     * The property fields below are initialised during construction, so they are set before any
     * call to bind.
     */
    internal val workItem = workItemWithProps.workItem

    /**
     * A missing or unparsable type falls back to EPIC, and a missing title to "".
     */
    private val type = workItemWithProps["type"].parsedAs<WorkItemType>() ?: WorkItemType.EPIC

    private val title = workItemWithProps["title"].parsedAs<String>() ?: ""

    /**
     * The raw properties are kept next to their parsed values because the click handlers read
     * their permission flags.
     */
    private val stateProperty = workItemWithProps["state_id"]
    private val state = stateProperty.parsedAs<State>()

    private val assigneeProperty = workItemWithProps["assignee"]
    private val assignee = assigneeProperty.parsedAs<User>()

    private val workItemParent = workItemWithProps["parent"].parsedAs<WorkItemParent>()

    private val startDateProperty = workItemWithProps["start"]
    private val startDate = startDateProperty.parsedAs<PropertyDate>()

    private val dueDateProperty = workItemWithProps["due"]
    private val dueDate = dueDateProperty.parsedAs<PropertyDate>()
}

// Parses the property's raw value, caches it as the parsed value and returns it if it has the expected type.
private inline fun <reified T : Any> Property?.parsedAs(): T? {
    // Returns null for a missing property or a null raw value, leaving parsedValue untouched.
    val property = this ?: return null
    val value = property.value ?: return null
    val parsed = property.parseValue(value, T::class)
    // The parsed result is stored on the shared Property even when the cast below fails, so the
    // same WorkItemWithProps carries it afterwards.
    property.parsedValue = parsed
    return parsed as? T
}
