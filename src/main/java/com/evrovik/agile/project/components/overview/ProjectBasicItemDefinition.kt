/*
 * Binds a project's basic overview card from the ProjectBasicWidget held in the widget content: a
 * progress bar, a percent view, and holders for state, assignee, start date and due date. Clicking
 * a holder opens a picker, gated by one of two permission flags, and the choice goes to
 * newValueRequest under a key ("state", "assignee", "start" or "due"). The widget is never changed
 * here, so the card shows new values only after it is rebound with fresh content. The assignee is
 * looked up in the shared Room database asynchronously before its holder is bound.
 */
package com.evrovik.agile.project.components.overview

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.findFragment
import com.evrovik.agile.R
import com.evrovik.agile.model.AgileRepository
import com.evrovik.agile.model.data.ProjectBasicWidget
import com.evrovik.agile.selector.ProjectUserSelectorAdapter
import com.evrovik.base.model.data.Option
import com.evrovik.base.model.data.toMiniUser
import com.evrovik.base.model.sharedRoom
import com.evrovik.base.property.OptionStyle
import com.evrovik.base.tools.pickLimitDate
import com.evrovik.base.tools.timeSeconds
import com.evrovik.base.tools.toColor
import com.evrovik.base.widgets.AssigneePropertyHolder
import com.evrovik.base.widgets.CommonSelectorAdapter
import com.evrovik.base.widgets.GrowPercentView
import com.evrovik.base.widgets.PropertyHolder
import com.evrovik.base.widgets.Select
import com.evrovik.base.widgets.selectCommon
import com.evrovik.base.widgets.selector.selectUser
import com.elnonia.ui.recyclerview.ContentItem
import com.elnonia.ui.recyclerview.itemAsync
import com.elnonia.ui.widgets.HorizontalProgressBar

class ProjectBasicItemDefinition(
    private val projectWidgetContent: ProjectWidgetContent,
    private val permission: Boolean,
    private val projectStatePermission: Boolean,
    private val newValueRequest: (String, Any?) -> Unit,
    settingClick: (View, OverViewItemDefinition) -> Unit
) : OverViewItemDefinition(projectWidgetContent.projectWidget, settingClick) {

    /**
     * Safe cast: if the content is another type this is null, bindContentView binds nothing, and
     * contentViewContent returns five null items.
     */
    private val basicWidget = projectWidgetContent.content as? ProjectBasicWidget

    override fun bindContentView(itemView: View) {
        val basicWidget = basicWidget
        if (basicWidget != null) {
            itemView.findViewById<HorizontalProgressBar>(R.id.progress_bar)?.apply {
                setProgressColor("#73d879".toColor())
                // The same progress value feeds both this bar and the percent view below, as
                // Double here and Float there.
                setProgress(basicWidget.progress.toDouble())
            }

            itemView.findViewById<GrowPercentView>(R.id.progress)
                ?.setPercent(basicWidget.progress.toFloat())

            itemView.findViewById<PropertyHolder>(R.id.holder_state)?.apply {
                setPropertyInfo(
                    content = basicWidget.state.text,
                    optionStyle = OptionStyle.AROUND_CORNER,
                    backgroundColor = basicWidget.state.color.toColor()
                )
                setOnClickListener {
                    // Changing state depends on projectStatePermission, while assignee and dates
                    // depend on permission, so a user may edit one group but not the other.
                    if (!projectStatePermission) return@setOnClickListener

                    basicWidget.state
                    val fragment = findFragment<Fragment>()
                    // A single-choice selector is preselected with the current state, and its
                    // options are fetched from the repository for this project when the selector
                    // asks for them.
                    selectCommon(
                        fragment = fragment,
                        adapter = CommonSelectorAdapter(
                            single = true,
                            selected = Select(
                                basicWidget.state.id,
                                basicWidget.state.color,
                                basicWidget.state.text
                            ).apply {
                                optionStyle = OptionStyle.AROUND_CORNER
                            },
                            requestCollection = {
                                AgileRepository.getProjectSelectableStates(basicWidget.projectId)
                                    .map {
                                        Select(it.id, it.color, it.text).apply {
                                            optionStyle = OptionStyle.AROUND_CORNER
                                        }
                                    }
                            },
                            callback = {
                                if (it != null) {
                                    // The chosen Select is turned back into an Option carrying
                                    // only id, name and color. The other two fields are left
                                    // empty.
                                    val stateOption = Option(it.id, it.name, "", it.color, "")
                                    newValueRequest("state", stateOption)
                                } else {
                                    // A null selection is still reported, with a null value under
                                    // "state".
                                    newValueRequest("state", null)
                                }
                            }
                        )
                    )
                }
            }

            // The Room lookup runs inside itemAsync, and the holder is set up only in the
            // scope.main block, after the user has been loaded. If no user is found, user is null
            // and the picker below opens with nothing preselected.
            itemAsync { scope ->
                val user = sharedRoom.await().userDao().getUser(basicWidget.assignee)
                scope.main(this, itemView) {
                    itemView.findViewById<AssigneePropertyHolder>(R.id.holder_assignee)?.apply {
                        setAssignee(user)
                        setOnClickListener {
                            if (!permission) return@setOnClickListener

                            selectUser(
                                findFragment<Fragment>(),
                                adapter = ProjectUserSelectorAdapter(
                                    projectId = projectWidgetContent.projectWidget.projectId
                                ),
                                selected = user?.toMiniUser()
                            ) {
                                // Only the picked user's uid is sent, not the whole user.
                                newValueRequest("assignee", it.uid)
                            }
                        }
                    }
                }
            }

            itemView.findViewById<PropertyHolder>(R.id.holder_start)?.apply {
                // A date of 0 counts as unset, and the holder then gets null instead of a
                // formatted time.
                setPropertyInfo(if (basicWidget.start.date == 0L) null else basicWidget.start.date.timeSeconds())
                setOnClickListener {
                    if (!permission) return@setOnClickListener

                    // The start picker gets 0 and the current due date as its first two arguments,
                    // and the current start as its third. The due picker below swaps the first
                    // two, passing the current start and 0, so each date is limited by the other.
                    itemView.pickLimitDate(
                        0,
                        basicWidget.due.date,
                        basicWidget.start.date
                    ) {
                        newValueRequest("start", it)
                    }
                }
            }
            itemView.findViewById<PropertyHolder>(R.id.holder_due)?.apply {
                setPropertyInfo(if (basicWidget.due.date == 0L) null else basicWidget.due.date.timeSeconds())
                setOnClickListener {
                    if (!permission) return@setOnClickListener

                    itemView.pickLimitDate(
                        basicWidget.start.date,
                        0,
                        basicWidget.due.date
                    ) {
                        newValueRequest("due", it)
                    }
                }
            }
        }
    }

    /**
     * attachToRoot is false, so the parent only supplies layout params and the list attaches the
     * view itself.
     */
    override fun contentViewCreator(): (ViewGroup) -> View = {
        LayoutInflater.from(it.context).inflate(R.layout.item_overview_basic, it, false)
    }

    /**
     * Lists the same five values the card binds, in a fixed order, each wrapped in a ContentItem
     * and null when the widget is missing.
     */
    override fun contentViewContent(): List<ContentItem<*>> = arrayListOf(
        ContentItem(basicWidget?.assignee),
        ContentItem(basicWidget?.start),
        ContentItem(basicWidget?.due),
        ContentItem(basicWidget?.state),
        ContentItem(basicWidget?.progress),
    )
}
