/*
 * Shows the works for one chosen day as a list and lets the user pick another day. The fragment
 * binds the list to its own view model. It then observes the activity-scoped home view model's
 * works paired with a date. Each emission rebuilds the group as a title item followed by either an
 * empty-state item or one item per work. Tapping the title opens a date picker, and every choice
 * there posts a new PropertyDate to the shared propertyDate. The shared-element enter animation is
 * a container transform, held back until the view's first draw.
 */
package com.evrovik.home

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.OneShotPreDrawListener
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.navArgs
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.shape.AbsoluteCornerSize
import com.google.android.material.shape.ShapeAppearanceModel
import com.google.android.material.transition.MaterialContainerTransform
import com.evrovik.R
import com.evrovik.base.databinding.PageRecyclerViewBinding
import com.evrovik.base.model.data.PropertyDate
import com.evrovik.base.tools.FragmentViewBindingProperty
import com.evrovik.base.tools.addWorkCalendarButtons
import com.evrovik.base.tools.EdgeToEdge
import com.evrovik.base.tools.applySystemBars
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.pickedLocalDay
import com.evrovik.base.tools.stringRes
import com.evrovik.base.tools.timeSeconds2MD
import com.evrovik.base.tools.timeSeconds2MDhm
import com.elnonia.ui.recyclerview.bind
import com.elnonia.ui.recyclerview.data.LoadingState
import com.elnonia.ui.recyclerview.group.notifyGroupChanged
import com.elnonia.ui.recyclerview.group.notifyGroupChangedNonFirst
import com.elnonia.ui.recyclerview.group.setAllGroupsFirstObserveCompleted
import com.elnonia.ui.recyclerview.group.setAllGroupsFirstUpdated
import com.elnonia.ui.recyclerview.initLoadingState
import com.elnonia.ui.recyclerview.setLoadingState
import java.util.Calendar
import java.util.TimeZone

class WorkCalendarFragment : Fragment() {
    internal val binding by FragmentViewBindingProperty(PageRecyclerViewBinding::class.java, null)
    internal val homeViewModel: HomeViewModel by activityViewModels()

    private val args: WorkCalendarFragmentArgs by navArgs()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both ends use the same 16dp corners, so the shape keeps its rounding throughout the
        // transform.
        val shapeAppearanceModel = ShapeAppearanceModel.Builder()
            .setAllCornerSizes(AbsoluteCornerSize(16.dp().toFloat())).build()
        sharedElementEnterTransition =
            MaterialContainerTransform().apply {
                startShapeAppearanceModel = shapeAppearanceModel
                endShapeAppearanceModel = shapeAppearanceModel
            }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val bind = binding
        return bind.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Postponing until the first pre-draw lets the container transform start from a laid-out
        // view; OneShotPreDrawListener removes itself after firing once.
        postponeEnterTransition()
        OneShotPreDrawListener.add(view) {
            startPostponedEnterTransition()
        }
        // The name comes from navigation args and must equal the source view's name for the
        // shared-element transition to pair them.
        view.transitionName = args.transitionName

        val recyclerView = binding.recyclerView
        recyclerView.applySystemBars(EdgeToEdge.PADDING_TOP or EdgeToEdge.PADDING_BOTTOM)
        // With padding for the system bars applied, disabling clipping lets rows scroll under the
        // bars.
        recyclerView.clipToPadding = false
        recyclerView.bind(viewModel, this)
        recyclerView.initLoadingState()

