/*
 * Shows a bottom dialog listing workload records grouped by calendar day. The companion factory
 * packs the days JSON, the unit key, each category as a JSON string and the principal into the
 * arguments, and lazy properties parse them back on first read inside onViewCreated. Each day
 * whose "records" array is non-empty becomes a collapsible group: the day item is its title and
 * one record item follows per JSON record. The principal chip navigates to its detail deep link
 * with a shared-element transition keyed by its id.
 */
package com.evrovik.workload.workbench

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.doOnPreDraw
import androidx.fragment.app.viewModels
import androidx.navigation.findNavController
import androidx.navigation.fragment.FragmentNavigatorExtras
import com.evrovik.base.model.data.BroadObject
import com.evrovik.base.model.data.span
import com.evrovik.base.router.workItemDetailDeepLink
import com.evrovik.base.tools.FragmentViewBindingProperty
import com.evrovik.base.tools.EdgeToEdge
import com.evrovik.base.tools.applySystemBars
import com.evrovik.base.tools.findCurrentDestinationSetExitAnimation
import com.evrovik.base.tools.forEach
import com.evrovik.base.tools.gone
import com.evrovik.base.tools.setExitAnimation
import com.evrovik.base.tools.stringRes
import com.evrovik.base.tools.toColor
import com.evrovik.base.widgets.toSelect
import com.evrovik.base.widgets.dialog.UnderToolBarBottomDialogFragment
import com.evrovik.workload.R
import com.evrovik.workload.WorkloadUnit
import com.evrovik.workload.databinding.FragmentWorkloadCalendarDaysBinding
import com.evrovik.workload.model.data.toWorkloadRecord
import com.evrovik.workload.tools.WorkloadSetting
import com.evrovik.workload.tools.toJson
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import com.elnonia.ui.recyclerview.bind
import com.elnonia.ui.recyclerview.group.Group
import com.elnonia.ui.recyclerview.group.addGroup
import com.elnonia.ui.recyclerview.group.notifyGroupChanged
import org.json.JSONArray
import org.json.JSONObject

class WorkloadCalendarDaysFragment : UnderToolBarBottomDialogFragment() {

    companion object {

        private const val DAYS = "WorkloadCalendarDaysFragment.days"

        private const val UNIT_KEY = "WorkloadCalendarDaysFragment.unitKey"

        private const val CATEGORIES = "WorkloadCalendarDaysFragment.categories"

        private const val PRINCIPAL = "WorkloadCalendarDaysFragment.principal"

        /**
         * Lets callers write WorkloadCalendarDaysFragment(days, setting, principal); all inputs go
         * into the arguments Bundle as strings, a string array or a parcelable rather than fields,
         * so they are kept with the fragment's arguments.
         */
        operator fun invoke(
            days: JSONArray,
            setting: WorkloadSetting,
            principal: BroadObject
        ): WorkloadCalendarDaysFragment {
            return WorkloadCalendarDaysFragment().apply {
                arguments = Bundle().apply {
                    putString(DAYS, days.toString())
                    putString(UNIT_KEY, setting.unit)
                    putStringArray(
                        CATEGORIES,
                        setting.workCategories.map { it.toJson().toString() }.toTypedArray()
                    )
                    putParcelable(PRINCIPAL, principal)
                }
            }
        }

    }

    internal val viewModel by viewModels<WorkloadCalenderDaysViewModel>()

    private val binding by FragmentViewBindingProperty(FragmentWorkloadCalendarDaysBinding::class.java, null)

    /**
     * Array entries that are not JSONObjects are skipped. A missing argument gives an empty list,
     * so no groups are added.
     */
    private val days by lazy {
        arguments?.getString(DAYS)?.let { daysJson ->
            val days = ArrayList<JSONObject>()
            JSONArray(daysJson).forEach {
                if (it is JSONObject) {
                    days.add(it)
                }
            }
            days
        } ?: emptyList()
    }

