package com.evrovik.home

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.doOnPreDraw
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.activityViewModels
import androidx.navigation.findNavController
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.transition.MaterialSharedAxis
import com.evrovik.R
import com.evrovik.base.model.data.PropertyDate
import com.evrovik.base.tools.FragmentViewBindingProperty
import com.evrovik.base.tools.addWorkCalendarButtons
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.findCurrentDestinationSetExitAnimation
import com.evrovik.base.tools.isNetworkAvailable
import com.evrovik.base.tools.pickedLocalDay
import com.evrovik.base.tools.stringRes
import com.evrovik.base.tools.timeSeconds2MD
import com.evrovik.base.tools.timeSeconds2MDhm
import com.evrovik.base.tools.toColor
import com.evrovik.databinding.FragmentHomeBinding
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import com.elnonia.ui.recyclerview.bind
import com.elnonia.ui.recyclerview.data.LoadingState
import com.elnonia.ui.recyclerview.group.notifyGroupChanged
import com.elnonia.ui.recyclerview.group.notifyGroupChangedNonFirst
import com.elnonia.ui.recyclerview.group.setAllGroupsFirstObserveCompleted
import com.elnonia.ui.recyclerview.group.setAllGroupsFirstUpdated
import com.elnonia.ui.recyclerview.group.setGroupSortedBy
import com.elnonia.ui.recyclerview.initLoadingState
import com.elnonia.ui.recyclerview.setLoadingState
import java.util.Calendar
import java.util.TimeZone