        homeViewModel.calendarWorksWithDate.observe(binding.recyclerView, viewLifecycleOwner) { group, dataWithDate ->
            val data = dataWithDate.first
            val date = dataWithDate.second
            // The group is cleared on every emission, so repeated updates replace items instead of
            // appending duplicates.
            group.data.clear()
            group.data += WorkCalendarTitleItemDefinition(
                data.size,
                if (date.withTime) {
                    // The stored date is in milliseconds and the formatters take seconds; withTime
                    // chooses a month-day-hour-minute label over month-day.
                    timeSeconds2MDhm(date.date / 1000)
                } else {
                    timeSeconds2MD(date.date / 1000)
                }
            ) {
                pickWorkCalendarDate(binding.recyclerView.context, date)
            }

            if (data.isEmpty()) {
                group.data += EmptyItemDefinition(stringRes(R.string.no_work_current_date))
            } else {
                data.forEach {
                    group.data += WorkCalendarItemDefinition(it)
                }
            }
            // Once every group has completed its first observation, the callback switches the list
            // to the SUCCESS loading state and notifies the group.
            binding.recyclerView.notifyGroupChangedNonFirst()
            binding.recyclerView.apply {
                setAllGroupsFirstObserveCompleted {
                    setLoadingState(LoadingState.SUCCESS)
                    notifyGroupChanged()
                }
                setAllGroupsFirstUpdated {
                }
            }
        }
    }

    /**
     * Built lazily on first access in onViewCreated. The factory ignores modelClass and always
     * creates a WorkCalendarViewModel, which the provider keeps per fragment.
     */
    private val viewModel by lazy {
        class Factory : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>) =
                WorkCalendarViewModel() as T

        }
        ViewModelProvider(this, Factory()).get(WorkCalendarViewModel::class.java)
    }


    // The date picker works in UTC, so the local time zone offset is added to the selection
    private fun offsetTime(date:Long):Long {
        val timeZone = TimeZone.getDefault()
        // getOffset includes daylight saving at that instant. At UTC+3, 01:00 local on the 5th is
        // 22:00 UTC on the 4th; adding 10,800,000 ms gives 01:00 UTC on the 5th, so the picker
        // highlights the 5th.
        val offset = timeZone.getOffset(date)
        return date + offset
    }

    internal fun pickWorkCalendarDate(context: Context, date: PropertyDate?) {
        var currentContext = context
        var activity: FragmentActivity? = null
        // Walks the wrapper chain through baseContext to the first Activity; if it is not a
        // FragmentActivity, or none is found, activity stays null and no picker is shown.
        while (activity == null && currentContext is ContextWrapper) {
            if (currentContext is Activity) {
                activity = (currentContext as? FragmentActivity)
                break
            }
            currentContext = currentContext.baseContext
        }
        if (activity != null) {
            // With no date given, the picker opens on the current moment.
            val dateSelected = date?.date ?: System.currentTimeMillis()
            val picker = MaterialDatePicker.Builder.datePicker()
                .setSelection(offsetTime(dateSelected))
                .build()
            // Shortcut buttons are told apart by comparing their label with string resources, and
            // each one dismisses the picker before posting.
            picker.addWorkCalendarButtons { name ->
                picker.dismiss()
                if (name == stringRes(R.string.custom_date_picker_today)) {
                    homeViewModel.propertyDate.postValue(PropertyDate(System.currentTimeMillis(), false))
                } else if (name == stringRes(R.string.custom_date_picker_tomorrow)) {
                    // Adding a fixed 86,400,000 ms keeps the current clock time on the following
                    // day.
                    homeViewModel.propertyDate.postValue(PropertyDate(System.currentTimeMillis() + 24 * 60 * 60 * 1000, false))
                } else if (name == stringRes(R.string.custom_date_picker_next_week)) {

                    // Moves ahead one week, then back to the locale's first weekday at midnight;
                    // from a Wednesday in a Monday-first locale this gives next week's Monday
                    // 00:00.
                    val calendar = Calendar.getInstance()
                    calendar.add(Calendar.WEEK_OF_YEAR, 1)
                    calendar.set(Calendar.DAY_OF_WEEK, calendar.firstDayOfWeek)
                    calendar[Calendar.HOUR_OF_DAY] = 0
                    calendar[Calendar.MINUTE] = 0
                    calendar[Calendar.SECOND] = 0
                    calendar[Calendar.MILLISECOND] = 0

                    homeViewModel.propertyDate.postValue(PropertyDate(calendar.timeInMillis, false))
                }
            }
            picker.addOnPositiveButtonClickListener {date ->
                val selection = picker.selection
                if (selection != null) {
                    homeViewModel.propertyDate.postValue(PropertyDate(selection.pickedLocalDay(), false))
                }
            }
            // Shown through the activity's fragment manager with no tag.
            picker.show(activity.supportFragmentManager, null)
        }


    }
}