    /**
     * Falls back to HOUR when the key is missing or matches no WorkloadUnit key.
     */
    internal val unit by lazy {
        arguments?.getString(UNIT_KEY)?.let { unit ->
            WorkloadUnit.values().firstOrNull { it.key == unit }
        } ?: WorkloadUnit.HOUR
    }

    /**
     * Each string is parsed back into a JSONObject and turned into a selectable item through
     * toSelect. A missing argument gives an empty list, so no record finds a category.
     */
    internal val categories by lazy {
        arguments?.getStringArray(CATEGORIES)?.map {
            JSONObject(it).toSelect()
        } ?: emptyList()
    }

    private val principal by lazy {
        // The principal is required: reading it without the argument throws, which first happens
        // in onViewCreated.
        arguments?.getParcelable<BroadObject>(PRINCIPAL) ?: throw Exception()
    }

    override fun onCreateBottomContentView(bottomContentLayout: ViewGroup): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Holds the enter transition until the view is about to draw its first frame, so the
        // shared element exists when the transition starts.
        postponeEnterTransition()
        view.doOnPreDraw { startPostponedEnterTransition() }

        with(binding.header) {
            title.text = R.string.workload_record.stringRes()
            sure.gone()
            close.setOnClickListener { dismiss() }
        }

        with(binding.principalText) {
            // The transition name is the principal id, the same value given to the deep link and
            // to the navigator extras pair, so both screens match the shared element.
            transitionName = principal.id
            text = principal.span(context)

            background = ResourcesCompat.getDrawable(
                resources,
                R.drawable.shape_corners_sm_solid_light,
                context.theme
            )
            backgroundTintList =
                ColorStateList.valueOf(principal.color.toColor(0.1f))
            setOnClickListener {
                // Exit animations are set on the current destination and this fragment before
                // navigate, so they apply to this navigation.
                findCurrentDestinationSetExitAnimation()
                this@WorkloadCalendarDaysFragment.setExitAnimation()
                findNavController().navigate(
                    workItemDetailDeepLink(principal.id, transitionName = principal.id),
                    null,
                    FragmentNavigatorExtras(this to principal.id)
                )
            }
        }


        with(binding.recyclerView) {
            applySystemBars(EdgeToEdge.PADDING_BOTTOM)
            // Lets rows scroll under the bottom padding that applySystemBars adds instead of being
            // clipped at it.
            clipToPadding = false

            bind(viewModel, this@WorkloadCalendarDaysFragment)

            days.forEach { day ->
                Parser(ParserData(JsonDsl(), day)).apply {
                    // each day with records becomes a collapsible group titled by the day item
                    "records".compareTo { records ->
                        if (records is JSONArray && records.length() > 0) {
                            // A day is skipped unless "records" is a JSONArray with at least one
                            // entry, so empty days add no title row.
                            val group = Group(viewModel)
                            // The day item is added to group.data before any record, so it becomes
                            // the title. The group starts closed, so only the title shows at
                            // first.
                            group.setFirstItemAsTitle()
                            group.defaultClose()

                            group.data.add(
                                WorkloadCalendarDayItemDefinition(
                                    day,
                                    unit
                                ) {
                                    // Clicking the day toggles the group, copies the new open
                                    // state onto the clicked item and refreshes the list.
                                    group.openOrClose()
                                    it.isOpen = group.isOpen
                                    this@with.notifyGroupChanged()
                                }
                            )

                            records.forEach {
                                if (it is JSONObject) {
                                    val record = it.toWorkloadRecord()
                                    group.data.add(
                                        WorkloadCalenderRecordItemDefinition(
                                            record,
                                            categories.find { category ->
                                                category.id == record.workCategoryId
                                            },
                                            unit
                                        )
                                    )
                                }
                            }

                            this@with.addGroup(group)
                        }
                    }
                }
            }
        }
        // A single refresh after all groups are added makes the list show them.
        binding.recyclerView.notifyGroupChanged()
    }

}