class HomeFragment : Fragment() {
    private val binding by FragmentViewBindingProperty(FragmentHomeBinding::class.java, null)
    /**
     * Scoped to the activity, so the stored scroll position and refresh tags outlive this
     * fragment's view being destroyed and rebuilt.
     */
    val viewModel: HomeViewModel by activityViewModels()
    /**
     * The passed inflater and container are not used; the view is whatever the binding property
     * provides as its root.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = binding.root
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Holds the enter transition until the first pre-draw, after the list has been laid out;
        // without the call on the next line it would stay postponed.
        postponeEnterTransition()
        view.doOnPreDraw { startPostponedEnterTransition() }
        binding.recyclerView.also {
            // bind runs first so an adapter exists when the observer below is registered; the ?.
            // means no observer is added if there is none.
            it.bind(viewModel, this)
            // Rows that come in at the top while the list shows its top (Recently used, once its
            // request answers) show there rather than above the window.
            it.adapter?.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
                override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                    // childCount > 0 skips the very first fill, and canScrollVertically(-1) being
                    // false means the list already shows its top. For example, two rows inserted
                    // at 0 while at the top trigger scrollToPosition(0); the same insert while
                    // scrolled down leaves the position alone.
                    if (positionStart == 0 && it.childCount > 0 && !it.canScrollVertically(-1)) it.scrollToPosition(0)
                }
            })
            // Offline, the loading state is never initialised, so no loading indicator is shown.
            if (requireContext().isNetworkAvailable()) {
                it.initLoadingState()
            }
        }
        binding.recyclerView.also { recyclerView ->
            viewModel.browsedPilots.observe(recyclerView, viewLifecycleOwner) { group, data ->
                group.data.clear()
                if (data.isNotEmpty()) {
                    // A null refresh tag counts as false.
                    group.data.add(GroupTitleItemDefinition(R.string.home_group_title_recent_used.stringRes(), viewModel.pilotsRefreshTag.value == true))
                    // The horizontal scroll position is read from the view model and written back
                    // on each change, so it survives every rebuild of this row.
                    group.data.add(HomePilotsItemDefinition(data, viewModel.browsedPilotScrollPosition) {
                        viewModel.browsedPilotScrollPosition = it
                    })
                }
                recyclerView.notifyGroupChangedNonFirst()
            }
            viewModel.browsedPivots.observe(recyclerView, viewLifecycleOwner) { group, data ->
                group.data.clear()
                if (data.isNotEmpty()) {
                    group.data.add(GroupTitleItemDefinition(R.string.home_group_title_recent_visited.stringRes(), viewModel.pivotsRefreshTag.value == true))
                    // Only the first five pivots become rows. Each is parsed for an "emoji_icon"
                    // string, and a non-empty one picks the page variant. For example, 7 pivots
                    // give a title, 5 rows and a "more" row.
                    data.take(5).forEach {
                        val emoji = Parser(ParserData(JsonDsl(), it)).operation.directReturn("emoji_icon", String::class)
                        group.data.add(if (emoji.isNullOrEmpty()) BrowsedPivotsItemDefinition(it) else PageBrowsedPivotsItemDefinition(emoji, it))
                    }
                    // Exactly five pivots give no "more" row; six or more add one.
                    if (data.size > 5) {
                        group.data.add(HomeAddMoreItemDefinition {
                            // The clicked view's transitionName is passed both as an argument and
                            // as the shared element, so the destination can match the same name.
                            it.findCurrentDestinationSetExitAnimation()
                            it.findNavController()
                                .navigate(
                                    R.id.action_mainFragment_to_browsedPivotsFragment,
                                    BrowsedPivotsFragmentArgs(transitionName = it.transitionName).toBundle(),
                                    null,
                                    FragmentNavigator.Extras.Builder().addSharedElement(it, it.transitionName).build()
                                )

                        })
                    }
                }
                recyclerView.notifyGroupChangedNonFirst()
            }
            viewModel.calendarWorksWithDate.observe(recyclerView, viewLifecycleOwner) { group, data ->
                val (datum, date) = data
                group.data.clear()
                // The date is in milliseconds and is divided by 1000 for the seconds-based
                // formatters. withTime picks month-day-hour-minute; otherwise only month-day is
                // shown. For example, 1_700_000_000_000 ms becomes 1_700_000_000 s.
                val title =
                    if (date.withTime) ((date.date / 1000).timeSeconds2MDhm())
                    else ((date.date / 1000).timeSeconds2MD())
                group.data.add(HomeCalendarWorksItemDefinition(title, datum) {
                    // Tapping the row reopens the picker preset to the date currently shown.
                    pickWorkCalendarDate(recyclerView.context, date)
                })
                recyclerView.notifyGroupChangedNonFirst()
            }
            viewModel.todos.observe(recyclerView, viewLifecycleOwner) { group, data ->
                group.data.clear()
                // Unlike the pilot and pivot groups, this group always gets its title, even when
                // data is empty.
                group.data.add(GroupTitleItemDefinition(R.string.home_group_title_todo.stringRes()))
                group.data.add(HomeTodoItemDefinition(data) {
                    navigateToHomeScaffold(R.string.home_scaffold_works.stringRes())
                })
                recyclerView.notifyGroupChangedNonFirst()
            }
            viewModel.pendingNotifications.observe(recyclerView, viewLifecycleOwner) { group, data ->
                group.data.clear()
                // Only the count reaches the row, so zero pending notifications still produces a
                // row.
                group.data.add(HomePendingNotificationItemDefinition(data.size) {
                    navigateToHomeScaffold(R.string.home_scaffold_notification.stringRes())
                })
                recyclerView.notifyGroupChangedNonFirst()
            }
            // The emitted data is ignored; each emission rebuilds the same four fixed rows.
            viewModel.myBelongingHolders.observe(recyclerView, viewLifecycleOwner) { group, _ ->
                group.data.clear()
                group.data.add(
                    GroupTitleItemDefinition(
                        R.string.home_group_title_mine.stringRes()
                    )
                )
                // Each row's action forwards the value it is given as the scaffold type to open.
                group.data.add(
                    MyBelongingHolderItemDefinition(
                        title = R.string.home_scaffold_mines.stringRes(),
                        spannableTitle = ScaffoldExpandableDialogFragment.getSpannableText(recyclerView.context, "mine", "#F6C659".toColor(), R.string.home_scaffold_mines.stringRes()),
                        action = {
                            navigateToHomeScaffold(it)
                        }
                    )
                )
                group.data.add(
                    MyBelongingHolderItemDefinition(
                        title = R.string.home_scaffold_created.stringRes(),
                        spannableTitle = ScaffoldExpandableDialogFragment.getSpannableText(
                            recyclerView.context,
                            "user-add",
                            R.color.green.colorRes(),
                            R.string.home_scaffold_created.stringRes()
                        ),
                        action = { navigateToHomeScaffold(it) }
                    )
                )
                group.data.add(
                    MyBelongingHolderItemDefinition(
                        title = R.string.home_scaffold_assigned.stringRes(),
                        spannableTitle = ScaffoldExpandableDialogFragment.getSpannableText(
                            recyclerView.context,
                            "discuss_my",
                            "#868AF6".toColor(),
                            R.string.home_scaffold_assigned.stringRes()
                        ),
                        action = { navigateToHomeScaffold(it) }
                    )
                )
                group.data.add(
                    MyBelongingHolderItemDefinition(
                        title = R.string.home_scaffold_participated.stringRes(),
                        spannableTitle = ScaffoldExpandableDialogFragment.getSpannableText(
                            recyclerView.context,
                            "discuss_participants",
                            R.color.red.colorRes(),
                            R.string.home_scaffold_participated.stringRes()
                        ),
                        action = { navigateToHomeScaffold(it) }
                    )
                )
            }
        }
        // Group order is decided by the view model and reapplied on every emission.
        viewModel.groupSortedBy.observe(viewLifecycleOwner) {
            binding.recyclerView.setGroupSortedBy(it)
        }
        // Runs once every group has delivered its first observation. It switches the list out of
        // loading and refreshes all groups together.
        binding.recyclerView.setAllGroupsFirstObserveCompleted {
            binding.recyclerView.setLoadingState(LoadingState.SUCCESS)
            binding.recyclerView.notifyGroupChanged()
        }
        binding.recyclerView.setAllGroupsFirstUpdated {
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so data is reloaded each time the screen comes back to the
        // foreground.
        viewModel.refresh()
    }

    fun navigateToHomeScaffold(type: String) {
        // Transitions and navigation run on the parent fragment's NavController. With no parent
        // fragment, nothing happens: forward X exit on leaving, backward X on coming back.
        parentFragment?.apply {
            exitTransition = MaterialSharedAxis(MaterialSharedAxis.X, true)
            reenterTransition = MaterialSharedAxis(MaterialSharedAxis.X, false)
            findNavController().navigate(
                R.id.action_mainFragment_to_homeScaffoldFragment,
                HomeScaffoldFragmentArgs(type).toBundle()
            )
        }
    }

    // Shifts the timestamp by the default time zone offset before handing it to the date picker
    private fun offsetTime(value: Long): Long {
        // getOffset(value) includes daylight saving at that instant. For example, in UTC+8 it adds
        // 28_800_000 ms, so the picker's UTC-based selection lands on the local calendar day.
        val timeZone = TimeZone.getDefault()
        return value + timeZone.getOffset(value)
    }

    fun pickWorkCalendarDate(context: Context, propertyDate: PropertyDate?) {
        // Walk the context wrappers up to the hosting activity
        var current = context
        var found: FragmentActivity? = null
        // If the chain reaches an Activity that is not a FragmentActivity, found stays null and
        // the loop stops.
        while (current is ContextWrapper) {
            if (current is Activity) {
                found = current as? FragmentActivity
                break
            }
            current = current.baseContext
        }
        // Without a FragmentActivity there is no fragment manager to show the dialog, so the
        // method returns silently.
        val activity = found ?: return
        // With no date yet, the picker opens on the current time.
        val selectedTimeMills = propertyDate?.date ?: System.currentTimeMillis()

        val builder = MaterialDatePicker.Builder.datePicker().setSelection(offsetTime(selectedTimeMills))
        val picker = builder.build()
        // The shortcut handler dismisses the picker first, then matches the tapped label against
        // the localized resource strings; a label matching none of them posts nothing.
        picker.addWorkCalendarButtons {
            picker.dismiss()
            when (it) {
                R.string.custom_date_picker_today.stringRes() -> {
                    viewModel.propertyDate.postValue(
                        PropertyDate(
                            System.currentTimeMillis(),
                            false
                        )
                    )
                }

                R.string.custom_date_picker_tomorrow.stringRes() -> {
                    // 86_400_000 ms is added to now, so "tomorrow" keeps the current time of day,
                    // while the false flag marks it as a date without time.
                    val nextDay = 1000L * 60 * 60 * 24
                    viewModel.propertyDate.postValue(
                        PropertyDate(
                            System.currentTimeMillis() + nextDay,
                            false
                        )
                    )
                }
                R.string.custom_date_picker_next_week.stringRes() -> {
                    // After moving one week ahead, the day is set to Monday at 00:00:00.000. Which
                    // Monday that is follows Calendar's week, whose first day depends on the
                    // default locale.
                    val nextWeekCalendar = Calendar.getInstance().apply {
                        add(Calendar.WEEK_OF_YEAR, 1)
                        set(Calendar.DAY_OF_WEEK, Calendar.MONDAY)
                        set(Calendar.HOUR_OF_DAY, 0)
                        set(Calendar.MINUTE, 0)
                        set(Calendar.SECOND, 0)
                        set(Calendar.MILLISECOND, 0)
                    }
                    // postValue delivers asynchronously on the main thread, so observers see the
                    // new date after this handler returns.
                    viewModel.propertyDate.postValue(
                        PropertyDate(
                            nextWeekCalendar.timeInMillis,
                            false
                        )
                    )
                }
            }

        }
        picker.addOnPositiveButtonClickListener {
            // A null selection posts nothing; otherwise the UTC selection is turned into a local
            // day via pickedLocalDay, without a time.
            picker.selection?.apply {
                viewModel.propertyDate.postValue(PropertyDate(pickedLocalDay(), false))
            }
        }
        // The dialog is shown without a tag, on the activity's fragment manager rather than this
        // fragment's.
        picker.show(activity.supportFragmentManager, null)
    }
}
